// Stand-in for the outside IM SDK (not served by any registry): it remembers the signed-in user
// and answers the callback at once.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

public class EMClient {
	private static EMClient instance;
	private final EMGroupManager groupManager = new EMGroupManager();
	private final EMChatManager chatManager = new EMChatManager();
	private String currentUser;

	public static synchronized EMClient getInstance() {
		if (instance == null) {
			instance = new EMClient();
		}
		return instance;
	}

	public boolean isLoggedInBefore() {
		return currentUser != null;
	}

	public void login(String user, String password, EMCallBack callBack) {
		currentUser = user;
		if (callBack != null) {
			callBack.onSuccess();
		}
	}

	public void logout(boolean unbindToken, EMCallBack callBack) {
		currentUser = null;
		if (callBack != null) {
			callBack.onSuccess();
		}
	}

	/** The signed-in user, or null. */
	public String getCurrentUser() {
		return currentUser;
	}

	public EMGroupManager groupManager() {
		return groupManager;
	}

	public EMChatManager chatManager() {
		return chatManager;
	}

	public static class EMGroupManager {
		public void loadAllGroups() {
		}
	}

	public static class EMChatManager {
		public void loadAllConversations() {
		}
	}
}
