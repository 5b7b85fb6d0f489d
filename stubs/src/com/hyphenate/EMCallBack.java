// Stand-in for the outside IM SDK (not served by any registry): only what the app calls.
package com.hyphenate;

public interface EMCallBack {
	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
