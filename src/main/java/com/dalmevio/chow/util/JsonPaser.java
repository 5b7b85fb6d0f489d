/*
 * Turns server reply text into entity objects with fastjson, and flattens list rows into string
 * maps keyed by the field names the row templates need. The object readers share parse, which maps
 * an empty or malformed reply to null. The list readers return a fresh empty list on any parse
 * failure. getKeys builds the key list that parseListMap then uses to pick fields from each row.
 */
package com.dalmevio.chow.util;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.dalmevio.chow.entity.ActionEntity;
import com.dalmevio.chow.entity.DetailDataEntity;
import com.dalmevio.chow.entity.DetailEntity;
import com.dalmevio.chow.entity.ListOtherEntity;
import com.dalmevio.chow.entity.MyListEntity;
import com.dalmevio.chow.entity.RowsEntity;
import com.dalmevio.chow.entity.TempleEntity;
import com.dalmevio.chow.entity.UnitsEntity;
import com.dalmevio.chow.entity.WaspLoginResultEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads server replies into the entity beans (property = JSON key). A reply that is not the
 * expected JSON gives null, or an empty list for the list readers.
 */
public class JsonPaser {

	/**
	 * Round-trips an org.json object through its text so fastjson can fill the bean; a null object
	 * gives null.
	 */
	public static ActionEntity parseAction(org.json.JSONObject object) {
		if (object == null) {
			return null;
		}
		return parse(object.toString(), ActionEntity.class);
	}

	public static WaspLoginResultEntity parseLoginResult(Activity activity, String json) {
		return parse(json, WaspLoginResultEntity.class);
	}

	public static MyListEntity parseMyList(Activity activity, String json) {
		return parse(json, MyListEntity.class);
	}

	/** no_data_desc, view and detail of a list rows reply. */
	public static ListOtherEntity parseListOther(Activity activity, String json) {
		return parse(json, ListOtherEntity.class);
	}

	public static DetailEntity parseDetail(Activity activity, String json) {
		return parse(json, DetailEntity.class);
	}

