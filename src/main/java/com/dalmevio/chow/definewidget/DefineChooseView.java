package com.dalmevio.chow.definewidget;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalmevio.chow.R;
import com.dalmevio.chow.activity.ChooseActivity;
import com.dalmevio.chow.broadcastReceiver.MapObject;
import com.dalmevio.chow.entity.WidgetEntity;
import com.dalmevio.chow.service.SelectCallBack;
import com.dalmevio.chow.util.DisplayUtil;
import com.dalmevio.chow.util.InitNavigation;
import com.dalmevio.chow.util.IsNullOrEmpty;

import java.util.Map;

/**
 * The label of a select widget: shows the placeholder (else the title) and on a tap starts
 * ChooseActivity in the widget's mode. The activity's onActivityResult shows the choice and puts
 * it into the map. The subclasses keep their callers' argument lists; the arguments that this
 * constructor does not take are unused.
 */
public class DefineChooseView extends TextView implements MapObject {
	/** Options POSTed for from the widget's uri. */
	public static final int URI = 0;
	/** One of the widget's own options (data). */
	public static final int SINGLE = 1;
	/** Any of the widget's own options. */
	public static final int MULTI = 2;
	/** min - max. */
	public static final int BOUND = 3;
	/** The subclass picks in its own dialog (onTap overridden). */
	public static final int DIALOG = 4;
	public static final int REQUEST_CHOOSE = 100;

	protected Activity activity;
	protected WidgetEntity entity;
	protected Map map;
	protected InitNavigation initNavigation;
	protected SelectCallBack callBack;
	private int mode;

	public DefineChooseView(Activity activity, WidgetEntity entity, int width, Map map,
			InitNavigation initNavigation, SelectCallBack callBack, int mode) {
		super(activity);
		this.activity = activity;
		this.entity = entity;
		this.map = map;
		this.initNavigation = initNavigation;
		this.callBack = callBack;
		this.mode = mode;
		setMinWidth(width);
		setGravity(Gravity.CENTER);
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.END);
		int padding = DisplayUtil.dip2px(activity, 10);
		setPadding(padding, padding, padding, padding);
		setText(placeholder(entity));
		setTextColor(activity.getResources().getColor(R.color.font_text2));
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onTap();
			}
		});
	}

	private static String placeholder(WidgetEntity entity) {
		return IsNullOrEmpty.isEmpty(entity.getPlaceholder()) ? entity.getTitle() : entity.getPlaceholder();
	}

	protected void onTap() {
		activity.startActivityForResult(chooseIntent(activity, entity, mode), REQUEST_CHOOSE);
	}

	/** The ChooseActivity intent for the widget's options in mode URI, SINGLE, MULTI or BOUND. */
	public static Intent chooseIntent(Activity activity, WidgetEntity entity, int mode) {
		Intent intent = new Intent(activity, ChooseActivity.class);
		intent.putExtra("id", entity.getId());
		intent.putExtra("title", entity.getTitle());
		intent.putExtra("placeholder", placeholder(entity));
		if (mode == URI) {
			intent.putExtra("uri", entity.getUri());
		} else if (mode == BOUND) {
			intent.putExtra("bound", true);
		} else {
			intent.putExtra("data", JSON.toJSONString(entity.getData()));
			intent.putExtra("multi", mode == MULTI);
		}
		return intent;
	}

	/**
	 * For the widgets that pick by themselves: shows text and puts value into the map under the
	 * widget id, or (text null) shows the placeholder again and removes it; then the callback.
	 */
	protected void chosen(String text, String value) {
		if (text == null) {
			setText(placeholder(entity));
			setTextColor(activity.getResources().getColor(R.color.font_text2));
			map.remove(entity.getId());
		} else {
			setText(text);
			setTextColor(activity.getResources().getColor(R.color.main_color));
			map.put(entity.getId(), value);
		}
		if (initNavigation != null) {
			initNavigation.updateMap(map);
		}
		if (callBack != null) {
			callBack.onSelectedRefresh();
		}
	}
}
