/*
 * Builds one list card as a vertical LinearLayout from a value map and a list of template groups.
 * Each group becomes a horizontal row, and each template in it becomes an image or a text block.
 * Every value is looked up in the map by template, row or unit id; keys with the suffix
 * ":background_color" or ":font_color" supply colors. Actions are wired to ActionUtil with the row
 * map. initItemView must be called to draw anything, and it clears earlier children, so one
 * instance can be rebuilt.
 */
package com.dalmevio.chow.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.entity.ActionEntity;
import com.dalmevio.chow.entity.MyListDataEntity;
import com.dalmevio.chow.entity.RowsEntity;
import com.dalmevio.chow.entity.TempleEntity;
import com.dalmevio.chow.entity.UnitsEntity;
import com.dalmevio.chow.util.ActionUtil;
import com.dalmevio.chow.util.DisplayUtil;
import com.dalmevio.chow.util.IsNullOrEmpty;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

/**
 * A card built from one row map and the temples. Template groups are stacked vertically; the
 * templates of one group sit side by side (an image block beside its text block).
 */
public class ItemView extends LinearLayout {
    private Activity activity;
    // 行数据，action 取值用
    private Map<String, Object> rowMap;
    // 屏幕宽度
    private int width;

    /**
     * The entity must be non-null, since its temples are read here.
     */
    public ItemView(Activity activity, Map<String, Object> rowMap, MyListDataEntity entity, String IP, int width) {
        this(activity, rowMap, entity.getTemples(), width);
    }

    /**
     * Only stores the activity, row map and width; nothing is drawn until initItemView runs.
     */
    public ItemView(Activity activity, Map<String, Object> rowMap, List<List<TempleEntity>> temples, int width) {
        super(activity);
        this.activity = activity;
        this.rowMap = rowMap;
        this.width = width;
    }

