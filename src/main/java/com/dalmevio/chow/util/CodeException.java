/*
 * Interprets JSON server responses that carry a top-level integer "code" and reacts on the given
 * Activity with toasts, dialogs, server-sent actions, closing the screen or a full logout.
 * DealCode is the gate: it returns true only for code 0. DealPost and DealModal call it first and
 * continue only on success. DealPost then runs an action embedded in the data, and DealModal opens
 * the detail data as a modal.
 */
package com.dalmevio.chow.util;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.dalmevio.chow.activity.LoginPassWordActivity;
import com.dalmevio.chow.entity.ActionEntity;
import com.dalmevio.chow.entity.DetailDataEntity;
import com.dalmevio.chow.im.EallEMHelper;
import com.dalmevio.chow.service.LocationService;
import com.hyphenate.EMCallBack;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CodeException {
	//对code进行一些处理	
	public static boolean DealCode(Activity activity,String content){
		// Empty content returns false with no UI. optInt yields 0 when "code" is missing or not
		// numeric, so such a parseable response also counts as success.
		boolean isSuccessful = true;
		if (IsNullOrEmpty.isEmpty(content)) {
			isSuccessful = false;
			return isSuccessful;
		}
		try {
			JSONObject jsonObject = new JSONObject(content);
			if (jsonObject.optInt("code") == 0) {
				String strData = jsonObject.optString("data");
				// Only a data value shaped like a JSON object is inspected. Its desc is shown as a
				// toast and its alert in a dialog. Arrays, "{}" and plain strings are skipped, and
				// a malformed object throws into the catch below, making the result false.
				if (!IsNullOrEmpty.isEmpty(strData)&&!strData.equals("[]")&&!strData.equals("{}") && strData.startsWith("{") && strData.endsWith("}")) {
					JSONObject json_data = new JSONObject(strData);
					if (json_data!=null) {
						String desc = json_data.optString("desc");
						if (!IsNullOrEmpty.isEmpty(desc)) {
							Toast.makeText(activity, desc, Toast.LENGTH_SHORT).show();
						}
						String alert = json_data.optString("alert");
						if (!IsNullOrEmpty.isEmpty(alert)) {
							NetTool.showExceptionDialog(activity, alert);
						}
					}
				}
			} else if (jsonObject.optInt("code") == -20) {
				// For -20 the desc field holds a JSON object describing an action, which runs on
				// this activity while the screen stays open.
				String strDesc = jsonObject.optString("desc");
                if (!IsNullOrEmpty.isEmpty(strDesc)) {
					JSONObject json_data = new JSONObject(strDesc);
                    ActionEntity actionEntity = JsonPaser.parseAction(json_data);
                    if (actionEntity != null) {
                    	ActionUtil actionUtil = new ActionUtil(activity,actionEntity,null,null,null,null);
                    	actionUtil.ActionClick();
					}
                }
				isSuccessful = false;
			} else if (jsonObject.optInt("code") == -21) {
				String strDesc = jsonObject.optString("desc");
				if (!IsNullOrEmpty.isEmpty(strDesc)) {
					JSONObject json_data = new JSONObject(strDesc);
					ActionEntity actionEntity = JsonPaser.parseAction(json_data);
					if (actionEntity != null) {
						ActionUtil actionUtil = new ActionUtil(activity,actionEntity,null,null,null,null);
						actionUtil.ActionClick();
						// Unlike -20, the screen is closed right after the action runs; if no
						// action parses, it stays open.
						activity.finish();
					}
				}
				isSuccessful = false;
			} else if (jsonObject.optInt("code") == -1) {
				activity.finish();
				String desc = jsonObject.optString("desc");
				if (!IsNullOrEmpty.isEmpty(desc)) {
					Toast.makeText(activity, desc, Toast.LENGTH_SHORT).show();
				}
				isSuccessful = false;
			} else if(jsonObject.optInt("code") == -999){
				QuitApp(activity);
				isSuccessful = false;
			}else {
				String strExce = jsonObject.optString("desc");
				NetTool.showExceptionDialog(activity, strExce);
				isSuccessful = false;
			}
		} catch (JSONException e) {
			// Content that is not valid JSON is shown verbatim in the error dialog.
			NetTool.showExceptionDialog(activity, content);
			e.printStackTrace();
			isSuccessful = false;
		}
		return isSuccessful;
	}
	public static void QuitApp(Activity activity){
		// Signs out of IM, blanks the stored credentials, stops location tracking and its service,
		// then opens the password login screen. The current activity is not finished here.
		loginoutMeIm();//退出im登录
		clearToken(activity);
		stopLocation(activity);
		Intent intent=new Intent(activity,LocationService.class);
		activity.stopService(intent);
		Intent intents = new Intent(activity, LoginPassWordActivity.class);
		activity.startActivity(intents);
		
	}
	public static void clearToken(Activity activity){
		// Overwrites the three keys with empty strings instead of removing them. commit writes
		// synchronously, so they are cleared before the login screen starts.
		SharedPreferences sharedPreferences = activity
				.getSharedPreferences("token", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("token", "");
		editor.putString("imKey", "");
		editor.putString("imUser", "");
		editor.commit();
	}
	public static void stopLocation(Activity activity){
		LocationManager locationManager = new LocationManager(activity);
		locationManager.stopLocation();
	}
	public static void loginoutMeIm(){
		// All three callbacks are empty, so the logout result is ignored and QuitApp carries on
		// without waiting.
		EallEMHelper.getInstance().logout(true,new EMCallBack() {
			@Override
			public void onSuccess() {
			}
			@Override
			public void onProgress(int progress, String status) {
			}
			@Override
			public void onError(int code, String message) {
			}
		});
	}
	//对postcode进行一些处理
	public static void DealPost(Activity activity,String content){
		// Continues only when DealCode succeeds, so DealCode's toast or alert for code 0 appears
		// before any action here. The content is parsed a second time.
		if (DealCode(activity, content)) {
			try {
				JSONObject jsonObject = new JSONObject(content);
				if (jsonObject.optInt("code") == 0) {
					String strData = jsonObject.optString("data");
					if (!IsNullOrEmpty.isEmpty(strData) && !strData.equals("[]") && !strData.equals("{}")) {
						try {
							// Runs data.action when present. Data that is not a JSON object, such
							// as a non-empty array, throws here and is only logged.
							JSONObject jo = new JSONObject(strData);
							JSONObject object_action = jo.optJSONObject("action");
							if (object_action!=null) {
								ActionEntity actionEntity = JsonPaser.parseAction(object_action);
								if (actionEntity !=null) {
									ActionUtil actionUtil = new ActionUtil(activity,actionEntity,null,null,null,null);
									actionUtil.ActionClick();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}else if (jsonObject.optInt("code") == -20) {
					String strDesc = jsonObject.optString("desc");
                    if (!IsNullOrEmpty.isEmpty(strDesc)) {
						JSONObject json_data = new JSONObject(strDesc);
                        ActionEntity actionEntity = JsonPaser.parseAction(json_data);
                        if (actionEntity != null) {
                        	ActionUtil actionUtil = new ActionUtil(activity,actionEntity,null,null,null,null);
                        	actionUtil.ActionClick();
                        }
                    }
				} else if (jsonObject.optInt("code") == -21) {
					String strDesc = jsonObject.optString("desc");
					if (!IsNullOrEmpty.isEmpty(strDesc)) {
						JSONObject json_data = new JSONObject(strDesc);
						ActionEntity actionEntity = JsonPaser.parseAction(json_data);
						if (actionEntity != null) {
							ActionUtil actionUtil = new ActionUtil(activity,actionEntity,null,null,null,null);
							actionUtil.ActionClick();
							activity.finish();
						}
					}
				} else if (jsonObject.optInt("code") == -1) {
					activity.finish();
					String desc = jsonObject.optString("desc");
					if (!IsNullOrEmpty.isEmpty(desc)) {
						Toast.makeText(activity, desc, Toast.LENGTH_SHORT).show();
					}
				} else if(jsonObject.optInt("code") == -999){
					QuitApp(activity);
				}else {
					String strExce = jsonObject.optString("desc");
					NetTool.showExceptionDialog(activity, strExce);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}
	//弹出对话框数据，并跳转
	public static void DealModal(Activity activity,String data,int width){
		// The whole response is parsed into detail entries and shown as a modal of the given
		// width. A null or empty list shows nothing.
		if (DealCode(activity, data)) {
			List<DetailDataEntity> detailDataEntities = JsonPaser.parseNewDetailData(activity, data);
			if (detailDataEntities != null && detailDataEntities.size()>0) {
				ActionUtil actionUtil = new ActionUtil();
				actionUtil.ModalView(activity, detailDataEntities, width);
			}
		}
	}
}
