// Stand-in for the outside share SDK (not served by any registry): only the platform name.
package cn.sharesdk.tencent.qzone;

public class QZone {
	public static final String NAME = "QZone";
}
