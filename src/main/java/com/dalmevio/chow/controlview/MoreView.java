package com.dalmevio.chow.controlview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.activity.ChooseActivity;
import com.dalmevio.chow.activity.MyListActivity;
import com.dalmevio.chow.entity.ListSort;
import com.dalmevio.chow.entity.WidgetEntity;
import com.dalmevio.chow.util.IsNullOrEmpty;

import java.util.List;
import java.util.Map;

/**
 * More of the search bar: the widget's options in a multi-choice dialog. OK puts the chosen
 * values, joined by ';', into the map under the widget id, shows their titles and reloads the list.
 */
public class MoreView extends TextView {
	private boolean[] checked;

	public MoreView(final Activity activity, int checkedIndex, int position, List<WidgetEntity> entities,
			final Map map, String value, boolean selected, final int colorRes) {
		super(activity);
		final WidgetEntity entity = entities.get(position);
		final List<ListSort> data = entity.getData();
		final String[] items = new String[data.size()];
		for (int i = 0; i < data.size(); i++) {
			items[i] = data.get(i).getTitle();
		}
		checked = new boolean[items.length];
		final String label = IsNullOrEmpty.isEmpty(entity.getTitle()) ? "更多" : entity.getTitle();
		setText(label);
		setTextColor(activity.getResources().getColor(colorRes));
		setGravity(Gravity.CENTER);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// a copy, so that cancel keeps the last choice
				final boolean[] choice = checked.clone();
				new AlertDialog.Builder(activity).setTitle(getText())
						.setMultiChoiceItems(items, choice, new DialogInterface.OnMultiChoiceClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which, boolean isChecked) {
								choice[which] = isChecked;
							}
						})
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								checked = choice;
								String[] joined = ChooseActivity.joinChecked(data, choice);
								String titles = joined[0];
								String values = joined[1];
								// the label shows the choice in main_color, or the title when none
								if (values.length() == 0) {
									map.remove(entity.getId());
									setText(label);
									setTextColor(activity.getResources().getColor(colorRes));
								} else {
									map.put(entity.getId(), values);
									setText(titles);
									setTextColor(activity.getResources().getColor(R.color.main_color));
								}
								((MyListActivity) activity).RefreshData();
							}
						})
						.setNegativeButton("取消", null).show();
			}
		});
	}
}
