/*
 * Dispatches a tapped server-described action by its type string. It can open a detail, list, tabs
 * or me screen, or post the collected values, plain or modal. It can also reload the registered
 * page, show a pop or avatar picker on the current activity, go back, broadcast a refresh or log
 * out. An instance is made with the activity, the action, the row's item map and extra values, and
 * ActionClick reads them. The only static state is the reload callback, which pages set and clear.
 */
package com.dalmevio.chow.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dalmevio.chow.R;
import com.dalmevio.chow.URICallBack;
import com.dalmevio.chow.activity.DetailActivity;
import com.dalmevio.chow.activity.MineActivity;
import com.dalmevio.chow.activity.MyListActivity;
import com.dalmevio.chow.activity.TabDetailActivity;
import com.dalmevio.chow.api.UrlManager;
import com.dalmevio.chow.entity.ActionEntity;
import com.dalmevio.chow.entity.DetailDataEntity;
import com.dalmevio.chow.module.Global;
import com.dalmevio.chow.service.SelectCallBack;
import com.dalmevio.chow.view.DetailView;
import com.example.eallnetwork.framework.FailCallback;
import com.example.eallnetwork.framework.NetworkFactory;
import com.example.eallnetwork.framework.SuccessfulCallback;
import com.example.eallnetwork.workUtils.OkhttpFactory;

import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs a server action by its type. The values sent with it are each key named in the action's
 * param (a JSON array text) taken from itemMap, plus the entries of map.
 */
public class ActionUtil {
	/**
	 * Static, so one registered page serves every instance. A newer setURICallBack replaces the
	 * old one, and "reload" does nothing while this is null.
	 */
	private static URICallBack uriCallBack;

	private Activity activity;
	private ActionEntity action;
	private View view;
	/**
	 * Row values looked up by the key names in the action's param; each value is sent as its
	 * toString text.
	 */
	private Map itemMap;
	/**
	 * Extra pairs added after itemMap's, so on the same key these win.
	 */
	private Map map;
	private SelectCallBack afterPost;

	public ActionUtil(Activity activity, ActionEntity action, View view, Map itemMap, Map map, SelectCallBack afterPost) {
		this.activity = activity;
		this.action = action;
		this.view = view;
		this.itemMap = itemMap;
		this.map = map;
		this.afterPost = afterPost;
	}

	/**
	 * Leaves every field null. That is enough for ModalView, which uses only its arguments, while
	 * ActionClick on such an instance returns at once.
	 */
	public ActionUtil() {
	}

	/** The page that a "reload" action reloads. */
	public static void setURICallBack(URICallBack callBack) {
		uriCallBack = callBack;
	}

	public static void clearURICallBack() {
		uriCallBack = null;
	}

