/*
 * Range widget: a DefineChooseView in BOUND mode, so a tap starts ChooseActivity with the bound
 * extra set to true; no SelectCallBack is given.
 */
package com.dalmevio.chow.definewidget;

import android.app.Activity;

import com.dalmevio.chow.entity.WidgetEntity;
import com.dalmevio.chow.util.InitNavigation;

import java.util.Map;

/** Bound: a range, min - max. */
public class DefineBoundView extends DefineChooseView {
	public DefineBoundView(Activity activity, WidgetEntity entity, int width, boolean selected,
			String value, String name, Map map, InitNavigation initNavigation, int colorRes,
			boolean enabled) {
		super(activity, entity, width, map, initNavigation, null, BOUND);
	}
}
