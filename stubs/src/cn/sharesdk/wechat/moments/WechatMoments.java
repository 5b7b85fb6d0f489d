// Stand-in for the outside share SDK (not served by any registry): only the platform name.
package cn.sharesdk.wechat.moments;

public class WechatMoments {
	public static final String NAME = "WechatMoments";
}