	public void ActionClick() {
		// A missing activity, action or type makes the tap a no-op. An unknown type also falls
		// through every branch and does nothing.
		if (activity == null || action == null || action.getType() == null) {
			return;
		}
		String type = action.getType();
		if ("detail".equals(type)) {
			Intent intent = new Intent(activity, DetailActivity.class);
			intent.putExtra("actionUri", action.getUri());
			intent.putExtra("uri_param", action.getUri_param());
			// The collected values go along as a HashMap extra, which Intent accepts because
			// HashMap is Serializable.
			intent.putExtra("postMap", getValues());
			activity.startActivity(intent);
		} else if ("list".equals(type)) {
			Intent intent = new Intent(activity, MyListActivity.class);
			UrlManager urlManager = new UrlManager(activity);
			// For a list, the values go into the URL instead: uri_param's pairs first, then
			// getValues over them. For example, uri_param {"type":"2"} with param ["id"] and
			// itemMap id=7 gives base_uri + uri + "?" + the common query + "&type=2&id=7", in
			// HashMap iteration order.
			HashMap<String, String> values = getUriParams(action.getUri_param());
			values.putAll(getValues());
			intent.putExtra("uri", activity.getString(R.string.base_uri) + action.getUri() + "?" + urlManager.getCommonQuery()
					+ toQuery(values));
			// uri_param is also passed raw, beside the copy already folded into the URL.
			intent.putExtra("uri_param", action.getUri_param());
			activity.startActivity(intent);
		} else if ("tabs".equals(type)) {
			Intent intent = new Intent(activity, TabDetailActivity.class);
			// The whole ActionEntity travels as an extra, which putExtra accepts only for a
			// Serializable or Parcelable type.
			intent.putExtra("action", action);
			activity.startActivity(intent);
		} else if ("me".equals(type)) {
			Intent intent = new Intent(activity, MineActivity.class);
			intent.putExtra("actionUri", action.getUri());
			intent.putExtra("uri_param", action.getUri_param());
			activity.startActivity(intent);
		} else if ("post".equals(type)) {
			post(false);
		} else if ("modal".equals(type)) {
			post(true);
		} else if ("reload".equals(type)) {
			if (uriCallBack != null) {
				// uri and uri_param are handed over raw; the item values are not added.
				uriCallBack.call(action.getUri(), action.getUri_param());
			}
		} else if ("pop".equals(type)) {
			// Stored before the call because showBottomPopView reads Global.popEntity. On any
			// other activity type it is stored but nothing is shown.
			Global.popEntity = action;
			if (activity instanceof DetailActivity) {
				((DetailActivity) activity).showBottomPopView();
			} else if (activity instanceof MyListActivity) {
				((MyListActivity) activity).showBottomPopView();
			}
		} else if ("avatar".equals(type)) {
			// Stored first for uploadAvatar to read. Activities other than the two checked get
			// nothing beyond the stored value.
			Global.actionEntity = action;
			if (activity instanceof DetailActivity) {
				((DetailActivity) activity).uploadAvatar();
			} else if (activity instanceof MyListActivity) {
				((MyListActivity) activity).uploadAvatar();
			}
		} else if ("back".equals(type)) {
			// Both flags are set before finish, so they are already in place for the page returned
			// to.
			Global.Back_refresh = true;
			Global.Back_Index = 0;
			activity.finish();
		} else if ("refresh".equals(type)) {
			Intent intent = new Intent();
			// A broadcast with only the action string "refreshAction" and no extras; every
			// receiver registered for that action gets it.
			intent.setAction("refreshAction");
			activity.sendBroadcast(intent);
		} else if ("logout".equals(type)) {
			Global.LogoutToken = new UrlManager(activity).getOnlyToken();
			CodeException.QuitApp(activity);
		}
	}

	/**
	 * POSTs the values with the common params (and uri_param's pairs). From a DetailActivity its
	 * form values go too, and its files by a multipart upload. modal: the reply is shown by
	 * CodeException.DealModal, else handled by CodeException.DealPost, then afterPost.
	 */
	private void post(final boolean modal) {
		// Later putAll calls overwrite earlier ones on the same key, in this order: common params,
		// uri_param's pairs, a DetailActivity's form values, then getValues. For example, if
		// uri_param and the form both hold "id", the form's value is sent unless the row values
		// also have "id".
		HashMap<String, String> params = new UrlManager(activity).getCommonParams();
		params.putAll(getUriParams(action.getUri_param()));
		Map<String, File[]> files = null;
		if (activity instanceof DetailActivity) {
			params.putAll(((DetailActivity) activity).getAllUrlMap());
			files = ((DetailActivity) activity).getAllFileMap();
		}
		params.putAll(getValues()); // the chosen values over the page's own
		// No query string: every value goes in the request body.
		String url = activity.getString(R.string.base_uri) + action.getUri();
		SuccessfulCallback successfulCallback = new SuccessfulCallback() {
			@Override
			public void success(String str) {
				// Modal replies are laid out to the screen width and skip afterPost; only the
				// plain path runs the caller's refresh.
				if (modal) {
					CodeException.DealModal(activity, str, UrlManager.getScreenWidth(activity));
				} else {
					CodeException.DealPost(activity, str);
					if (afterPost != null) {
						afterPost.onSelectedRefresh();
					}
				}
			}

			@Override
			public void success(InputStream ism, long contentLength) {
			}
		};
		FailCallback failCallback = new FailCallback() {
			@Override
			public void fail(String message) {
				// A failure only shows a toast, and afterPost is not called.
				Toast.makeText(activity, activity.getString(R.string.failed_to_get_data), Toast.LENGTH_SHORT).show();
			}
		};
		// Multipart is used only when the file map has at least one entry. A DetailActivity with
		// no files gets the plain form POST, as any other activity does.
		if (files != null && files.size() > 0) {
			OkhttpFactory.getInstance().upload(url, params, files, successfulCallback, failCallback);
		} else {
			OkhttpFactory.getInstance().start(NetworkFactory.POST, url, params, successfulCallback, failCallback);
		}
	}

