// Stand-in for the outside share SDK (not served by any registry): only the platform name.
package cn.sharesdk.system.text;

public class ShortMessage {
	public static final String NAME = "ShortMessage";
}
