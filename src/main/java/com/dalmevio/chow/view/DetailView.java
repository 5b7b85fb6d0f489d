/*
 * Turns a list of DetailDataEntity into views appended to a container, choosing each view by the
 * entity's widget string. It covers text rows, images, video, a single-image picker and the
 * Define* selector widgets. Views that implement MapObject and have an id are registered in the
 * static mapView and, when supplied, in the caller's mMapView. Other views that have an action get
 * a click listener running ActionUtil. The video branch also publishes its player and action
 * through static fields on the detail activities.
 */
package com.dalmevio.chow.view;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.activity.DetailActivity;
import com.dalmevio.chow.activity.InputActivity;
import com.dalmevio.chow.activity.TabDetailActivity;
import com.dalmevio.chow.broadcastReceiver.MapObject;
import com.dalmevio.chow.controlview.SupperVideoView;
import com.dalmevio.chow.controlview.UpImageView;
import com.dalmevio.chow.definewidget.DefineBoundView;
import com.dalmevio.chow.definewidget.DefineCalendarView;
import com.dalmevio.chow.definewidget.DefineChooseView;
import com.dalmevio.chow.definewidget.DefineCommunitySelectView;
import com.dalmevio.chow.definewidget.DefineDepartmentSelectView;
import com.dalmevio.chow.definewidget.DefineKeyWordSelect;
import com.dalmevio.chow.definewidget.DefineMultiSelect;
import com.dalmevio.chow.definewidget.DefineRegionSelectView;
import com.dalmevio.chow.definewidget.DefineSinglePicker;
import com.dalmevio.chow.definewidget.DefineSingleSelect;
import com.dalmevio.chow.definewidget.DefineUserSelectView;
import com.dalmevio.chow.entity.DetailDataEntity;
import com.dalmevio.chow.entity.NavigationEntity;
import com.dalmevio.chow.service.SelectCallBack;
import com.dalmevio.chow.util.ActionUtil;
import com.dalmevio.chow.util.InitNavigation;
import com.dalmevio.chow.util.IsNullOrEmpty;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Draws a list of DetailDataEntity, one view per entity chosen by its widget name.
 */
public class DetailView {
    private Activity activity;
    private List<DetailDataEntity> list;
    /**
     * This raw map is passed to every selector widget and to ActionUtil on click.
     */
    private Map map;
    private InitNavigation initNavigation;
    /**
     * Optional registry owned by the caller; when it is null, views are registered only in the
     * static mapView.
     */
    private Map<String, MapObject> mMapView;
    /**
     * Optional. When set, it receives text values through putUrl and is handed to UpImageView.
     */
    private InputActivity inputActivity;
    /**
     * Used for the width of the selector widgets and the height of the video.
     */
    private int screenWidth;
    /** Options of the images a detail page shows (default_img while loading, when empty, on failure). */
    public static final DisplayImageOptions imageLoaderOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .showImageOnLoading(R.drawable.default_img)
            .showImageForEmptyUri(R.drawable.default_img)
            .showImageOnFail(R.drawable.default_img)
            .build();
    // every view with an id, cleared before a detail page reloads
    private static Map<String, MapObject> mapView = new HashMap<String, MapObject>();

    /**
     * Delegates to the short constructor, then stores the navigation, the caller's registry and
     * the input activity, which the short constructor leaves null.
     */
    public DetailView(Activity activity, List<DetailDataEntity> list, Bundle savedInstanceState, LinearLayout llBack, TextView tvTitle, TextView tvRight, ImageView ivRight, NavigationEntity navigationEntity, Map map, RelativeLayout rlTop, TextView tvLine, boolean flag1, boolean flag2, LinearLayout llBottombar, LinearLayout llToolbar, RelativeLayout rlDetail, LinearLayout llDetailContainer, InitNavigation initNavigation, Map<String, MapObject> mMapView, InputActivity inputActivity, int screenWidth) {
        this(activity, list, screenWidth, map);
        this.initNavigation = initNavigation;
        this.mMapView = mMapView;
        this.inputActivity = inputActivity;
    }

    /**
     * The short form leaves initNavigation, mMapView and inputActivity null, so selectors get no
     * navigation, and neither putUrl nor the caller registry is used.
     */
    public DetailView(Activity activity, List<DetailDataEntity> list, int screenWidth, Map map) {
        this.activity = activity;
        this.list = list;
        this.screenWidth = screenWidth;
        this.map = map;
    }

    /**
     * Empties the registry shared by every instance; the DetailView instances themselves are left
     * untouched.
     */
    public static void clearMapView() {
        mapView.clear();
    }