    /**
     * map supplies the displayed values, while the actions receive rowMap, which is fixed at
     * construction.
     */
    public View initItemView(Map<String, Object> map, List<List<TempleEntity>> temples) {
        removeAllViews();
        setOrientation(VERTICAL);
        // Horizontal padding is dip2px(10) and vertical padding is half of that, rounded down by
        // integer division.
        int padding = DisplayUtil.dip2px(activity, 10);
        setPadding(padding, padding / 2, padding, padding / 2);
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // value() gives null for a missing or empty entry, so the background is set only when a
        // color is present; a string that is not a color makes parseColor throw.
        if (value(map, "list:background_color") != null) {
            setBackgroundColor(Color.parseColor(value(map, "list:background_color")));
        }
        for (List<TempleEntity> group : temples) {
            LinearLayout groupLayout = new LinearLayout(activity);
            groupLayout.setOrientation(HORIZONTAL);
            for (TempleEntity temple : group) {
                View templeView;
                // Any type other than image, including null, is rendered as a text block.
                if ("image".equals(temple.getType())) {
                    templeView = imageView(map, temple);
                } else {
                    templeView = textView(map, temple);
                }
                if (temple.getAction() != null) {
                    setAction(templeView, temple.getAction());
                }
                groupLayout.addView(templeView);
            }
            addView(groupLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        return this;
    }

    /**
     * image 模板：图片地址为 map 中模板 id 的值，背景色为 "id:background_color"
     */
    private View imageView(Map<String, Object> map, TempleEntity temple) {
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The image is a square one fifth of the screen width: 1080 px gives 216 px.
        int size = width / 5;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.setMargins(0, 5, 10, 5);
        imageView.setLayoutParams(params);
        if (value(map, temple.getId() + ":background_color") != null) {
            imageView.setBackgroundColor(Color.parseColor(value(map, temple.getId() + ":background_color")));
        }
        // A missing url passes null to ImageLoader, and the shared options then show default_img
        // as the empty-uri image.
        ImageLoader.getInstance().displayImage(value(map, temple.getId()), imageView, DetailView.imageLoaderOptions);
        return imageView;
    }

    /**
     * text 模板：每个 row 一行，按 type 分为文字行("")、按钮行(button)、进度行(progress)
     */
    private View textView(Map<String, Object> map, TempleEntity temple) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(VERTICAL);
        // Weight 1 gives the text block the width left beside the image.
        layout.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        for (RowsEntity row : temple.getRows()) {
            LinearLayout rowLayout = new LinearLayout(activity);
            rowLayout.setOrientation(HORIZONTAL);
            rowLayout.setGravity(Gravity.CENTER_VERTICAL);
            rowLayout.setPadding(0, 5, 0, 5);
            if ("button".equals(row.getType())) {
                rowLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                for (UnitsEntity unit : row.getUnits()) {
                    Button button = new Button(activity);
                    button.setText(unit.getText());
                    // getEnabled names a map key, not a flag. The button is enabled only when that
                    // entry is "1" or "true", so a missing key disables it.
                    String enabled = value(map, unit.getEnabled());
                    button.setEnabled("1".equals(enabled) || "true".equals(enabled));
                    if (unit.getAction() != null) {
                        setAction(button, unit.getAction());
                    }
                    rowLayout.addView(button);
                }
            } else if ("progress".equals(row.getType())) {
                ProgressBar progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
                progressBar.setMax(100);
                int progress = 0;
                // The progress is read under the row id and truncated: "42.7" shows 42 and "42%".
                // A non-numeric value makes parseFloat throw NumberFormatException.
                if (value(map, row.getId()) != null) {
                    progress = (int) Float.parseFloat(value(map, row.getId()));
                }
                progressBar.setProgress(progress);
                rowLayout.addView(progressBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
                TextView label = new TextView(activity);
                label.setText(progress + "%");
                label.setPadding(10, 0, 0, 0);
                if (value(map, row.getId() + ":font_color") != null) {
                    label.setTextColor(Color.parseColor(value(map, row.getId() + ":font_color")));
                }
                rowLayout.addView(label);
            } else {
                // Any other row type, including null, lays out its units as equally weighted text
                // cells.
                for (UnitsEntity unit : row.getUnits()) {
                    rowLayout.addView(unitView(map, unit));
                }
            }
            layout.addView(rowLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        return layout;
    }

    private TextView unitView(Map<String, Object> map, UnitsEntity unit) {
        TextView textView = new TextView(activity);
        // The map value under the unit id wins over the unit's own text; with map {title: "Order"}
        // and unit id title, the cell shows Order.
        String text = value(map, unit.getId());
        textView.setText(text != null ? text : unit.getText());
        textView.setTextSize(14);
        // Color precedence is the map's ":font_color" entry first, then the unit's font color,
        // then textBlackColor.
        String color = value(map, unit.getId() + ":font_color");
        if (color == null) {
            color = unit.getFont_color();
        }
        if (!IsNullOrEmpty.isEmpty(color)) {
            textView.setTextColor(Color.parseColor(color));
        } else {
            textView.setTextColor(getResources().getColor(R.color.textBlackColor));
        }
        if ("center".equals(unit.getAlign())) {
            textView.setGravity(Gravity.CENTER);
        } else if ("right".equals(unit.getAlign())) {
            textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } else {
            textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
        textView.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        if (unit.getAction() != null) {
            setAction(textView, unit.getAction());
        }
        return textView;
    }

    /**
     * The view built here is passed to ActionUtil, together with the construction-time rowMap
     * rather than the map given to initItemView.
     */
    private void setAction(final View view, final ActionEntity action) {
        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                new ActionUtil(activity, action, view, rowMap, null, null).ActionClick();
            }
        });
    }

    /**
     * map 中 key 的值，没有或为空时返回 null
     */
    private String value(Map<String, Object> map, String key) {
        // An entry whose toString is empty counts as absent, so an empty string and a missing key
        // both give null.
        Object o = map.get(key);
        if (o == null || "".equals(o.toString())) {
            return null;
        }
        return o.toString();
    }
}
