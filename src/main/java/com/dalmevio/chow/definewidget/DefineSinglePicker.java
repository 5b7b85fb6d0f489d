/*
 * Single picker in DIALOG mode. onTap builds the option titles behind a leading 不限 entry and shows
 * a single-choice dialog. A tap closes the dialog and calls chosen, which updates the label, the
 * map, the navigation and the callback.
 */
package com.dalmevio.chow.definewidget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.dalmevio.chow.entity.ListSort;
import com.dalmevio.chow.entity.WidgetEntity;
import com.dalmevio.chow.service.SelectCallBack;
import com.dalmevio.chow.util.InitNavigation;

import java.util.List;
import java.util.Map;

/**
 * SinglePicker: one of the widget's own options in a single-choice dialog; the first entry
 * "不限" clears it.
 */
public class DefineSinglePicker extends DefineChooseView {
	/**
	 * Index into the dialog items, not into data: 0 is 不限, so option i of data sits at item i + 1.
	 * It preselects the last pick when the dialog reopens.
	 */
	private int checked = 0;

	public DefineSinglePicker(Activity activity, WidgetEntity entity, int width, Map map,
			SelectCallBack callBack, boolean selected, InitNavigation initNavigation, String value,
			String name, int colorRes, boolean enabled) {
		super(activity, entity, width, map, initNavigation, callBack, DIALOG);
	}

	@Override
	protected void onTap() {
		final List<ListSort> data = entity.getData();
		final String[] items = new String[data.size() + 1];
		items[0] = "不限";
		for (int i = 0; i < data.size(); i++) {
			items[i + 1] = data.get(i).getTitle();
		}
		new AlertDialog.Builder(activity).setTitle(entity.getTitle())
				.setSingleChoiceItems(items, checked, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						checked = which;
						if (which == 0) {
							chosen(null, null);
						} else {
							// which is shifted back by one: tapping the third row (which 2) shows
							// items[2] and stores the value of data.get(1).
							chosen(items[which], data.get(which - 1).getValue());
						}
					}
				}).show();
	}
}
