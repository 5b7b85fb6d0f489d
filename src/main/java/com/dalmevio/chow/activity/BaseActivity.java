/*
 * Shared base for the app's screens. onCreate prepares the fields that subclasses read afterwards:
 * a progress dialog, the server base address from resources, and the screen width. token holds the
 * saved value only after initSharePrefrence is called. Version checking parses a server reply and
 * offers a download link. updatePopwindow builds a bottom popup list whose taps are dispatched
 * through ActionUtil. Avatar upload is split between UploadCropAvatar, which stores the action and
 * opens a picker, and onActivityResult, which resolves the file path and uploads it.
 */
package com.dalmevio.chow.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.adapter.RightButtonAdapter;
import com.dalmevio.chow.api.UrlManager;
import com.dalmevio.chow.entity.ActionDataEntity;
import com.dalmevio.chow.entity.ActionEntity;
import com.dalmevio.chow.service.LocationService;
import com.dalmevio.chow.util.ActionUtil;
import com.dalmevio.chow.util.CodeException;
import com.dalmevio.chow.util.ImageUtils;
import com.dalmevio.chow.util.IsNullOrEmpty;
import com.dalmevio.chow.util.NetTool;
import com.dalmevio.chow.view.NoScrollListView;
import com.example.eallnetwork.framework.FailCallback;
import com.example.eallnetwork.framework.SuccessfulCallback;
import com.example.eallnetwork.workUtils.OkhttpFactory;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of every screen: progress dialog, server address, token, title bar, version check, the
 * bottom action menu and the avatar upload.
 */
public class BaseActivity extends Activity {
	/** Request code of the image pick started by UploadCropAvatar. */
	public static final int REQUEST_PICK_AVATAR = 3021;

