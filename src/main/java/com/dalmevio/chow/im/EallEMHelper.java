/*
 * A lazily made single helper that passes sign-out to the IM SDK's EMClient. It also keeps the
 * current user's name and a profile holder for nick name and avatar. getInstance is synchronized,
 * so concurrent first calls still create only one object.
 */
package com.dalmevio.chow.im;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

/**
 * Thin helper over the IM client: sign-out and the current user's profile.
 */
public class EallEMHelper {
	private static EallEMHelper instance;
	/**
	 * Made once together with the helper, so every getInstance caller shares this one profile
	 * holder.
	 */
	private UserProfileManager userProfileManager = new UserProfileManager();
	private String currentUserName;

	public static synchronized EallEMHelper getInstance() {
		if (instance == null) {
			instance = new EallEMHelper();
		}
		return instance;
	}

	/**
	 * Hands both arguments unchanged to EMClient's logout, so the callback reports the SDK's own
	 * result.
	 */
	public void logout(boolean unbindDeviceToken, EMCallBack callback) {
		EMClient.getInstance().logout(unbindDeviceToken, callback);
	}

	public UserProfileManager getUserProfileManager() {
		return userProfileManager;
	}

	public void setCurrentUserName(String currentUserName) {
		this.currentUserName = currentUserName;
	}

	/** Keeps the signed-in IM user's nick name and avatar. */
	public static class UserProfileManager {
		private String currentUserNick;
		private String currentUserAvatar;

		public void setCurrentUserNick(String nick) {
			currentUserNick = nick;
		}

		public void setCurrentUserAvatar(String avatar) {
			currentUserAvatar = avatar;
		}
	}
}
