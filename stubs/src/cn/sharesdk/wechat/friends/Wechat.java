// Stand-in for the outside share SDK (not served by any registry): only the platform name.
package cn.sharesdk.wechat.friends;

public class Wechat {
	public static final String NAME = "Wechat";
}