    public void initDetailView(LinearLayout container) {
        // A null list adds nothing to the container, and an empty list does the same through the
        // loop.
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            final DetailDataEntity entity = list.get(i);
            // Matching is an exact, case-sensitive string comparison. An unknown or null widget
            // leaves view null, and the entity is skipped below.
            String widget = entity.getWidget();
            View view = null;
            if ("text".equals(widget)) {
                view = textView(entity);
                // Text entries that have both an id and a value are also handed to the input
                // activity, keyed by that id.
                if (inputActivity != null && !IsNullOrEmpty.isEmpty(entity.getId()) && entity.getValue() != null) {
                    inputActivity.putUrl(entity.getId(), entity.getValue());
                }
            } else if ("image".equals(widget)) {
                ImageView imageView = new ImageView(activity);
                // Full width plus adjustViewBounds lets the height follow the image's aspect
                // ratio.
                imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                imageView.setAdjustViewBounds(true);
                ImageLoader.getInstance().displayImage(entity.getImage(), imageView, imageLoaderOptions);
                view = imageView;
            } else if ("video".equals(widget)) {
                SupperVideoView videoView = new SupperVideoView(activity);
                // The height is 16:9 of the screen width: 1080 px gives 1080*9/16 = 607 px after
                // integer division.
                videoView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenWidth * 9 / 16));
                videoView.setVideoURI(Uri.parse(entity.getValue()));
                videoView.start();
                // The isPage extra decides which activity's static field holds the player.
                // actionVideo is set on DetailActivity in either case.
                if (activity.getIntent().getBooleanExtra("isPage", false)) {
                    TabDetailActivity.supperVideoView = videoView;
                } else {
                    DetailActivity.supperVideoView = videoView;
                }
                DetailActivity.actionVideo = entity.getAction();
                container.addView(videoView);
                // The video is already added, so continue skips the registration, value display
                // and click wiring below.
                continue;
            } else if ("UpImage".equals(widget)) {
                view = new UpImageView(activity, entity, inputActivity);
            } else if ("SingleNetImage".equals(widget)) {
                Single_NetImageView netImageView = new Single_NetImageView(activity, entity);
                netImageView.setSingleView(entity.getImage());
                view = netImageView;
            } else if ("CommunitySelect".equals(widget)) {
                // All of these selectors get the same fixed extra arguments. Calendar and
                // SinglePicker take them in a different order and also receive the no-op noRefresh
                // callback.
                view = new DefineCommunitySelectView(activity, entity, screenWidth, false, "", "", map, initNavigation, 0, true);
            } else if ("DepartmentSelect".equals(widget)) {
                view = new DefineDepartmentSelectView(activity, entity, screenWidth, false, "", "", map, initNavigation, 0, true);
            } else if ("UserSelect".equals(widget)) {
                view = new DefineUserSelectView(activity, entity, screenWidth, false, "", "", map, initNavigation, 0, true);
            } else if ("KeywordSelect".equals(widget)) {
                view = new DefineKeyWordSelect(activity, entity, screenWidth, false, "", "", map, initNavigation, 0, true);
            } else if ("SingleSelect".equals(widget)) {
                view = new DefineSingleSelect(activity, entity, screenWidth, false, "", "", map, initNavigation, 0, true);
            } else if ("MultiSelect".equals(widget)) {
                view = new DefineMultiSelect(activity, entity, screenWidth, false, "", "", map, initNavigation, 0, true);
            } else if ("RegionSelect".equals(widget)) {
                view = new DefineRegionSelectView(activity, entity, screenWidth, false, "", "", map, initNavigation, 0, true);
            } else if ("Bound".equals(widget)) {
                view = new DefineBoundView(activity, entity, screenWidth, false, "", "", map, initNavigation, 0, true);
            } else if ("Calendar".equals(widget)) {
                view = new DefineCalendarView(activity, entity, screenWidth, false, map, noRefresh, initNavigation, "", "", 0, true);
            } else if ("SinglePicker".equals(widget)) {
                view = new DefineSinglePicker(activity, entity, screenWidth, map, noRefresh, false, initNavigation, "", "", 0, true);
            }
            if (view == null) {
                continue;
            }
            // A selector with a preset value shows that value in the main color instead of its own
            // default text.
            if (view instanceof DefineChooseView && !IsNullOrEmpty.isEmpty(entity.getValue())) {
                ((DefineChooseView) view).setText(entity.getValue());
                ((DefineChooseView) view).setTextColor(activity.getResources().getColor(R.color.main_color));
            }
            // Only MapObject views with a non-empty id are registered. A repeated id replaces the
            // earlier view in both maps.
            if (view instanceof MapObject && !IsNullOrEmpty.isEmpty(entity.getId())) {
                mapView.put(entity.getId(), (MapObject) view);
                if (mMapView != null) {
                    mMapView.put(entity.getId(), (MapObject) view);
                }
            }
            // The entity action is wired only on views that are not MapObject, so MapObject views
            // such as Single_NetImageView keep the click listener they set themselves.
            if (entity.getAction() != null && !(view instanceof MapObject)) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The clicked view and this instance's map are passed; the remaining
                        // ActionUtil arguments are null.
                        ActionUtil actionUtil = new ActionUtil(activity, entity.getAction(), v, null, map, null);
                        actionUtil.ActionClick();
                    }
                });
            }
            container.addView(view);
        }
    }

    // 标题 + 值 一行
    private View textView(DetailDataEntity entity) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(20, 20, 20, 20);
        // The title view is omitted when the title is empty, so the value takes the whole row.
        if (!IsNullOrEmpty.isEmpty(entity.getTitle())) {
            TextView tvTitle = new TextView(activity);
            tvTitle.setText(entity.getTitle());
            tvTitle.setTextColor(activity.getResources().getColor(R.color.font_text));
            tvTitle.setPadding(0, 0, 20, 0);
            layout.addView(tvTitle);
        }
        TextView tvValue = new TextView(activity);
        tvValue.setText(entity.getValue());
        // The font color must be something Color.parseColor accepts, such as #FF0000; a malformed
        // string throws IllegalArgumentException.
        if (!IsNullOrEmpty.isEmpty(entity.getFont_color())) {
            tvValue.setTextColor(Color.parseColor(entity.getFont_color()));
        }
        // Width 0 with weight 1 lets the value fill whatever space the title leaves.
        tvValue.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(tvValue);
        return layout;
    }

    /**
     * This instance field is assigned during construction, so it is already set when
     * initDetailView passes it to Calendar and SinglePicker, even though it is declared last.
     */
    private SelectCallBack noRefresh = new SelectCallBack() {
        public void onSelectedRefresh() {
        }
    };
}
