/*
 * Builds a horizontal strip with one equally weighted button per ActionDataEntity. Each click runs
 * that entity's action through ActionUtil with the detail activity's map. The caller must add the
 * returned layout itself, and an empty list yields an empty strip.
 */
package com.dalmevio.chow.view;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dalmevio.chow.activity.DetailActivity;
import com.dalmevio.chow.entity.ActionDataEntity;
import com.dalmevio.chow.util.ActionUtil;

import java.util.List;

/**
 * 详情页底部按钮栏：一排按钮，点击执行各自的action
 */
public class BottombarView {
    private DetailActivity activity;
    private List<ActionDataEntity> list;

    public BottombarView(DetailActivity activity, List<ActionDataEntity> list) {
        this.activity = activity;
        this.list = list;
    }

    public LinearLayout initBottomView() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        for (int i = 0; i < list.size(); i++) {
            // These are declared final so the anonymous listener captures this iteration's entity
            // and button.
            final ActionDataEntity entity = list.get(i);
            final Button button = new Button(activity);
            button.setText(entity.getTitle());
            // Width 0 with weight 1 splits the row evenly; three buttons each get a third.
            button.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new ActionUtil is built on every click, so it reads activity.map as it
                    // stands at click time rather than at build time.
                    ActionUtil actionUtil = new ActionUtil(activity, entity.getAction(), button, null, activity.map, null);
                    actionUtil.ActionClick();
                }
            });
            layout.addView(button);
        }
        return layout;
    }
}