	/** A dialog holding a DetailView of the list. */
	public void ModalView(Activity activity, List<DetailDataEntity> list, int width) {
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		// The DetailView gets an empty value map and fills the vertical layout, and the dialog
		// shows it with no buttons.
		new DetailView(activity, list, width, new HashMap()).initDetailView(layout);
		new AlertDialog.Builder(activity).setView(layout).show();
	}

	/** Each key of param taken from itemMap, then the entries of map; null values left out. */
	private HashMap<String, String> getValues() {
		HashMap<String, String> values = new HashMap<String, String>();
		String param = action.getParam();
		// Nothing is taken from itemMap when it is null or param is empty, but map's entries are
		// still added.
		if (itemMap != null && !IsNullOrEmpty.isEmpty(param)) {
			List<String> keys = null;
			try {
				// fastjson reads param as a JSON string array, and text that isn't one is logged
				// and skipped. For example, param ["id","name"] with itemMap {id=7} gives
				// {id="7"}, and name is left out because it is absent.
				keys = JSON.parseArray(param, String.class);
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			if (keys != null) {
				for (String key : keys) {
					Object value = itemMap.get(key);
					if (value != null) {
						values.put(key, value.toString());
					}
				}
			}
		}
		if (map != null) {
			for (Object o : map.entrySet()) {
				Map.Entry entry = (Map.Entry) o;
				// Entries with a null key or value are skipped rather than sent as text.
				if (entry.getKey() != null && entry.getValue() != null) {
					values.put(entry.getKey().toString(), entry.getValue().toString());
				}
			}
		}
		return values;
	}

	/** The pairs of a uri_param (a JSON object text). */
	public static HashMap<String, String> getUriParams(String uriParam) {
		HashMap<String, String> params = new HashMap<String, String>();
		// Empty text and the empty object or array return an empty map without parsing.
		if (IsNullOrEmpty.isEmpty(uriParam) || "{}".equals(uriParam) || "[]".equals(uriParam)) {
			return params;
		}
		try {
			JSONObject jsonObject = new JSONObject(uriParam);
			Iterator<String> iterator = jsonObject.keys();
			while (iterator.hasNext()) {
				String key = iterator.next();
				// getString gives numbers as text, so {"page":1} yields page="1". Text that isn't
				// a JSON object is logged and gives the empty map.
				params.put(key, jsonObject.getString(key));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	/** "&k=v" for each value as InitNavigation.getValues renders them ("{}" and empty left out), UTF-8 encoded. */
	private static String toQuery(Map<String, String> values) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : values.entrySet()) {
			String value = entry.getValue();
			// Null, empty and "{}" values leave no pair at all, key included.
			if (IsNullOrEmpty.isEmpty(value) || "{}".equals(value)) {
				continue;
			}
			try {
				// Only the value is URL-encoded, so "a b" becomes "a+b", while the key is appended
				// as it is. Each pair starts with "&" so it can follow the common query directly.
				sb.append("&").append(entry.getKey()).append("=").append(URLEncoder.encode(value, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}
}
