package com.dalmevio.chow.im;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

/**
 * Thin helper over the IM client: sign-out and the current user's profile.
 */
public class EallEMHelper {
	private static EallEMHelper instance;
	private UserProfileManager userProfileManager = new UserProfileManager();

	public static synchronized EallEMHelper getInstance() {
		if (instance == null) {
			instance = new EallEMHelper();
		}
		return instance;
	}

	public void logout(boolean unbindDeviceToken, EMCallBack callback) {
		EMClient.getInstance().logout(unbindDeviceToken, callback);
	}

	public UserProfileManager getUserProfileManager() {
		return userProfileManager;
	}

	/** Nothing in the app reads the name back. */
	public void setCurrentUserName(String currentUserName) {
	}

	/** Takes the signed-in IM user's nick name and avatar; nothing in the app reads them back. */
	public static class UserProfileManager {
		public void setCurrentUserNick(String nick) {
		}

		public void setCurrentUserAvatar(String avatar) {
		}
	}
}
