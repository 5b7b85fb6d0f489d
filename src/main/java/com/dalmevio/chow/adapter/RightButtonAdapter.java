/*
 * List adapter for popup menu entries: one centred TextView per entry shows its title, and each
 * item's id is its position. A null list counts as empty.
 */
package com.dalmevio.chow.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.entity.ActionDataEntity;
import com.dalmevio.chow.util.DisplayUtil;

import java.util.List;

/**
 * One row per entry: its title.
 */
public class RightButtonAdapter extends BaseAdapter {
	private Activity activity;
	private List<ActionDataEntity> data;

	public RightButtonAdapter(Activity activity, List<ActionDataEntity> data) {
		this.activity = activity;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem and getView assume a non-null list; because getCount returns 0 for null, the
		// list never asks for an item.
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView;
		// A recycled row is reused only when it is a TextView. New rows get 12dp padding, centred
		// 16sp text and the app's black text colour, styled once at creation; only the text
		// changes per position.
		if (convertView instanceof TextView) {
			textView = (TextView) convertView;
		} else {
			textView = new TextView(activity);
			int padding = DisplayUtil.dip2px(activity, 12);
			textView.setPadding(padding, padding, padding, padding);
			textView.setGravity(Gravity.CENTER);
			textView.setTextSize(16);
			textView.setTextColor(activity.getResources().getColor(R.color.textBlackColor));
		}
		textView.setText(data.get(position).getTitle());
		return textView;
	}
}
