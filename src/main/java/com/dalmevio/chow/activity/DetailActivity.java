/*
 * Shows a detail page built from a JSON response fetched by POST. onCreate binds views and reads
 * intent extras, then getDetailData merges the postMap extra, the uri_param JSON and token/device
 * fields and posts them to baseUri (or a custom "http" host) plus actionUri. A response accepted
 * by CodeException.DealCode is passed to the handler as message 1; the handler parses it into
 * DetailEntity and rebuilds the title bar, content, top bar, bottom bar, bottom list and tool bar.
 * Reloads come from pull-to-refresh, the "refreshAction" broadcast, the URICallBack set on
 * ActionUtil, and Global.Back_refresh on resume. map holds chosen form values keyed by view id,
 * and mMapView maps ids to views; the "choosehouse" broadcast and onActivityResult write to both.
 */
package com.dalmevio.chow.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.URICallBack;
import com.dalmevio.chow.api.UrlManager;
import com.dalmevio.chow.broadcastReceiver.MapObject;
import com.dalmevio.chow.controlview.SupperVideoView;
import com.dalmevio.chow.controlview.UpImageView;
import com.dalmevio.chow.entity.ActionEntity;
import com.dalmevio.chow.entity.DetailDataEntity;
import com.dalmevio.chow.entity.DetailEntity;
import com.dalmevio.chow.entity.InputImageEntity;
import com.dalmevio.chow.entity.TempleEntity;
import com.dalmevio.chow.module.Global;
import com.dalmevio.chow.util.ActionUtil;
import com.dalmevio.chow.util.CodeException;
import com.dalmevio.chow.util.DrawableUtil;
import com.dalmevio.chow.util.ImageUtils;
import com.dalmevio.chow.util.InitNavigation;
import com.dalmevio.chow.util.IsNullOrEmpty;
import com.dalmevio.chow.util.JsonPaser;
import com.dalmevio.chow.util.NetTool;
import com.dalmevio.chow.view.BottombarView;
import com.dalmevio.chow.view.DetailView;
import com.dalmevio.chow.view.ItemView;
import com.dalmevio.chow.view.Single_NetImageView;
import com.dalmevio.chow.view.ToolBarView;
import com.example.eallnetwork.framework.FailCallback;
import com.example.eallnetwork.framework.NetworkFactory;
import com.example.eallnetwork.framework.SuccessfulCallback;
import com.example.eallnetwork.workUtils.OkhttpFactory;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as touch listener for the content, tvRight and the bottom bar, so any touch there slides
 * the tool bar away.
 */
public class DetailActivity extends BaseActivity implements View.OnTouchListener {
    private String TAG = "DetailActivity";
    //views
    @InjectView(R.id.topDetailBar)
    LinearLayout topDetailBar;
    @InjectView(R.id.iv_right)
    ImageView ivRight;
    @InjectView(R.id.ll_toolbar_container)
    LinearLayout llToolbarContainer;
    @InjectView(R.id.iv_menu)
    ImageView ivMenu;
    @InjectView(R.id.ll_textcontainer)
    LinearLayout llTextcontainer;
    @InjectView(R.id.fl_toolbar)
    FrameLayout flToolbar;
    @InjectView(R.id.ll_right)
    LinearLayout llRight;
    @InjectView(R.id.fll_right)
    LinearLayout fll_right;
    @InjectView(R.id.fl_container)
    FrameLayout flContainer;
    @InjectView(R.id.ll_bottombar_bar)
    LinearLayout llBottombarBar;
    @InjectView(R.id.ll_bottombar_list)
    LinearLayout llBottombarList;
    @InjectView(R.id.scrcoll_detail)
    NestedScrollView scrollDetail;

