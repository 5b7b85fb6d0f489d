package com.dalmevio.chow.util;

import android.app.Activity;
import android.app.AlertDialog;

public class NetTool {
	/** Shows the message in a dialog with one button. */
	public static void showExceptionDialog(Activity activity, String message) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		new AlertDialog.Builder(activity)
				.setTitle("提示")
				.setMessage(message)
				.setPositiveButton("确定", null)
				.show();
	}
}