	/** The DetailDataEntity array in `data`. */
	public static List<DetailDataEntity> parseNewDetailData(Activity activity, String json) {
		try {
			JSONObject object = JSON.parseObject(json);
			if (object != null) {
				JSONArray data = object.getJSONArray("data");
				if (data != null) {
					return data.toJavaList(DetailDataEntity.class);
				}
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		return new ArrayList<DetailDataEntity>();
	}

	/**
	 * One map per row object of `data`, holding each of keys that the row has, its value as a
	 * String (nested JSON as its text).
	 */
	public static List<Map<String, Object>> parseListMap(Activity activity, String json, List<String> keys) {
		try {
			// OrderedField keeps each parsed object's key order, so a nested value's text comes
			// out in the reply's own order.
			JSONObject object = JSON.parseObject(json, Feature.OrderedField);
			if (object != null) {
				// A "data" that is missing or isn't an array gives the empty list.
				Object data = object.get("data");
				if (data instanceof JSONArray) {
					return rowsToMaps((JSONArray) data, keys);
				}
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		return new ArrayList<Map<String, Object>>();
	}

	/** As parseListMap(Activity, String, List), for an array of row objects. */
	public static List<Map<String, Object>> parseListMap(Activity activity, org.json.JSONArray array, List<String> keys) {
		try {
			if (array != null) {
				// The org.json array is reparsed from its text with fastjson, so both overloads
				// share rowsToMaps.
				Object rows = JSON.parse(array.toString(), Feature.OrderedField);
				if (rows instanceof JSONArray) {
					return rowsToMaps((JSONArray) rows, keys);
				}
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		return new ArrayList<Map<String, Object>>();
	}

	private static List<Map<String, Object>> rowsToMaps(JSONArray rows, List<String> keys) {
		List<Map<String, Object>> maps = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < rows.size(); i++) {
			Object row = rows.get(i);
			// Non-object entries such as numbers or nulls are skipped without a map, so the result
			// can be shorter than the input array.
			if (!(row instanceof JSONObject)) {
				continue;
			}
			JSONObject object = (JSONObject) row;
			Map<String, Object> map = new HashMap<String, Object>();
			// With null keys every object row still gets a map, just an empty one.
			if (keys != null) {
				for (String key : keys) {
					Object value = object.get(key);
					if (value != null) {
						// Each value is stored as its toString text: 12 becomes "12" and a nested
						// object its JSON text. A key that is missing or holds JSON null is absent
						// from the map.
						map.put(key, value.toString());
					}
				}
			}
			maps.add(map);
		}
		return maps;
	}

	/**
	 * Every field name the rows of these templates need (as MyListActivity.getKeys), plus the
	 * names in click's param; "list:background_color" and "id" always.
	 */
	public static List<String> getKeys(List<List<TempleEntity>> temples, ActionEntity click) {
		List<String> keyList = new ArrayList<String>();
		if (temples != null) {
			for (int i = 0; i < temples.size(); i++) {
				keyList.addAll(getTempleKeys(temples.get(i)));
			}
		}
		// A param such as ["a","b"] has length over 2, so substring(2, len-2) gives a","b and
		// splitting on "," between quotes gives a and b. "[]" has length 2 and is skipped.
		if (click != null && click.getParam() != null && click.getParam().length() > 2) {
			String[] params = click.getParam().substring(2, click.getParam().length() - 2).split("\",\"");
			for (int m = 0; m < params.length; m++) {
				keyList.add(params[m]);
			}
		}
		// These two are appended once, at the end after every template key. Duplicates anywhere in
		// the list are kept.
		keyList.add("list:background_color");
		keyList.add("id");
		return keyList;
	}

	private static List<String> getTempleKeys(List<TempleEntity> data) {
		List<String> keyList = new ArrayList<String>();
		for (int i = 0; i < data.size(); i++) {
			TempleEntity temple = data.get(i);
			// Only "text" and "image" templates add keys of their own, but a template of any type
			// can add its action's param names below.
			if ("text".equals(temple.getType())) {
				for (int j = 0; j < temple.getRows().size(); j++) {
					RowsEntity row = temple.getRows().get(j);
					if (row.getUnits() != null && row.getUnits().size() > 0) {
						for (int k = 0; k < row.getUnits().size(); k++) {
							UnitsEntity unit = row.getUnits().get(k);
							String key = unit.getId();
							keyList.add(key);
							// Each unit id gives two keys, e.g. unit "price" gives "price" and
							// "price:font_color".
							keyList.add(key + ":font_color");
							ActionEntity actionEntity = unit.getAction();
							// Names from the unit action's param also get a ":font_color"
							// companion; an empty param or "[]" adds none.
							if (actionEntity != null && !IsNullOrEmpty.isEmpty(actionEntity.getParam())
									&& !actionEntity.getParam().equals("[]")) {
								String[] params = actionEntity.getParam().substring(2, actionEntity.getParam().length() - 2)
										.split("\",\"");
								for (int m = 0; m < params.length; m++) {
									keyList.add(params[m]);
									keyList.add(params[m] + ":font_color");
								}
							}
						}
					}
					// This runs after the unit loop, so units in a button row contribute both
					// their id keys and their enabled keys.
					if ("button".equals(row.getType())) {
						for (int k = 0; k < row.getUnits().size(); k++) {
							String key = row.getUnits().get(k).getEnabled();
							keyList.add(key);
							keyList.add(key + ":font_color");
						}
					} else if ("progress".equals(row.getType())) {
						// A progress row uses its own id, not its units', as the key.
						String key = row.getId();
						keyList.add(key);
						keyList.add(key + ":font_color");
					}
				}
			} else if ("image".equals(temple.getType())) {
				// An image template gives four keys from its id: the id itself and its
				// :font_color, :background_color and :frontImage forms.
				String key = temple.getId();
				keyList.add(key);
				keyList.add(key + ":font_color");
				keyList.add(key + ":background_color");
				keyList.add(key + ":frontImage");
			}
			if (temple.getAction() != null) {
				String uri_param = temple.getAction().getParam();
				if (!IsNullOrEmpty.isEmpty(uri_param) && uri_param.length() > 2) {
					// Template action names are added without a ":font_color" form, unlike those
					// of unit actions.
					String[] params = uri_param.substring(2, uri_param.length() - 2).split("\",\"");
					for (int m = 0; m < params.length; m++) {
						keyList.add(params[m]);
					}
				}
			}
		}
		return keyList;
	}

	/**
	 * Empty or null text returns null without calling fastjson, and any runtime parse error is
	 * logged and also gives null.
	 */
	private static <T> T parse(String json, Class<T> type) {
		if (IsNullOrEmpty.isEmpty(json)) {
			return null;
		}
		try {
			return JSON.parseObject(json, type);
		} catch (RuntimeException e) {
			e.printStackTrace();
			return null;
		}
	}
}
