// Stand-in for the outside share SDK (not served by any registry): only the platform name.
package cn.sharesdk.tencent.qq;

public class QQ {
	public static final String NAME = "QQ";
}