    @InjectView(R.id.rl_detail)
    RelativeLayout rlDetail;
    @InjectView(R.id.tv_line)
    TextView tvLine;
    private RelativeLayout rlTopcontainer;
    private LinearLayout llBottombar;
    private LinearLayout llToolbar;
    private LinearLayout llTopbar;
    private FrameLayout fl_title;
    /**
     * True while the tool bar is shown; closeToolbar and openToolbar flip it and skip the
     * animation when it already matches.
     */
    private boolean toolFlag = true;
    @InjectView(R.id.refresh_detail)
    SwipeRefreshLayout refreshDetail;
    //data
    private String actionUri, uri_param;
    /**
     * Read from the "isPage" extra; when true the top container is hidden and InitNavigation is
     * told of it.
     */
    private boolean isPage;
    /**
     * The "postMap" extra; every request copies its entries, and its "http" key replaces baseUri
     * as the host.
     */
    private Map<String, String> mapPost;
    /**
     * Static and shared with the video view; onKeyDown shrinks the video on back when this is
     * false instead of leaving.
     */
    public static boolean isPortrait = true;
    public static SupperVideoView supperVideoView;
    /**
     * Playback position saved in onPause and sought to again in onResume.
     */
    private int mPlayTime = 0;
    List<DetailDataEntity> dataEntities;
    private Handler handler;
    DetailEntity entity;
    /**
     * Form values keyed by view id; passed to DetailView, InitNavigation and ActionUtil and
     * updated when the user picks a value.
     */
    public Map map;
    private InitNavigation initNavigation;
    @InjectView(R.id.ll_back)
    LinearLayout llBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_right)
    TextView tvRight;
    @InjectView(R.id.ll_detail_container)
    LinearLayout llDetailContainer;
    @InjectView(R.id.ll_custom_back)
    ImageView llCustomBack;//hideTitle=true 时隐藏titlebar 用自定义的title
    /**
     * View id to view; given to DetailView and read here to fill in chosen values and images.
     */
    private Map<String, MapObject> mMapView;
    private InputActivity inputActivity;
    public static ActionEntity actionVideo;
    /**
     * Request code for image picking; ALBUM is compared against the result code to tell a
     * multi-image list from a single image.
     */
    public final int SELECT_IMAGE_RESULT_CODE = 200;
    public final int ALBUM = 202;

    /**
     * setContentView must come before ButterKnife.inject so the ids resolve, and initView must run
     * before getDetailData because it reads actionUri, uri_param and mapPost from the intent and
     * creates map and mMapView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_detail);
        ButterKnife.inject(this);
        initTitleBar("");
        initView();
        getDetailData();
        initRefresh();
        registerChooseHouseBroadcastReceiver();
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Sent only by the success callback of getDetailData, with the raw response
                    // body as obj.
                    case 1:
                        refreshDetail.setRefreshing(false);
                        dialog.dismiss();
                        String content = (String) msg.obj;
                        try {
                            JSONObject jsonobject = new JSONObject(content);
                            // Only code 0 rebuilds the page; any other code leaves the current
                            // views as they are.
                            if (jsonobject.optInt("code") == 0) {
                                entity = JsonPaser.parseDetail(DetailActivity.this, content);
                                if (entity != null) {
                                    dataEntities = entity.getData();
                                    initNavigation = new InitNavigation(DetailActivity.this, llBack, tvTitle, tvRight, ivRight, entity.getNavigation(), map, rlTopcontainer, tvLine);
                                    // With hideTitle the standard title bar is replaced by the
                                    // fl_title frame with a white back icon, and the right-side
                                    // actions go into fll_right.
                                    if (entity.getNavigation().isHideTitle()) {
                                        rlTopcontainer.setVisibility(View.GONE);
                                        fl_title.setVisibility(View.VISIBLE);
                                        DrawableUtil.tintDrawable(llCustomBack, ColorStateList.valueOf(Color.parseColor("#FFFFFF")));
                                        initNavigation.setLLRight(fll_right);
                                    } else {
                                        rlTopcontainer.setVisibility(View.VISIBLE);
                                        fl_title.setVisibility(View.GONE);
                                    }
                                    initNavigation.setIsPage(isPage);
                                    initNavigation.initTitleBar();
                                    initNavigation.setMulDetail(false);
                                    if (entity.getNavigation() != null) {
                                        String main_color = entity.getNavigation().getMain_color();
                                        // Color.parseColor needs "#RRGGBB" or "#AARRGGBB", so the
                                        // check demands "#" and more than six characters:
                                        // "#1A2B3C" (7) is applied, "#F00" (4) is skipped.
                                        if (!IsNullOrEmpty.isEmpty(main_color) && main_color.startsWith("#") && main_color.length() > 6) {
                                            rlDetail.setBackgroundColor(Color.parseColor(main_color));
                                        }
                                        if (entity.getNavigation().isLimit_back()) {
                                            llBack.setVisibility(View.GONE);
                                        }
                                    }
                                    // Each container is emptied before rebuilding so a refresh
                                    // replaces old views instead of stacking new ones under them.
                                    llDetailContainer.removeAllViews();
                                    DetailView detailView = new DetailView(DetailActivity.this, dataEntities, savedInstanceState, llBack, tvTitle, tvRight, ivRight, entity.getNavigation(), map, rlTopcontainer, tvLine, false, false, llBottombar, llToolbar, rlDetail, llDetailContainer, initNavigation, mMapView, inputActivity, screenWidth);
                                    detailView.initDetailView(llDetailContainer);
                                    // The top detail bar uses the short DetailView constructor,
                                    // without the navigation views or shared id map.
                                    DetailView topdetailView = new DetailView(DetailActivity.this, entity.getTopDetailbar(), screenWidth, map);
                                    topdetailView.initDetailView(topDetailBar);
                                    if (entity.getTopBar() != null) {
                                        llTopbar.setVisibility(View.VISIBLE);
                                        llTopbar.removeAllViews();
                                        DetailView detailView_top = new DetailView(DetailActivity.this, entity.getTopBar(), savedInstanceState, llBack, tvTitle, tvRight, ivRight, entity.getNavigation(), map, rlTopcontainer, tvLine, false, false, llBottombar, llToolbar, rlDetail, llDetailContainer, initNavigation, mMapView, inputActivity, screenWidth);
                                        detailView_top.initDetailView(llTopbar);
                                    } else {
                                        llTopbar.setVisibility(View.GONE);
                                    }
                                    // The bottom bar shows only for a non-empty list; an empty or
                                    // null list hides it.
                                    if (entity.getBottomBar() != null && entity.getBottomBar().size() > 0) {
                                        llBottombarBar.setVisibility(View.VISIBLE);
                                        llBottombarBar.removeAllViews();
                                        BottombarView bottombarView = new BottombarView(DetailActivity.this, entity.getBottomBar());
                                        llBottombarBar.addView(bottombarView.initBottomView());
                                    } else {
                                        llBottombarBar.setVisibility(View.GONE);
                                    }
                                    if (entity.getBottomListBar() != null) {
                                        llBottombarList.setVisibility(View.VISIBLE);
                                        llBottombarList.removeAllViews();
                                        LinearLayout layout_units = new LinearLayout(DetailActivity.this);
                                        layout_units.setOrientation(LinearLayout.VERTICAL);
                                        layout_units.removeAllViews();
                                        String strMap = entity.getBottomListBar().getData();
                                        List<Map<String, Object>> listmap = new ArrayList<Map<String, Object>>();
                                        // data must look like a JSON array; otherwise the list
                                        // area stays visible but empty.
                                        if (!IsNullOrEmpty.isEmpty(strMap) && strMap.startsWith("[") && strMap.endsWith("]")) {
                                            try {
                                                JSONArray jsonArray = new JSONArray(strMap);
                                                List<List<TempleEntity>> templeEntities = entity.getBottomListBar().getTemples();
                                                // Keys come from the row templates and the click
                                                // setting and decide which fields parseListMap takes
                                                // from each array element.
                                                List<String> keys = JsonPaser.getKeys(templeEntities, entity.getBottomListBar().getClick());
                                                List<Map<String, Object>> strMaps = JsonPaser.parseListMap(DetailActivity.this, jsonArray, keys);
                                                // The row container is added only when at least one
                                                // row was parsed, and only once after all rows are
                                                // in it.
                                                if (strMaps != null && strMaps.size() > 0) {
                                                    for (int m = 0; m < strMaps.size(); m++) {
                                                        ItemView itemView = new ItemView(DetailActivity.this, strMaps.get(m), templeEntities, screenWidth);
                                                        layout_units.addView(itemView.initItemView(strMaps.get(m), templeEntities));
                                                    }
                                                    // 容器只能添加一次
                                                    llBottombarList.addView(layout_units);
                                                }
                                            } catch (JSONException e) {
                                                // A malformed array is only printed; the rest of the
                                                // page still builds.
                                                e.printStackTrace();
                                            }

                                        }
                                    } else {
                                        llBottombarList.setVisibility(View.GONE);
                                    }
                                    // Two ToolBarView objects are built from the same list, one
                                    // for the icon column and one for the label column; ivMenu
                                    // toggles the whole tool bar.
                                    if (entity.getToolBar() != null && entity.getToolBar().size() > 0) {
                                        llToolbar.setVisibility(View.VISIBLE);
                                        llToolbarContainer.removeAllViews();
                                        ToolBarView toolBarView = new ToolBarView(DetailActivity.this, entity.getToolBar());
                                        llToolbarContainer.addView(toolBarView.initToolBar());
                                        llTextcontainer.removeAllViews();
                                        ToolBarView textBarView = new ToolBarView(DetailActivity.this, entity.getToolBar());
                                        llTextcontainer.addView(textBarView.initTextView());
                                        ivMenu.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (toolFlag) {
                                                    closeToolbar();
                                                } else {
                                                    openToolbar();
                                                }
                                            }
                                        });
                                    } else {
                                        llToolbar.setVisibility(View.GONE);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // A response that is not JSON is shown raw in the error dialog.
                            NetTool.showExceptionDialog(DetailActivity.this, content);
                            e.printStackTrace();
                        }
                        break;
                }
            }
        };
    }

    /**
     * Finds the views that are not injected, attaches the touch listener that closes the tool bar,
     * and reads the intent extras that drive the request.
     */
    private void initView() {
        initSharePrefrence();
        rlTopcontainer = (RelativeLayout) findViewById(R.id.rl_topcontainer);
        llBottombar = (LinearLayout) findViewById(R.id.ll_bottombar);
        llToolbar = (LinearLayout) findViewById(R.id.ll_toolbar);
        llTopbar = (LinearLayout) findViewById(R.id.ll_topbar);
        fl_title = (FrameLayout) findViewById(R.id.fl_title);
        llDetailContainer.setOnTouchListener(this);
        tvRight.setOnTouchListener(this);
        llBottombar.setOnTouchListener(this);
        uri_param = getIntent().getStringExtra("uri_param");
        actionUri = getIntent().getStringExtra("actionUri");
        isPage = getIntent().getBooleanExtra("isPage", false);
        if (isPage) {
            rlTopcontainer.setVisibility(View.GONE);
        }
        llCustomBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Unchecked cast; mapPost is null when the extra is absent, and getDetailData then skips
        // copying it.
        mapPost = (Map<String, String>) getIntent().getSerializableExtra("postMap");
        map = new HashMap<String, Object>();
        tvRight.setVisibility(View.GONE);
        ivRight.setVisibility(View.GONE);
        tvTitle.setText("");
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mMapView = new HashMap<String, MapObject>();
        // Used as a helper that holds the picked upload URLs and files and the camera image path,
        // not started as an activity.
        inputActivity = new InputActivity();
        // Lets ActionUtil reload this page through callBack with a new uri and parameters.
        ActionUtil.setURICallBack(callBack);
    }

    private void initRefresh() {
        refreshDetail.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getDetailData();
            }
        });
    }

    /**
     * Re-sets callBack, which onStop clears, and re-registers refreshReceiver, which onPause
     * unregisters, so both are live only while in front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ActionUtil.setURICallBack(callBack);
        registerRefreshBroadcastReceiver();
        // Reloads on return only when Back_Top is false, Back_refresh is set and Back_Index is 0;
        // the flag is then cleared so the reload happens once.
        if (!Global.Back_Top) {
            if (Global.Back_refresh && Global.Back_Index == 0) {
                getDetailData();
                Global.Back_refresh = false;
            }
            if (null != supperVideoView) {
                supperVideoView.seekToPlay(mPlayTime);
            }
        }
    }

    /**
     * Saves the video position before pausing so onResume can continue from it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (null != supperVideoView) {
            supperVideoView.onPause();
            mPlayTime = supperVideoView.getCurrentTime();
        }
        if (refreshReceiver != null) {
            this.unregisterReceiver(refreshReceiver);
        }
    }

    /**
     * Opens the popup from Global.popEntity anchored on the bottom bar.
     */
    public void showBottomPopView() {
        updatePopwindow(llBottombar, Global.popEntity);
    }

    public void uploadAvatar() {
        UploadCropAvatar(llBottombar, Global.actionEntity);
    }

    /**
     * 隐藏工具栏
     */
    private void closeToolbar() {
        // onTouch calls this on every touch, so the toolFlag check keeps the slide-out animation
        // from replaying; INVISIBLE keeps the bar's space in the layout.
        if (toolFlag) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_right_out);
            flToolbar.startAnimation(animation);
            flToolbar.setVisibility(View.INVISIBLE);
            toolFlag = false;
        }
    }

    /**
     * 显示工具栏
     */
    private void openToolbar() {
        if (!toolFlag) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
            flToolbar.startAnimation(animation);
            flToolbar.setVisibility(View.VISIBLE);
            toolFlag = true;
        }
    }

    /**
     * Clears the shared view map, shows the progress dialog, merges parameters and posts them;
     * results come back through the two callbacks.
     */
    private void getDetailData() {
        DetailView.clearMapView();
        dialog.show();
        NetworkFactory mFactory = OkhttpFactory.getInstance();
        final SuccessfulCallback successfulCallback = new SuccessfulCallback() {
            @Override
            public void success(String response) {
                dialog.dismiss();
                refreshDetail.setRefreshing(false);
                if (response != null) {
                    // Only a response that DealCode accepts goes to the handler, while
                    // checkVersion runs on every non-null response.
                    if (CodeException.DealCode(DetailActivity.this, response)) {
                        Message message = new Message();
                        message.what = 1;
                        message.obj = response;
                        handler.sendMessage(message);
                    }
                    checkVersion(response);
                }
            }

            // Stream responses are ignored.
            @Override
            public void success(InputStream response, long contentLength) {

            }
        };
        final FailCallback failCallback = new FailCallback() {
            @Override
            public void fail(String throwable) {
                dialog.dismiss();
                refreshDetail.setRefreshing(false);
                NetTool.showExceptionDialog(DetailActivity.this, throwable);
            }
        };
        // This local map holds only request parameters and hides the field map of form values
        // inside this method.
        HashMap<String, String> map = new HashMap<String, String>();
        String httpUri = "";
        if (null != mapPost) {
            for (String key : mapPost.keySet()) {
                map.put(key, mapPost.get(key));
                if (key.equals("http")) {
                    // The "http" entry chooses the host, and is also sent as an ordinary
                    // parameter.
                    httpUri = mapPost.get(key);//拿后台自定义的第三方接口
                }
            }
        }
        // Empty or "{}" adds nothing; otherwise each key replaces any same key from postMap, so
        // postMap {"id":"1"} with uri_param {"id":"2"} sends id=2. Bad JSON is printed and keys
        // read before the error stay.
        if (IsNullOrEmpty.isEmpty(uri_param) || "{}".equals(uri_param)) {
        } else {
            try {
                JSONObject jsonObject = new JSONObject(uri_param);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = jsonObject.getString(key);
                    map.put(key, value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        UrlManager urlManager = new UrlManager(this);
        // The fixed fields are put last, so they override same-named keys from postMap or
        // uri_param.
        map.put("token", urlManager.getOnlyToken());
        map.put("b_v", urlManager.getVersion());
        map.put("b_p", "android");
        map.put("udid", urlManager.getUdId());
        map.put("b_w", UrlManager.getScreenWidth(DetailActivity.this) + "");
        String url = "";
        if (!IsNullOrEmpty.isEmpty(httpUri)) {
            // The host and path are joined with no separator added, so either side must carry the
            // slash.
            url = httpUri + actionUri;//接口非空，拿后台定义的接口地址
        } else {
            url = baseUri + actionUri;
        }
        try {
            mFactory.start(NetworkFactory.POST, url, map, successfulCallback, failCallback);
        } catch (Exception e) {
            // An exception thrown while starting the request is shown in the error dialog.
            NetTool.showExceptionDialog(DetailActivity.this, e.getMessage());
            e.printStackTrace();
        }
    }

    public void registerRefreshBroadcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("refreshAction");
        registerReceiver(refreshReceiver, myIntentFilter);
    }

    // 刷新详情列表
    BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        // Reloads and clears Global.Back_refresh so the next onResume does not reload the page
        // again.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("refreshAction")) {
                getDetailData();
                Global.Back_refresh = false;
            }
        }
    };

    /**
     * Clears callBack so ActionUtil cannot reload this page while it is hidden; onResume sets it
     * again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        ActionUtil.clearURICallBack();
    }

    /**
     * Reports the video end point, if an action was set, then always finishes; the time is divided
     * by 1000 with integer division, so 83500 is sent as "83".
     */
    public void sendPlayTime() {
        if (null != actionVideo) {
            Map<String, String> mapPost = new HashMap<String, String>();
            mapPost.put("end", supperVideoView.getCurrentTime() / 1000 + "");
            ActionUtil actionUtil = new ActionUtil(DetailActivity.this, actionVideo, null, mapPost, map, null);
            actionUtil.ActionClick();
        }
        this.finish();
    }

    /**
     * 根据回调的uri和参数重新加载详情
     */
    URICallBack callBack = new URICallBack() {
        // An empty uri or parameter string keeps the previous value; the page reloads in both
        // cases.
        @Override
        public void call(String uri, String uri_params) {
            if (!TextUtils.isEmpty(uri)) {
                actionUri = uri;
            }
            if (!TextUtils.isEmpty(uri_params)) {
                uri_param = uri_params;
            }
            getDetailData();
        }
    };

    /**
     * Unregisters the receiver registered in onCreate, so it lives for the whole activity and not
     * just while it is resumed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (chooseHouseReceiver != null) {
            this.unregisterReceiver(chooseHouseReceiver);
        }
    }

    /**
     * Back is handled in order: limit_back blocks it, a back_action runs that action instead, a
     * landscape video shrinks, otherwise sendPlayTime finishes the page and super handles the key
     * as well. Other keys, or no loaded page, go straight to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && entity != null && entity.getNavigation() != null) {
            if (entity.getNavigation().isLimit_back()) {
                return false;
            }
            if (entity.getNavigation().getBack_action() != null) {
                ActionUtil actionUtil = new ActionUtil(DetailActivity.this, entity.getNavigation().getBack_action(), llBack, null, map, null);
                actionUtil.ActionClick();
                return false;
            }
            if (!isPortrait) {
                supperVideoView.toSmall();
                return true;
            } else {
                sendPlayTime();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns false so the touch still reaches the view after the tool bar closes.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        closeToolbar();
        return false;
    }

    /**
     * 选择后回填对应view的广播
     */
    BroadcastReceiver chooseHouseReceiver = new BroadcastReceiver() {
        // Shows the chosen value in the view with that id, if there is one; the json is stored
        // under the id even when no view is found, and the navigation gets the updated map.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("choosehouse")) {
                String value = intent.getStringExtra("value");
                String json = intent.getStringExtra("json");
                String id = intent.getStringExtra("id");
                if (null != mMapView && !IsNullOrEmpty.isEmpty(value) && null != mMapView.get(id)) {
                    ((TextView) mMapView.get(id)).setText(value);
                    ((TextView) mMapView.get(id)).setTextColor(getResources().getColor(R.color.main_color));
                }
                map.put(id, json);
                initNavigation.updateMap(map);
            }
        }
    };

    /**
     * Registered once in onCreate, unlike refreshReceiver which follows resume and pause.
     */
    public void registerChooseHouseBroadcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("choosehouse");
        registerReceiver(chooseHouseReceiver, myIntentFilter);
    }

    /**
     * Both getters pass through to inputActivity, which holds the picked upload URLs and files.
     */
    public Map<String, String> getAllUrlMap() {
        return inputActivity.getAllUrlMap();
    }

    public Map<String, File[]> getAllFileMap() {
        return inputActivity.getAllFileMap();
    }

    public NestedScrollView getScrollView() {
        return scrollDetail;
    }

    /**
     * A picked image comes back as a data Uri; without one, the camera path kept in inputActivity
     * is used.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_IMAGE_RESULT_CODE && resultCode == RESULT_OK) {
            //图片路径
            String imagePath = null;
            if (null != data && null != data.getData()) {
                //获取图片路径
                imagePath = ImageUtils.getFilePathByFileUri(this, data.getData());
            } else {
                imagePath = inputActivity.mImagePath;
            }
            //设置显示图片
            InputImageEntity entity = new InputImageEntity();
            // Each image becomes an entry of type 1 whose value is a file path, and
            // Global.UpImageId picks which UpImageView shows them.
            entity.setType(1);
            entity.setValue(imagePath);
            List<InputImageEntity> list = new ArrayList<InputImageEntity>();
            list.add(entity);
            if (!IsNullOrEmpty.isEmpty(Global.UpImageId)) {
                ((UpImageView) mMapView.get(Global.UpImageId)).updateView(list);
            }
        } else if (null != data) {
            // The ALBUM result carries a list of paths, each turned into its own type 1 entry.
            if (requestCode == SELECT_IMAGE_RESULT_CODE && resultCode == ALBUM) {
                //返回选择图片
                List<String> selectedimages = data.getStringArrayListExtra("selectedimages");
                if (null != selectedimages && selectedimages.size() > 0) {
                    List<InputImageEntity> list = new ArrayList<InputImageEntity>();
                    for (int i = 0; i < selectedimages.size(); i++) {
                        InputImageEntity entity = new InputImageEntity();
                        entity.setType(1);
                        entity.setValue(selectedimages.get(i));
                        list.add(entity);
                    }
                    //设置显示图片
                    if (!IsNullOrEmpty.isEmpty(Global.UpImageId)) {
                        ((UpImageView) mMapView.get(Global.UpImageId)).updateView(list);
                    }
                }
            } else if (requestCode == 26742 && resultCode == 2152) {
                // 如果是需要用户选定后赋值的话， 需要将选择的数据set 到map 对应的view 上，并放在map中
                String value = data.getStringExtra("value");
                // The value is shown on a Single_NetImageView and the json stored under the id;
                // the navigation map is not updated in this branch.
                String id = data.getStringExtra("id");
                String json = data.getStringExtra("json");
                ((Single_NetImageView) mMapView.get(id)).setSingleView(value);
                map.put(id, json);
            } else {
                // Any other result fills a text view: value uses the main color, else name uses
                // font_text, else the placeholder uses font_text2.
                String value = data.getStringExtra("value");
                String id = data.getStringExtra("id");
                String json = data.getStringExtra("json");
                String name = data.getStringExtra("name");
                String placeHolder = data.getStringExtra("placeHolder");
                if (!IsNullOrEmpty.isEmpty(id) && null != mMapView) {
                    if (!IsNullOrEmpty.isEmpty(value)) {
                        ((TextView) mMapView.get(id)).setText(value);
                        ((TextView) mMapView.get(id)).setTextColor(getResources().getColor(R.color.main_color));
                    } else if (!IsNullOrEmpty.isEmpty(name)) {
                        ((TextView) mMapView.get(id)).setText(name);
                        ((TextView) mMapView.get(id)).setTextColor(getResources().getColor(R.color.font_text));
                    } else {
                        ((TextView) mMapView.get(id)).setText(placeHolder);
                        ((TextView) mMapView.get(id)).setTextColor(getResources().getColor(R.color.font_text2));
                    }
                    // The json is kept under the view id and pushed to the navigation so its
                    // actions see the new value.
                    map.put(id, json);
                    initNavigation.updateMap(map);
                }
            }
        }
    }

}
