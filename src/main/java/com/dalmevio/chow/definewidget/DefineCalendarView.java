/*
 * Date widget in DIALOG mode: the overridden onTap opens a DatePickerDialog and hands the picked
 * date to chosen as both the label and the map value.
 */
package com.dalmevio.chow.definewidget;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.dalmevio.chow.entity.WidgetEntity;
import com.dalmevio.chow.service.SelectCallBack;
import com.dalmevio.chow.util.InitNavigation;

import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

/** Calendar: a date picked in a DatePickerDialog, put into the map as yyyy-MM-dd. */
public class DefineCalendarView extends DefineChooseView {
	private Calendar date = Calendar.getInstance();

	public DefineCalendarView(Activity activity, WidgetEntity entity, int width, boolean selected,
			Map map, SelectCallBack callBack, InitNavigation initNavigation, String value,
			String name, int colorRes, boolean enabled) {
		super(activity, entity, width, map, initNavigation, callBack, DIALOG);
	}

	/**
	 * The dialog opens on the last picked date, or on today at the first tap, because date starts
	 * as Calendar.getInstance() and is updated on each pick.
	 */
	@Override
	protected void onTap() {
		new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				date.set(year, month, day);
				// DatePicker months count from 0, hence month + 1: month index 2 with day 5 gives
				// -03-05. Locale.US keeps the digits ASCII.
				String text = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
				chosen(text, text);
			}
		}, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH)).show();
	}
}
