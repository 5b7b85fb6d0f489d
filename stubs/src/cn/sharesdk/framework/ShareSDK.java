// Stand-in for the outside share SDK (not served by any registry): keeps each platform's
// developer info.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
	private static final Map<String, HashMap<String, Object>> devInfos = new HashMap<String, HashMap<String, Object>>();

	public static void setPlatformDevInfo(String platform, HashMap<String, Object> info) {
		devInfos.put(platform, info);
	}

	/** The map last set for this platform name, or null. */
	public static HashMap<String, Object> getPlatformDevInfo(String platform) {
		return devInfos.get(platform);
	}
}
