/*
 * Square image view that shows one network image and opens a chooser for result when tapped. The
 * chooser intent comes from DefineChooseView.chooseIntent. setSingleView loads a url with the
 * shared detail image options, and the activity's onActivityResult receives the choice under the
 * request code used here.
 */
package com.dalmevio.chow.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalmevio.chow.broadcastReceiver.MapObject;
import com.dalmevio.chow.definewidget.DefineChooseView;
import com.dalmevio.chow.entity.DetailDataEntity;
import com.dalmevio.chow.util.DisplayUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 单张网络图片：点击后从选项中选一张（ChooseActivity，请求码26742），结果由DetailActivity回填
 */
public class Single_NetImageView extends ImageView implements MapObject {

    public Single_NetImageView(final Activity activity, final DetailDataEntity entity) {
        super(activity);
        int size = DisplayUtil.dip2px(activity, 100);
        setLayoutParams(new LinearLayout.LayoutParams(size, size));
        setScaleType(ScaleType.CENTER_CROP);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entities that have data open the chooser in SINGLE mode and those without data
                // open it in URI mode; the image extra is added in both cases.
                Intent intent = DefineChooseView.chooseIntent(activity, entity, entity.getData() != null ? DefineChooseView.SINGLE : DefineChooseView.URI);
                intent.putExtra("image", true);
                activity.startActivityForResult(intent, 26742);
            }
        });
    }

    public void setSingleView(String url) {
        ImageLoader.getInstance().displayImage(url, this, DetailView.imageLoaderOptions);
    }
}
