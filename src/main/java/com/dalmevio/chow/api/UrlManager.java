package com.dalmevio.chow.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dalmevio.chow.R;
import com.dalmevio.chow.module.Global;
import com.dalmevio.chow.util.DeviceUuidFactory;

import java.util.HashMap;

/**
 * The few fixed server paths (sign-in, sign-out, password reset, SMS code) and the common
 * request params: token, b_v, b_p=android, udid, b_w.
 */
public class UrlManager {
	/** Salt of the IM password (SHA of im_user + key). */
	public static String key = "dalmevio_chow";

	private Context context;
	private String baseUri;

	public UrlManager(Context context) {
		this.context = context;
		this.baseUri = context.getString(R.string.base_uri);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** POST user_name, pass_word. */
	public String getsendLogin() {
		return baseUri + "login";
	}

	/** The sign-in address with the common query, for the log line. */
	public String getLogin() {
		return baseUri + "login?" + getCommonQuery();
	}

	/** GET sign-out of the token kept in Global.LogoutToken. */
	public String loginOut() {
		return baseUri + "logout?" + getCommonQuery(Global.LogoutToken);
	}

	/** POST user_name (the phone), pass_word, sms_code. */
	public String getResetPwd() {
		return baseUri + "reset_password";
	}

	/** POST user_name (the phone). */
	public String getSmsCode() {
		return baseUri + "sms_code";
	}

	/** The SMS code address with the common query, for the log line. */
	public String getVerifyCode() {
		return baseUri + "sms_code?" + getCommonQuery();
	}

	public String getOnlyToken() {
		SharedPreferences shared = context.getSharedPreferences("token", Activity.MODE_PRIVATE);
		return shared.getString("token", "");
	}

	public String getVersion() {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			if (info.versionName != null) {
				return info.versionName;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}

	public String getUdId() {
		return new DeviceUuidFactory(context).getDeviceUuid().toString();
	}

	/** The common params as a map: token, b_v, b_p=android, udid, b_w. */
	public HashMap<String, String> getCommonParams() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", getOnlyToken());
		params.put("b_v", getVersion());
		params.put("b_p", "android");
		params.put("udid", getUdId());
		params.put("b_w", "" + getScreenWidth(context));
		return params;
	}

	/** token=..&b_v=..&b_p=android&udid=..&b_w=.. */
	public String getCommonQuery() {
		return getCommonQuery(getOnlyToken());
	}

	private String getCommonQuery(String token) {
		return "token=" + token + "&b_v=" + getVersion() + "&b_p=android&udid=" + getUdId() + "&b_w=" + getScreenWidth(context);
	}
}
