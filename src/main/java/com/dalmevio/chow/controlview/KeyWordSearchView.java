/*
 * Builds one tappable, centred, single-line label for a keyword widget; a tap starts
 * ChooseActivity for a result, passing the keyword flag, the widget id, title, placeholder and
 * position. The constructor only picks the entity at position. initKeyWordSearchView creates the
 * TextView, and refreshView writes to that same TextView, so initKeyWordSearchView has to run
 * before any outside call to refreshView.
 */
package com.dalmevio.chow.controlview;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.activity.ChooseActivity;
import com.dalmevio.chow.entity.WidgetEntity;
import com.dalmevio.chow.module.Global;
import com.dalmevio.chow.util.DisplayUtil;
import com.dalmevio.chow.util.InitNavigation;
import com.dalmevio.chow.util.IsNullOrEmpty;

import java.util.List;
import java.util.Map;

/**
 * KeywordSearch of the search bar: a label that opens ChooseActivity in keyword mode. The
 * activity's onActivityResult puts the keyword into its map and calls refreshView.
 */
public class KeyWordSearchView {
	private Activity activity;
	private int position;
	private WidgetEntity entity;
	private TextView textView;

	/**
	 * entities.get throws IndexOutOfBoundsException when position is outside the list; the same
	 * position also goes out in the intent.
	 */
	public KeyWordSearchView(Activity activity, int position, List<WidgetEntity> entities,
			Map map, InitNavigation initNavigation) {
		this.activity = activity;
		this.position = position;
		this.entity = entities.get(position);
	}

	public View initKeyWordSearchView() {
		textView = new TextView(activity);
		textView.setGravity(Gravity.CENTER);
		textView.setSingleLine(true);
		textView.setEllipsize(TextUtils.TruncateAt.END);
		int padding = DisplayUtil.dip2px(activity, 10);
		textView.setPadding(padding, padding, padding, padding);
		// Starts in the placeholder state, in grey font_text2, because an empty string takes the
		// placeholder branch.
		refreshView("");
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, ChooseActivity.class);
				intent.putExtra("keyword", true);
				intent.putExtra("id", entity.getId());
				// read back as a String by onActivityResult
				intent.putExtra("position", position + "");
				intent.putExtra("title", entity.getTitle());
				intent.putExtra("placeholder", entity.getPlaceholder());
				// The request code is Global.INTENT_SEND, and ChooseActivity's answer arrives at
				// the activity, not at this view.
				activity.startActivityForResult(intent, Global.INTENT_SEND);
			}
		});
		return textView;
	}

	/** Shows the keyword, or the placeholder when it is empty. */
	public void refreshView(String keyword) {
		if (IsNullOrEmpty.isEmpty(keyword)) {
			textView.setText(entity.getPlaceholder());
			textView.setTextColor(activity.getResources().getColor(R.color.font_text2));
		} else {
			textView.setText(keyword);
			textView.setTextColor(activity.getResources().getColor(R.color.main_color));
		}
	}
}
