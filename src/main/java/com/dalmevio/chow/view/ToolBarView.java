/*
 * Builds two columns from one list of action entries. initToolBar makes a vertical column of
 * square icons loaded by the image loader, and initTextView makes a vertical column of
 * right-aligned titles. Both columns use the same row height, so entry i sits at the same height
 * in each when they are placed side by side. A tap on any icon or title runs that entry's action
 * with the form map of the hosting DetailActivity. Each call builds fresh views from the list as
 * it stands at that moment.
 */
package com.dalmevio.chow.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.activity.DetailActivity;
import com.dalmevio.chow.entity.ActionDataEntity;
import com.dalmevio.chow.util.ActionUtil;
import com.dalmevio.chow.util.DisplayUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 详情页右侧工具栏：图标一列，标题一列，行高相同以便对齐
 */
public class ToolBarView {
    private Activity activity;
    private List<ActionDataEntity> list;
    /**
     * 40dp in pixels, so 120px at density 3. Icons use it for both width and height; titles use it
     * for height only.
     */
    private int rowHeight;

    public ToolBarView(Activity activity, List<ActionDataEntity> list) {
        this.activity = activity;
        this.list = list;
        rowHeight = DisplayUtil.dip2px(activity, 40);
    }

    public LinearLayout initToolBar() {
        // One placeholder drawable covers loading, an empty icon uri and a failed load, and loaded
        // icons are cached in memory and on disc.
        DisplayImageOptions imageLoaderOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .showImageOnLoading(R.drawable.no)
                .showImageForEmptyUri(R.drawable.no)
                .showImageOnFail(R.drawable.no)
                .build();
        LinearLayout layout = column();
        for (int i = 0; i < list.size(); i++) {
            ImageView imageView = new ImageView(activity);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(rowHeight, rowHeight));
            // 8 raw pixels on every side, not converted from dp.
            imageView.setPadding(8, 8, 8, 8);
            ImageLoader.getInstance().displayImage(list.get(i).getIcon(), imageView, imageLoaderOptions);
            setAction(imageView, list.get(i));
            layout.addView(imageView);
        }
        return layout;
    }

    public LinearLayout initTextView() {
        LinearLayout layout = column();
        for (int i = 0; i < list.size(); i++) {
            TextView textView = new TextView(activity);
            textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, rowHeight));
            textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            textView.setText(list.get(i).getTitle());
            setAction(textView, list.get(i));
            layout.addView(textView);
        }
        return layout;
    }

    private LinearLayout column() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        return layout;
    }

    private void setAction(View view, final ActionDataEntity entity) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host is cast to DetailActivity to reach its map, so taps work only inside
                // that activity. A new ActionUtil is built for every tap.
                ActionUtil actionUtil = new ActionUtil(activity, entity.getAction(), v, null, ((DetailActivity) activity).map, null);
                actionUtil.ActionClick();
            }
        });
    }
}
