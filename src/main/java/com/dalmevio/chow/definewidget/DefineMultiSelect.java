/*
 * MULTI mode: a tap starts ChooseActivity with the widget's own options as JSON under data and
 * with multi set to true; no SelectCallBack is given.
 */
package com.dalmevio.chow.definewidget;

import android.app.Activity;

import com.dalmevio.chow.entity.WidgetEntity;
import com.dalmevio.chow.util.InitNavigation;

import java.util.Map;

/** MultiSelect: any of the widget's own options. */
public class DefineMultiSelect extends DefineChooseView {
	public DefineMultiSelect(Activity activity, WidgetEntity entity, int width, boolean selected,
			String value, String name, Map map, InitNavigation initNavigation, int colorRes,
			boolean enabled) {
		super(activity, entity, width, map, initNavigation, null, MULTI);
	}
}