	/**
	 * Shared by every request in subclasses: each call shows it, and its callbacks dismiss it.
	 */
	public ProgressDialog dialog;
	public String baseUri;
	/**
	 * Stays empty until initSharePrefrence copies the stored value in.
	 */
	public String token = "";
	public int screenWidth;
	/**
	 * Set by UploadCropAvatar and read when the picker returns; the upload is skipped while it is
	 * null.
	 */
	private ActionEntity avatarAction;
	/**
	 * Kept so that a second newer-version reply does not stack another dialog over one already
	 * open.
	 */
	private AlertDialog versionDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dialog = new ProgressDialog(this);
		dialog.setMessage("加载中...");
		dialog.setCanceledOnTouchOutside(false);
		baseUri = getString(R.string.base_uri);
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
	}

	/** Title text, and the back button finishes. Either view may be absent. */
	public void initTitleBar(String title) {
		View tvTitle = findViewById(R.id.tv_title);
		if (tvTitle instanceof TextView) {
			((TextView) tvTitle).setText(title);
		}
		View llBack = findViewById(R.id.ll_back);
		if (llBack != null) {
			llBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	/** Reads the saved token. */
	public void initSharePrefrence() {
		SharedPreferences shared = getSharedPreferences("token", Activity.MODE_PRIVATE);
		token = shared.getString("token", "");
	}

	public void startLocation() {
		startService(new Intent(this, LocationService.class));
	}

	/**
	 * A reply's top-level "version" {name, url} newer than this app's versionName offers its url
	 * in a dialog.
	 */
	public void checkVersion(String json) {
		if (IsNullOrEmpty.isEmpty(json) || isFinishing()) {
			return;
		}
		JSONObject version;
		try {
			// Malformed JSON, or a reply without a "version" object, is ignored silently.
			version = new JSONObject(json).optJSONObject("version");
		} catch (JSONException e) {
			return;
		}
		if (version == null) {
			return;
		}
		String name = version.optString("name");
		final String url = version.optString("url");
		if (IsNullOrEmpty.isEmpty(name) || IsNullOrEmpty.isEmpty(url)) {
			return;
		}
		String current;
		try {
			current = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return;
		}
		// Only a strictly newer version prompts. A server "1.10" against an installed "1.9"
		// compares 10 > 9, giving 1, so the dialog shows; equal versions give 0 and return.
		if (compareVersion(name, current) <= 0) {
			return;
		}
		// At most one update dialog is visible; replies arriving while it is open do nothing.
		if (versionDialog != null && versionDialog.isShowing()) {
			return;
		}
		versionDialog = new AlertDialog.Builder(this)
				.setTitle("发现新版本")
				.setMessage("新版本 " + name + "，是否更新？")
				.setPositiveButton("更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}

	/** Compares dotted numbers: "1.10" > "1.9"; a missing or non-numeric part counts as 0. */
	static int compareVersion(String a, String b) {
		// A null argument becomes an empty list, and the shorter list is padded with zeros. "2.0"
		// vs "2" gives 0. "1.2a" vs "1.2" reads "2a" as 0, so 0 < 2 returns -1.
		String[] pa = a == null ? new String[0] : a.trim().split("\\.");
		String[] pb = b == null ? new String[0] : b.trim().split("\\.");
		int n = Math.max(pa.length, pb.length);
		for (int i = 0; i < n; i++) {
			int x = i < pa.length ? toInt(pa[i]) : 0;
			int y = i < pb.length ? toInt(pb[i]) : 0;
			if (x != y) {
				return x < y ? -1 : 1;
			}
		}
		return 0;
	}

	/**
	 * Any part that Integer.parseInt rejects counts as 0, including empty text from "1..2" and
	 * numbers beyond int range.
	 */
	private static int toInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** A bottom menu of the action's data; a tap runs that entry's action. */
	public void updatePopwindow(View parent, ActionEntity action) {
		// No menu is shown without an action or its data list.
		if (action == null || action.getData() == null) {
			return;
		}
		final List<ActionDataEntity> data = action.getData();
		View contentView = LayoutInflater.from(this).inflate(R.layout.view_pop, null);
		LinearLayout container = (LinearLayout) contentView.findViewById(R.id.ll_pop_container);
		container.removeAllViews();
		final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		final NoScrollListView listView = new NoScrollListView(this);
		listView.setAdapter(new RightButtonAdapter(this, data));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// Dismisses first, then runs the tapped entry's action through a new ActionUtil
				// that receives the list view and null for the remaining arguments.
				popupWindow.dismiss();
				ActionUtil actionUtil = new ActionUtil(BaseActivity.this, data.get(position).getAction(), listView, null, null, null);
				actionUtil.ActionClick();
			}
		});
		container.addView(listView);
		Drawable background = getResources().getDrawable(R.drawable.bg_right_pop);
		// A background drawable is set together with outside-touchable, because on older platforms
		// a PopupWindow without a background does not close on outside taps.
		popupWindow.setBackgroundDrawable(background);
		popupWindow.setOutsideTouchable(true);
		// Without a parent view, the window's decor view is used as the anchor.
		popupWindow.showAtLocation(parent != null ? parent : getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	/** Picks an image; onActivityResult uploads it to the action's uri. */
	public void UploadCropAvatar(View view, ActionEntity action) {
		// Stored because the picked image only comes back later, in onActivityResult.
		avatarAction = action;
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, REQUEST_PICK_AVATAR);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result is used only when all of these hold: the request code matches, the result is
		// OK, a content uri is present, and an action is stored.
		if (requestCode == REQUEST_PICK_AVATAR && resultCode == RESULT_OK && data != null && data.getData() != null
				&& avatarAction != null) {
			String path = ImageUtils.getFilePathByFileUri(this, data.getData());
			// A uri that ImageUtils cannot map to a file path is dropped without feedback.
			if (path != null) {
				uploadAvatarFile(new File(path));
			}
		}
	}

	/**
	 * Sends the file under key "avatar" with the common params to baseUri + the action's uri. The
	 * progress dialog stays up until one of the callbacks dismisses it. Replies go to
	 * CodeException.DealPost; failures go to an error dialog.
	 */
	private void uploadAvatarFile(File file) {
		Map<String, String> params = new UrlManager(this).getCommonParams();
		Map<String, File[]> files = new HashMap<String, File[]>();
		files.put("avatar", new File[]{file});
		dialog.show();
		OkhttpFactory.getInstance().upload(baseUri + avatarAction.getUri(), params, files, new SuccessfulCallback() {
			@Override
			public void success(String str) {
				dialog.dismiss();
				CodeException.DealPost(BaseActivity.this, str);
			}

			@Override
			public void success(InputStream ism, long contentLength) {
			}
		}, new FailCallback() {
			@Override
			public void fail(String message) {
				dialog.dismiss();
				NetTool.showExceptionDialog(BaseActivity.this, message);
			}
		});
	}
}
