/*
 * Screen that collects one filter or form value and hands it back through setResult. onCreate
 * reads the mode flags from the intent once. Those flags decide which views show and how ok() and
 * back() shape the result: bound mode reads two text fields, keyword mode returns the typed text,
 * and list mode shows options from the "data" extra or fetches them from the server. back() is the
 * single exit: it writes the same extras for every mode and picks the result code.
 */
package com.dalmevio.chow.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalmevio.chow.R;
import com.dalmevio.chow.entity.ListSort;
import com.dalmevio.chow.module.Global;
import com.dalmevio.chow.util.CodeException;
import com.example.eallnetwork.framework.FailCallback;
import com.example.eallnetwork.framework.NetworkFactory;
import com.example.eallnetwork.framework.SuccessfulCallback;
import com.example.eallnetwork.workUtils.OkhttpFactory;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The chooser started for a result by the select widgets. Modes from the extras: options (from
 * "data", else POSTed for from "uri" with a keyword), one or ("multi") many; "keyword" (a text
 * field, for KeyWordSearchView); "bound" (min, max). It returns id, value (the text to show),
 * json (the value for the server), name and placeHolder; "清除" returns value "" and json "".
 */
public class ChooseActivity extends BaseActivity {
	private EditText etKeyword;
	private EditText etMax;
	private ListView listView;
	/**
	 * Always the list behind the current adapter, so click positions and checked positions index
	 * into it; showOptions replaces it.
	 */
	private List<ListSort> options = new ArrayList<ListSort>();
	/**
	 * position is only passed back, and only in keyword mode.
	 */
	private String id, uri, placeholder, position;
	/**
	 * image changes both the result code and which option field is shown as the value.
	 */
	private boolean multi, keyword, bound, image;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_choose);
		initSharePrefrence();
		Intent intent = getIntent();
		initTitleBar(intent.getStringExtra("title"));
		id = intent.getStringExtra("id");
		uri = intent.getStringExtra("uri");
		placeholder = intent.getStringExtra("placeholder");
		position = intent.getStringExtra("position");
		multi = intent.getBooleanExtra("multi", false);
		keyword = intent.getBooleanExtra("keyword", false);
		bound = intent.getBooleanExtra("bound", false);
		image = intent.getBooleanExtra("image", false);
		etKeyword = (EditText) findViewById(R.id.et_keyword);
		etMax = (EditText) findViewById(R.id.et_max);
		listView = (ListView) findViewById(R.id.lv_choose);
		Button btnOk = (Button) findViewById(R.id.btn_ok);
		etKeyword.setHint(placeholder);

		// If several flags are set, bound takes precedence over keyword, and keyword over the list
		// modes.
		if (bound) {
			etKeyword.setHint("最小值");
			etMax.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else if (keyword) {
			listView.setVisibility(View.GONE);
		} else {
			if (multi) {
				listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			} else {
				// Single choice needs no confirm button, because a tap returns at once.
				btnOk.setVisibility(View.GONE);
			}
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
					// In multi mode a tap only toggles its check; ok() collects the checks.
					if (!multi) {
						ListSort option = options.get(position);
						JSONObject json = new JSONObject(true);
						json.put("name", option.getTitle());
						json.put("value", option.getValue());
						// json keeps insertion order: name, then value. For {title:"Red",
						// value:"3"} the result is value "Red" and json
						// {"name":"Red","value":"3"}, or value "3" in image mode.
						back(image ? option.getValue() : option.getTitle(), json.toJSONString());
					}
				}
			});
			String data = intent.getStringExtra("data");
			if (data != null) {
				// With local options the keyword field is hidden, so no server search is run from
				// here.
				etKeyword.setVisibility(View.GONE);
				showOptions(JSON.parseArray(data, ListSort.class));
			} else {
				// The first fetch sends an empty keyword.
				getOptions("");
			}
		}
		// the keyboard's search key: search the server, or (keyword mode) return the keyword
		etKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// In bound mode returning false leaves the key to the keyboard's default handling.
				if (bound) {
					return false;
				}
				if (keyword) {
					ok();
				} else {
					getOptions(v.getText().toString().trim());
				}
				return true;
			}
		});
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ok();
			}
		});
		findViewById(R.id.btn_clear).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clear returns an empty value and json in every mode; in keyword mode back()
				// turns the empty value into ":".
				back("", "");
			}
		});
	}

	private void ok() {
		if (bound) {
			String min = etKeyword.getText().toString().trim();
			String max = etMax.getText().toString().trim();
			// Only both fields empty counts as clearing. One side may be empty: min "5" with max
			// "" gives value "5-" and json {"min":"5","max":""}.
			if (min.length() == 0 && max.length() == 0) {
				back("", "");
				return;
			}
			JSONObject json = new JSONObject(true);
			json.put("min", min);
			json.put("max", max);
			back(min + "-" + max, json.toJSONString());
		} else if (keyword) {
			String text = etKeyword.getText().toString().trim();
			// The keyword is returned unchanged as both the shown value and the value sent to the
			// server.
			back(text, text);
		} else {
			// multi: titles to show, values to send
			boolean[] checked = new boolean[options.size()];
			for (int i = 0; i < checked.length; i++) {
				checked[i] = listView.isItemChecked(i);
			}
			String[] joined = joinChecked(options, checked);
			back(joined[0], joined[1]);
		}
	}

	/** The checked options' titles joined by ',' (to show) and their values joined by ';' (to send). */
	public static String[] joinChecked(List<ListSort> options, boolean[] checked) {
		// checked must be at least as long as options. With titles A,B,C, values 1,2,3 and only B
		// and C checked, the result is {"B,C", "2;3"}; with nothing checked it is two empty
		// strings.
		String titles = "";
		String values = "";
		for (int i = 0; i < options.size(); i++) {
			if (checked[i]) {
				titles = titles + (titles.length() == 0 ? "" : ",") + options.get(i).getTitle();
				values = values + (values.length() == 0 ? "" : ";") + options.get(i).getValue();
			}
		}
		return new String[]{titles, values};
	}

	private void back(String value, String json) {
		Intent intent = new Intent();
		intent.putExtra("id", id);
		intent.putExtra("value", value);
		intent.putExtra("json", json);
		// name always duplicates value.
		intent.putExtra("name", value);
		intent.putExtra("placeHolder", placeholder);
		// Image mode answers with 2152 instead of RESULT_OK; keyword mode then overrides either
		// code with Global.FUZZY_QUERY_RESULT.
		int resultCode = image ? 2152 : RESULT_OK;
		if (keyword) {
			intent.putExtra("isSearch", true);
			intent.putExtra("position", position);
			// ":" tells the list that the keyword was cleared
			if (value.length() == 0) {
				intent.putExtra("value", ":");
			}
			resultCode = Global.FUZZY_QUERY_RESULT;
		}
		setResult(resultCode, intent);
		finish();
	}

	private void showOptions(List<ListSort> list) {
		// options is replaced before the adapter, so click positions refer to the new list; the
		// row layout shows checkboxes only in multi mode.
		options = list;
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			titles.add(list.get(i).getTitle());
		}
		listView.setAdapter(new ArrayAdapter<String>(this, multi ? android.R.layout.simple_list_item_multiple_choice
				: android.R.layout.simple_list_item_1, titles));
	}

	// POST baseUri + uri (keyword, token); the reply is {code, data:[{title, value}]}
	private void getOptions(String key) {
		// Each search replaces the option list. A reply that DealCode rejects, or a failed
		// request, leaves the previous list in place.
		dialog.show();
		Map<String, String> params = new HashMap<String, String>();
		params.put("keyword", key);
		params.put("token", token);
		OkhttpFactory.getInstance().start(NetworkFactory.POST, baseUri + uri, params, new SuccessfulCallback() {
			@Override
			public void success(String str) {
				dialog.dismiss();
				if (CodeException.DealCode(ChooseActivity.this, str)) {
					showOptions(JSON.parseArray(JSON.parseObject(str).getString("data"), ListSort.class));
				}
			}

			@Override
			public void success(InputStream ism, long contentLength) {

			}
		}, new FailCallback() {
			@Override
			public void fail(String str) {
				dialog.dismiss();
				Toast.makeText(ChooseActivity.this, getString(R.string.failed_to_get_data), Toast.LENGTH_SHORT).show();
			}
		});
	}
}
