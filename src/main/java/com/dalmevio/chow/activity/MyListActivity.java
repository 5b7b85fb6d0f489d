/*
 * Shows a list screen described by the server. It first fetches a layout description, then builds
 * the title, search, sort and multi-select bars from it, and finally loads rows page by page.
 * getListData fills entity, navigationEntity and searchbarentities, calls initListView and posts
 * LIST_DATA_SUCCESS. The handler then builds the bars, derives keys with getKeys and calls getData
 * for page 1. getData posts each reply back to the handler under its state code: DATA_SUCCESS
 * replaces the rows and 1 appends the next page. Every reload path reads the shared fields page,
 * map, mapPost, httpUri and selectSort to build its request parameters.
 */
package com.dalmevio.chow.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dalmevio.chow.R;
import com.dalmevio.chow.URICallBack;
import com.dalmevio.chow.adapter.MyListAdapter;
import com.dalmevio.chow.api.UrlManager;
import com.dalmevio.chow.broadcastReceiver.MapObject;
import com.dalmevio.chow.controlview.KeyWordSearchView;
import com.dalmevio.chow.controlview.MoreView;
import com.dalmevio.chow.definewidget.DefineBoundView;
import com.dalmevio.chow.definewidget.DefineCalendarView;
import com.dalmevio.chow.definewidget.DefineCommunitySelectView;
import com.dalmevio.chow.definewidget.DefineDepartmentSelectView;
import com.dalmevio.chow.definewidget.DefineKeyWordSelect;
import com.dalmevio.chow.definewidget.DefineMultiSelect;
import com.dalmevio.chow.definewidget.DefineRegionSelectView;
import com.dalmevio.chow.definewidget.DefineSinglePicker;
import com.dalmevio.chow.definewidget.DefineSingleSelect;
import com.dalmevio.chow.definewidget.DefineUserSelectView;
import com.dalmevio.chow.entity.ActionEntity;
import com.dalmevio.chow.entity.ListHeadEntity;
import com.dalmevio.chow.entity.ListOtherEntity;
import com.dalmevio.chow.entity.ListSort;
import com.dalmevio.chow.entity.MessageItem;
import com.dalmevio.chow.entity.MultiSelectEntity;
import com.dalmevio.chow.entity.MyListDataEntity;
import com.dalmevio.chow.entity.MyListEntity;
import com.dalmevio.chow.entity.NavigationEntity;
import com.dalmevio.chow.entity.ParamEntity;
import com.dalmevio.chow.entity.SwipeEntity;
import com.dalmevio.chow.entity.TempleEntity;
import com.dalmevio.chow.entity.WidgetEntity;
import com.dalmevio.chow.module.Global;
import com.dalmevio.chow.service.SelectCallBack;
import com.dalmevio.chow.util.ActionUtil;
import com.dalmevio.chow.util.CodeException;
import com.dalmevio.chow.util.DisplayUtil;
import com.dalmevio.chow.util.InitNavigation;
import com.dalmevio.chow.util.IsNullOrEmpty;
import com.dalmevio.chow.util.JsonPaser;
import com.dalmevio.chow.util.NetTool;
import com.dalmevio.chow.view.DetailView;
import com.dalmevio.chow.view.ListViewCompat;
import com.dalmevio.chow.view.SlideView;
import com.example.eallnetwork.framework.FailCallback;
import com.example.eallnetwork.framework.NetworkFactory;
import com.example.eallnetwork.framework.SuccessfulCallback;
import com.example.eallnetwork.workUtils.OkhttpFactory;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyListActivity extends BaseActivity implements OnClickListener,
		SlideView.OnSlideListener, ListViewCompat.OnLoadListener {

	/**
	 * These fields are filled by ButterKnife.inject in onCreate through the generated injector,
	 * and they stay null until that call.
	 */
	@InjectView(R.id.ll_back) LinearLayout llBack;
	@InjectView(R.id.iv_right) ImageView ivRight;
	@InjectView(R.id.tv_right) TextView tvRight;
	@InjectView(R.id.ll_right) LinearLayout llRight;
	@InjectView(R.id.tv_title) TextView tvTitle;
	@InjectView(R.id.tv_line) TextView tvLine;
	@InjectView(R.id.rl_topcontainer) RelativeLayout rlTopcontainer;
	@InjectView(R.id.view_header) LinearLayout viewHeader;
	@InjectView(R.id.view_detail) LinearLayout viewDetail;
	@InjectView(R.id.ll_searchbar) LinearLayout llSearchbar;
	@InjectView(R.id.ll_bottombar) LinearLayout llBottombar;
	@InjectView(R.id.listView) ListViewCompat listView;
	@InjectView(R.id.refresh) SwipeRefreshLayout refresh;
	@InjectView(R.id.iv_empty) ImageView ivEmpty;
	@InjectView(R.id.tv_no_data_desc) TextView tvNoDataDesc;
	@InjectView(R.id.ll_nodata) LinearLayout llNodata;
	@InjectView(R.id.ll_main) RelativeLayout llMain;

	@InjectView(R.id.listSortControlTV) TextView listSortControlTV;
	@InjectView(R.id.list_sortLL) LinearLayout list_sortLL;//排序
	@InjectView(R.id.sortControlRootRL) RelativeLayout sortControlRootRL;
	@InjectView(R.id.list_all) TextView list_all;//全选按钮
	@InjectView(R.id.list_delete) TextView list_delete;//删除按钮
	@InjectView(R.id.ll_check) LinearLayout ll_check;

	private static final String TAG = "MyListActivity";
	/**
	 * These are the handler message codes. getData forwards its state argument as msg.what, and
	 * the handler also uses the literals 1 (next page appended) and 5 (reply text was null).
	 */
	private static final int DATA_FAILED = 100;
	private static final int LIST_DATA_SUCCESS = 101;
	private static final int DATA_SUCCESS = 102;
	private static final int DATA_COMPLETE = 105;//数据加载完毕

	private KeyWordSearchView[] keyWordSearchViews;
	private NavigationEntity navigationEntity;
	private ScrollView scrollview;
	/**
	 * Holds filter values keyed by search-widget id. The search widgets and onActivityResult write
	 * into it, and getData copies it into every request. initSearchBar replaces it with a new
	 * empty map each time it runs.
	 */
	private Map map;
	/**
	 * Holds search widgets by their entity id, so onActivityResult can update the label of the
	 * widget that a returned result belongs to.
	 */
	private Map<String, MapObject> mMapView;
	private MyListEntity myListEntity;
	/**
	 * Read from the intent. When it is true, the top container is hidden and the layout request is
	 * a paged GET to baseUri + finaluri instead of a bare GET to finaluri.
	 */
	private boolean isPage;
	/**
	 * Set from the layout reply's data.page_size, or 20 when that is 0 or absent. It is sent with
	 * each request and compared with the row count of each reply.
	 */
	private int pagesize;
	private Bundle savedInstance;
	/**
	 * Address of the layout description. It comes from the "uri" extra or, when that is null or
	 * empty, from "actionUri", and the URI callback can replace it.
	 */
	private String finaluri;
	private InputActivity inputActivity;
	private ListOtherEntity otherEntity;
	private MyListDataEntity entity;
	/**
	 * JSON object text whose key/value pairs become query params of the paged layout request in
	 * getListData.
	 */
	private String uri_param;
	private UrlManager urlManager;
	private MoreView[] moreViews;
	private MyListAdapter adapter;
	/**
	 * Rows backing the adapter. initListView creates the list, each DATA_SUCCESS clears it and
	 * refills it, and each case-1 reply appends to it.
	 */
	private List<MessageItem> messageItems;
	private InitNavigation initNavigation;
	List<ListSort> listsort;
	/**
	 * Sort value sent as the "sort" param, and the menu index shown highlighted. They stay "" and
	 * 0 until the user picks an entry in addSortList.
	 */
	String selectSort = "";
	int selectPosition = 0;
	private int width = 0;
	/**
	 * Base address taken from an "http" key in the entity's uri_param. When it is set, it replaces
	 * baseUri in front of entity.getUri() in every data request.
	 */
	private String httpUri;
	/**
	 * 1-based page number. Every full reload resets it to 1 and onLoad increments it.
	 */
	private int page = 1;
	/**
	 * Every pair of the entity's uri_param, "http" included. getData merges it after map, so its
	 * values win when both use the same key.
	 */
	private Map<String, String> mapPost;
	/**
	 * True when the entity defines swipe actions. ListMessageItem passes it to every new
	 * SlideView.
	 */
	private boolean swipeFlag = false;
	/**
	 * The row last reported as slid open, kept so onSlide can close it when a different row opens.
	 */
	private SlideView mLastSlideViewWithStatusOn;
	Handler handler;

	// URI接口回调：更新请求地址和参数后重新获取列表
	URICallBack callBack = new URICallBack() {
		// An empty argument keeps the current value, so a caller can change only the address or
		// only the params. Either way the whole layout is fetched again and the screen is rebuilt
		// from it.
		@Override
		public void call(String uri, String uri_params) {
			if (!TextUtils.isEmpty(uri)) {
				finaluri = uri;
			}
			if (!TextUtils.isEmpty(uri_params)) {
				uri_param = uri_params;
			}
			getListData();
		}
	};

	@Override
	@SuppressLint("HandlerLeak")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_mylist);
		ButterKnife.inject(this);
		// The edit label is added hidden to the right of the title bar. LIST_DATA_SUCCESS shows
		// it, with the multi-select right title, only when the list defines multi-select.
		rightEdit = new TextView(this);
		rightEdit.setText("编辑");
		rightEdit.setVisibility(View.GONE);
		llRight.addView(rightEdit);
		initSharePrefrence();
		savedInstance = savedInstanceState;
		urlManager = new UrlManager(this);
		WindowManager wm = this.getWindowManager();
		// Screen width in pixels. initSearchBar splits it evenly among the search-bar cells.
		width = wm.getDefaultDisplay().getWidth();
		finaluri = getIntent().getStringExtra("uri");
		if (finaluri == null || "".equals(finaluri)) {
			finaluri = getIntent().getStringExtra("actionUri");
		}
		uri_param = getIntent().getStringExtra("uri_param");
		isPage = getIntent().getBooleanExtra("isPage", false);
		if (isPage) {
			rlTopcontainer.setVisibility(View.GONE);
		}
		initTitleBar("");
		mapPost = new HashMap<String, String>();
		inputActivity = new InputActivity();
		// 设置URI接口回调
		ActionUtil.setURICallBack(callBack);
		// Starts the layout request. Its outcome reaches the handler assigned below as
		// LIST_DATA_SUCCESS or DATA_FAILED.
		getListData();
		// 下拉刷新
		initRefresh();

		// All UI updates for network replies run here on the main thread. msg.what selects the
		// step, and msg.obj carries the raw reply text for DATA_SUCCESS and case 1.
		handler = new Handler() {// handler就是Handler这个类的对象
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// result and maps start empty, so a branch that parses nothing still works with a
				// size of 0.
				List<MessageItem> result = new ArrayList<MessageItem>();
				List<Map<String, Object>> maps = new ArrayList<Map<String,Object>>();
				switch (msg.what) {
				// A full reload reply hides the dialog and both refresh indicators, then replaces
				// every row with the parsed ones.
				case DATA_SUCCESS:
					dialog.dismiss();
					listView.setVisibility(View.VISIBLE);
					refresh.setRefreshing(false);
					listView.onRefreshComplete();
					messageItems.clear();
					String obj = (String) msg.obj;

					try {
						JSONObject object = new JSONObject(obj);
						// Rows are parsed only when the reply's code is 0. Any other code leaves
						// maps empty, and the list is then treated as having no data.
						int code = object.optInt("code");
						if (code==0) {
							
							// parseListMap is given keys, the field names that getKeys collected
							// from the layout's templates and actions.
							maps = JsonPaser.parseListMap( MyListActivity.this,obj,keys);
						}
					} catch (JSONException e2) {
						NetTool.showExceptionDialog(MyListActivity.this,e2.getMessage());
						e2.printStackTrace();
						// A reply that is not valid JSON ends the case here, after an error
						// dialog, with the old rows already cleared.
						break;
					}
					//解析列表的每一个数据
					result = ListMessageItem(maps);

					messageItems.addAll(result);

					// Header and detail data come from the same reply text. When otherEntity is
					// null, nothing after this runs, including adapter creation and the last-page
					// check.
					otherEntity = JsonPaser.parseListOther(
							MyListActivity.this, obj);
					if (otherEntity != null) {
						drawHeaderView(otherEntity);

						if (messageItems.size() == 0 || messageItems == null) {
							llNodata.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);
							if (!IsNullOrEmpty.isEmpty(otherEntity.getNo_data_desc())) {
								tvNoDataDesc.setText(otherEntity.getNo_data_desc());
							}else {
								tvNoDataDesc.setText(getString(R.string.no_data_desc));
							}
							listView.onRefreshComplete();

						}
						else {
							listView.onRefreshComplete();
							llNodata.setVisibility(View.GONE);
							// Each first-page reply builds a new adapter over messageItems.
							// Appended pages (case 1) reuse it through notifyDataSetChanged.
							adapter = new MyListAdapter(MyListActivity.this,
									messageItems, entity, baseUri);
							listView.setAdapter(adapter);
							// On each check change, the row's value under the multi-select
							// param_value key is added to or removed from the param_value set.
							// checkParamValue then enables the bottom action only while the set is
							// not empty. Because it is a HashSet, the same value selected twice is
							// stored once.
							adapter.setMultiSelectListener(new MultiSelectListener() {

								@Override
								public void addData(Map<String, Object> data) {
									param_value.add(data.get(entity.getMultiSelect()
											.getParam_value()));
									checkParamValue(param_value);
								}

								@Override
								public void remove(Map<String, Object> data) {
									param_value.remove(data.get(entity.getMultiSelect()
											.getParam_value()));
									checkParamValue(param_value);
								}

							});
						}
						if (maps != null) {
							// A reply shorter than pagesize takes the onLoadComplete branch, for
							// example 7 rows when pagesize is 20. A full page of 20 takes
							// onRefreshComplete. Both report the number of new rows to the list.
							if (maps.size() < MyListActivity.this.pagesize)
							{
								listView.onLoadComplete();
								listView.setResultSize(result.size());
							} else {
								listView.onRefreshComplete();
								listView.setResultSize(result.size());
							}
						}


					}
					break;
				// Posted for failed requests and for a missing address. It clears the dialog and
				// the refresh indicator and leaves the current rows in place.
				case DATA_FAILED:
					dialog.dismiss();
					listView.setVisibility(View.VISIBLE);
					refresh.setRefreshing(false);
					listView.onLoadComplete();
					Toast.makeText(MyListActivity.this,
							getString(R.string.failed_to_get_data),
							Toast.LENGTH_SHORT).show();
					break;
				// result is still the empty list created above, so the list is told 0 new rows
				// here.
				case DATA_COMPLETE:
					listView.onLoadComplete();
					listView.setResultSize(result.size());
					adapter.notifyDataSetChanged();
					Toast.makeText(MyListActivity.this, getResources().getString(R.string.load_full), Toast.LENGTH_SHORT).show();
					break;
				case LIST_DATA_SUCCESS:
					listView.setVisibility(View.VISIBLE);
					// The title bar is built only now, once the layout reply has supplied
					// navigationEntity.
					initNavigation = new InitNavigation(MyListActivity.this,
							llBack, tvTitle, tvRight, ivRight, navigationEntity, map,
							rlTopcontainer, tvLine);
					initNavigation.setIsPage(isPage);
					initNavigation.initTitleBar();
					MultiSelectEntity multiSelect = entity.getMultiSelect();
					if (multiSelect != null) {
						rightEdit.setText(multiSelect.getRightTitle());
						rightEdit.setVisibility(View.VISIBLE);
					}

					if (navigationEntity != null) {
						String main_color = navigationEntity.getMain_color();
						// The colour is applied only when the string starts with # and is longer
						// than 6 characters, as in "#3F51B5". Shorter forms such as "#FFF" are
						// ignored.
						if (!IsNullOrEmpty.isEmpty(main_color) && main_color.startsWith("#") && main_color.length() > 6)
							llMain.setBackgroundColor(Color.parseColor(main_color));
					}

					// The search bar is built before the first data request. initSearchBar creates
					// new map and mMapView instances each time it runs.
					try {
						if (searchbarentities != null
								&& searchbarentities.size() > 0)
							initSearchBar();
						else {
							llSearchbar.setVisibility(View.GONE);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// keys must be set before the DATA_SUCCESS reply is parsed, because that case
					// passes it to parseListMap.
					keys = getKeys(entity);
					
					try {
						// This is the sequence every full reload shares. The entity's uri_param is
						// applied to httpUri and mapPost, then the current page is requested from
						// httpUri or, when that is empty, from baseUri.
						dialog.show();
						// 请求带参数的URI
						if (entity!=null) {
							if (!IsNullOrEmpty.isEmpty(entity.getUri_param())) {
								getUriParam(entity.getUri_param());
							}
						}
						if (IsNullOrEmpty.isEmpty(httpUri)) {
							getData(baseUri + entity.getUri(), DATA_SUCCESS, page);
						} else {
							getData(httpUri + entity.getUri(), DATA_SUCCESS, page);
						}
					} catch (UnsupportedEncodingException e) {
						NetTool.showExceptionDialog(MyListActivity.this,e.getMessage());
						e.printStackTrace();
					} catch (JSONException e) {
						NetTool.showExceptionDialog(MyListActivity.this,e.getMessage());
						e.printStackTrace();
					}
					break;
				// Case 1 is the state onLoad passes to getData. The next page's rows are appended
				// to the adapter's list instead of replacing it, and the dialog is left alone.
				case 1:
					listView.setVisibility(View.VISIBLE);
					String object = (String) msg.obj;
					List<Map<String, Object>> maps1 = JsonPaser.parseListMap( MyListActivity.this,object,keys);
					result = ListMessageItem(maps1);
					listView.onLoadComplete();
					messageItems.addAll(result);
					listView.setResultSize(result.size());
					adapter.notifyDataSetChanged();
					break;
				// Posted by getData when the reply text is null. After the toast, control falls
				// into default and leaves the switch.
				case 5:
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					Toast.makeText(MyListActivity.this,
							getString(R.string.failed_to_get_data),
							Toast.LENGTH_SHORT).show();
				default:
					break;
				}
			}
		};
	}

	/**
	 * Pull-to-refresh reloads page 1 with the current filters and sort, and resets
	 * ListViewCompat's static footer views so more pages can be loaded again. While entity is
	 * null, before the layout has arrived, the gesture sends no request.
	 */
	private void initRefresh() {
		refresh.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				if (entity != null) {
					page = 1;
					try {
						dialog.show();
						// 请求带参数的URI
						if (entity!=null) {
							if (!IsNullOrEmpty.isEmpty(entity.getUri_param())) {
								getUriParam(entity.getUri_param());
							}
						}
						if (IsNullOrEmpty.isEmpty(httpUri)) {
							getData(baseUri + entity.getUri(), DATA_SUCCESS, page);
						} else {
							getData(httpUri + entity.getUri(), DATA_SUCCESS, page);
						}
						// These footer members are static on ListViewCompat, so resetting them
						// affects every list of that class.
						ListViewCompat.isLoadFull = false;
						ListViewCompat.more.setVisibility(View.VISIBLE);
						ListViewCompat.loadFull.setVisibility(View.GONE);
						ListViewCompat.loading.setVisibility(View.GONE);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * 显示底部弹出窗口
	 */
	public void showBottomPopView() {
		// Global.popEntity is read each time this is called. updatePopwindow is inherited from
		// BaseActivity and anchored at the bottom bar.
		updatePopwindow(llBottombar, Global.popEntity);
	}

	/**
	 * 上传头像
	 */
	public void uploadAvatar() {
		// Global.actionEntity is passed as it is at call time to the inherited UploadCropAvatar,
		// anchored at the bottom bar.
		UploadCropAvatar(llBottombar, Global.actionEntity);
	}

	/**
	 * Rebuilds the header strip and the detail block from the reply's extra data. Each header
	 * entry becomes a centred TextView with its own text, colour and size, and an empty or missing
	 * list hides the strip. The detail entries go to DetailView together with this screen's title
	 * bar views, filter map and widget map.
	 */
	private void drawHeaderView(ListOtherEntity data) {
		// init headerView
		if (data != null ) {
			if (data.getView() != null && data.getView().size() > 0) {
				List<ListHeadEntity> entityList = data.getView();
				viewHeader.setVisibility(View.VISIBLE);
				// Old header lines are removed first, so repeated DATA_SUCCESS replies do not
				// stack them.
				viewHeader.removeAllViews();
				for (int i = 0; i < entityList.size(); i++) {
					TextView textView = new TextView(this);
					textView.setText(entityList.get(i).getText());
					// font_color must be a form that Color.parseColor accepts, or it throws
					// IllegalArgumentException.
					textView.setTextColor(Color.parseColor(entityList.get(i)
							.getFont_color()));
					textView.setTextSize(entityList.get(i).getFont_size());
					textView.setPadding(0, 10, 0, 10);
					LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					lps.gravity = Gravity.CENTER_HORIZONTAL;//父容器是线性布局才有用，否则要用其他属性。
					textView.setLayoutParams(lps);
					textView.setGravity(Gravity.CENTER);
					viewHeader.addView(textView);
				}
			} else {
				viewHeader.setVisibility(View.GONE);
			}
			if (data.getDetail() != null && data.getDetail().size() > 0) {
				viewDetail.setVisibility(View.VISIBLE);
				viewDetail.removeAllViews();
				DetailView detailView = new DetailView(this, data.getDetail(),
						savedInstance, llBack, tvTitle, tvRight, ivRight,
						navigationEntity, map, rlTopcontainer, tvLine, false,
						false, llBottombar, null, null, null, initNavigation,
						mMapView, inputActivity, screenWidth);
				detailView.initDetailView(viewDetail);
			} else {
				viewDetail.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Search-bar widget descriptions from the layout reply. When the list is null or empty, the
	 * bar is hidden.
	 */
	List<WidgetEntity> searchbarentities;

	/**
	 * Builds one equal-width cell per widget description, picking the widget class by its widget
	 * name, with a 1-pixel divider between cells. For example, a 1080-pixel screen with 3 widgets
	 * gives 360-pixel cells and 2 dividers. Select widgets other than SinglePicker are recorded in
	 * mMapView by id. More and KeywordSearch are stored at index i in moreViews and
	 * keyWordSearchViews. A name that matches none of the cases leaves an empty cell.
	 */
	private void initSearchBar() throws JSONException {
		int color = R.color.font_text;
		map = new HashMap<>();
		mMapView = new HashMap<String, MapObject>();
		// Both arrays are sized to the full widget list, so each widget is stored at its own index
		// i. Slots for other widget kinds stay null.
		moreViews = new MoreView[searchbarentities.size()];
		keyWordSearchViews = new KeyWordSearchView[searchbarentities.size()];
		if (searchbarentities != null && searchbarentities.size() > 0) {
			llSearchbar.setVisibility(View.VISIBLE);
			// a reloaded layout builds its bar anew
			llSearchbar.removeAllViews();
			int mWidth = width / searchbarentities.size();
			for (int i = 0; i < searchbarentities.size(); i++) {
				LinearLayout layout = new LinearLayout(this);
				layout.setOrientation(LinearLayout.HORIZONTAL);
				layout.setGravity(Gravity.CENTER);
				layout.setMinimumWidth(width/searchbarentities.size());
				layout.removeAllViews();
				WidgetEntity entity = searchbarentities.get(i);
				// Names are compared case-sensitively. entity here is the loop's WidgetEntity and
				// hides the activity's list entity inside the loop.
				if (entity.getWidget().equals("CommunitySelect")) {
					DefineCommunitySelectView communitySelectView = new DefineCommunitySelectView(
							MyListActivity.this, entity, mWidth, false, "", "",
							map, initNavigation, 0, true);
					layout.addView(communitySelectView);
					mMapView.put(entity.getId(), communitySelectView);
				} else if (searchbarentities.get(i).getWidget()
						.equals("DepartmentSelect")) {
					DefineDepartmentSelectView defineDepartmentSelectView = new DefineDepartmentSelectView(
							MyListActivity.this, entity, mWidth, false, "", "",
							map, initNavigation, 0,true);
					layout.addView(defineDepartmentSelectView);
					mMapView.put(entity.getId(), defineDepartmentSelectView);
				} else if (searchbarentities.get(i).getWidget()
						.equals("UserSelect")) {
					DefineUserSelectView userSelectView = new DefineUserSelectView(
							MyListActivity.this, entity, mWidth, false, "", "",
							map, initNavigation, 0, true);
					layout.addView(userSelectView);
					mMapView.put(entity.getId(), userSelectView);
				} else if (searchbarentities.get(i).getWidget()
						.equals("KeywordSelect")) {
					DefineKeyWordSelect keyWordSelect = new DefineKeyWordSelect(
							MyListActivity.this, entity, mWidth, false, "", "",
							map, initNavigation, 0, true);
					layout.addView(keyWordSelect);
					mMapView.put(entity.getId(), keyWordSelect);
				} else if (searchbarentities.get(i).getWidget()
						.equals("SingleSelect")) {
					DefineSingleSelect singleSelect = new DefineSingleSelect(
							MyListActivity.this, entity, mWidth, false, "",
							"", map, initNavigation, 0,true);
					layout.addView(singleSelect);
					mMapView.put(entity.getId(), singleSelect);
				} else if (searchbarentities.get(i).getWidget()
						.equals("MultiSelect")) {
					DefineMultiSelect multiSelect = new DefineMultiSelect(
							MyListActivity.this, entity, mWidth, false, "", "",
							map, initNavigation, 0,true);
					layout.addView(multiSelect);
					mMapView.put(entity.getId(), multiSelect);
				} else if (searchbarentities.get(i).getWidget()
						.equals("RegionSelect")) {
					DefineRegionSelectView selectView = new DefineRegionSelectView(
							MyListActivity.this, entity, mWidth, false, "", "",
							map, initNavigation, 0, true);
					layout.addView(selectView);
					mMapView.put(entity.getId(), selectView);
				} else if (searchbarentities.get(i).getWidget().equals("Bound")) {
					DefineBoundView boundView = new DefineBoundView(
							MyListActivity.this, entity, mWidth, false, "", "",
							map, initNavigation, 0, true);
					layout.addView(boundView);
					mMapView.put(entity.getId(), boundView);
				} else if (searchbarentities.get(i).getWidget()
						.equals("Calendar")) {
					DefineCalendarView calendarView = new DefineCalendarView(
							MyListActivity.this, entity, mWidth, false, map,
							new SelectCallBack() {
								public void onSelectedRefresh() {
									RefreshData();
								}
							}, initNavigation, "", "", 0, true);
					calendarView.setGravity(Gravity.CENTER);// 设置文本居中显示
					layout.addView(calendarView);
					mMapView.put(entity.getId(), calendarView);
				} else if (searchbarentities.get(i).getWidget()
						.equals("SinglePicker")) {
					DefineSinglePicker singlePicker = new DefineSinglePicker(
							MyListActivity.this, entity, mWidth, map,
							new SelectCallBack() {
								public void onSelectedRefresh() {
									RefreshData();
								}
							}, false, initNavigation, "", "", 0, true);
					layout.addView(singlePicker);
				} else if (searchbarentities.get(i).getWidget().equals("More")) {
					moreViews[i] = new MoreView(MyListActivity.this, 0, i,
							searchbarentities, map, "", false, color);
					layout.addView(moreViews[i]);
				} else if (searchbarentities.get(i).getWidget()
						.equals("KeywordSearch")) {
					keyWordSearchViews[i] = new KeyWordSearchView(
							MyListActivity.this, i, searchbarentities, map,
							initNavigation);
					layout.addView(keyWordSearchViews[i].initKeyWordSearchView());
				}
				llSearchbar.addView(layout);
				// Every cell except the last is followed by a divider, so n widgets get n-1
				// dividers.
				if (i < searchbarentities.size() - 1) {
					TextView tv_line = new TextView(this);
					tv_line.setWidth(1);
					tv_line.setBackgroundResource(R.color.lineColor);
					tv_line.setHeight(DisplayUtil.dip2px(this, 20));
					// This gray background replaces the lineColor set two lines above.
					tv_line.setBackgroundResource(R.color.gray);
					llSearchbar.addView(tv_line);
				}
			}
		} else {
			llSearchbar.setVisibility(View.GONE);
		}
	}

	/**
	 * True while edit mode shows the row checkboxes and the bottom bar. onLoad loads no further
	 * pages while it is set.
	 */
	boolean show = false;
	TextView rightEdit;
	/**
	 * Row field names from getKeys, set on LIST_DATA_SUCCESS before the first data request.
	 */
	List<String> keys = new ArrayList<String>();

	/**
	 * Values of the selected rows under the multi-select key. Being a set, each value counts once.
	 */
	HashSet<Object> param_value = new HashSet<Object>();
	boolean isALl = false;

	// 其初始化方法，在请求到数据的时候实现

	private void initListView() {
		// A list without multi-select has no bottom action; its edit label stays hidden.
		MultiSelectEntity multiSelect = entity.getMultiSelect();
		// Without multi-select, title is "" and actionEntity is null, so the bottom button shows
		// no text and clicking it does nothing.
		String title = multiSelect != null ? multiSelect.getBottomClick().getTitle() : "";
		final ActionEntity actionEntity = multiSelect != null ? multiSelect.getBottomClick().getActionEntity() : null;


		listSortControlTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				addSortList();
				sortControlRootRL.setVisibility(View.VISIBLE);
				// Slides the menu up over 300 ms from one menu-height below its place. The closing
				// click runs the reverse slide and hides the overlay only when that animation
				// ends.
				TranslateAnimation translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
				translate.setDuration(300);
				list_sortLL.startAnimation(translate);
				listSortControlTV.setVisibility(View.INVISIBLE);
			}
		});
		sortControlRootRL.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TranslateAnimation translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
				translate.setDuration(300);

				// The overlay is hidden in onAnimationEnd, not at once, so the slide-out can be
				// seen before the menu disappears.
				translate.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						sortControlRootRL.setVisibility(View.GONE);
						listSortControlTV.setVisibility(View.VISIBLE);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}
				});

				list_sortLL.startAnimation(translate);
			}
		});

		// messageItems is created here, so initListView must run before any rows are parsed.
		// getListData calls it before posting LIST_DATA_SUCCESS.
		messageItems = new ArrayList<MessageItem>();
		listView.setOnLoadListener(this);
		// pageSize is a static field on ListViewCompat, copied from the value the layout reply
		// set.
		ListViewCompat.pageSize = pagesize;

		//全选
		list_all.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (adapter != null) {
					// Select-all checks every row in the adapter, adds each row's value for the
					// multi-select key to param_value, and enables the bottom button.
					adapter.setChecked(true);
					adapter.notifyDataSetChanged();
					// 全选
					for (MessageItem messageItem : messageItems) {
						Object o = messageItem.getItemmap().get(entity.getMultiSelect().getParam_value());
						param_value.add(o);
					}
					list_delete.setBackgroundResource(R.color.tag);
					list_delete.setClickable(true);

				}
			}
		});
		list_delete.setText(title);
		list_delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (actionEntity!=null) {
					// Edit mode is closed and pull-to-refresh is turned back on before the action
					// runs. The selection set is cleared only after it has been joined into one
					// value.
					list_delete.setBackgroundResource(R.color.lineColor);
					list_delete.setClickable(false);
					ll_check.setVisibility(View.GONE);
					show = false;
					refresh.setEnabled(true);

					Map<String, Object> mapData = new HashMap<String, Object>();
					//id1;id2;id3
					String value = setToString(param_value);
					param_value.clear();
					mapData.put(entity.getMultiSelect().getParam_value(), value);

					ActionUtil actionUtil = new ActionUtil(MyListActivity.this, actionEntity, null, null, mapData, null);
					actionUtil.ActionClick();
				}
			}
		});
		// The button starts disabled until checkParamValue or select-all enables it.
		list_delete.setClickable(false);

		// The edit label toggles edit mode. Entering it disables pull-to-refresh. Leaving it
		// clears the selection, unchecks every row and disables the bottom button again.
		rightEdit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (adapter != null) {
					adapter.setShow(!show);
					adapter.notifyDataSetChanged();
					if (!show) {
						show = true;
						ll_check.setVisibility(View.VISIBLE);
						refresh.setEnabled(false);
					} else {
						show = false;
						param_value.clear();
						ll_check.setVisibility(View.GONE);
						adapter.setChecked(false);
						list_delete.setBackgroundResource(R.color.lineColor);
						list_delete.setClickable(false);
						adapter.notifyDataSetChanged();
						refresh.setEnabled(true);
					}
				}
			}
		});
	}

	/**
	 * Joins only the String members with ";" and drops the trailing separator. For example,
	 * {"7","9"} gives "7;9" or "9;7", depending on HashSet order. Non-String values are skipped,
	 * and a set with no strings gives "".
	 */
	private String setToString(HashSet<Object> param_value) {
		String value = "";
		for (Object obj : param_value) {
			if (obj instanceof String) {
				value += obj+";";
			}
		}
		if (value.length() == 0) {
			return value;
		}
		return value.substring(0,value.length()-1);
	}

	/**
	 * Enables the bottom action while at least one value is selected, and disables it once none
	 * are.
	 */
	private void checkParamValue(HashSet<Object> param_value) {
		if (param_value.size() > 0) {
			list_delete.setBackgroundResource(R.color.tag);
			list_delete.setClickable(true);
		}else{
			list_delete.setBackgroundResource(R.color.lineColor);
			list_delete.setClickable(false);
		}
	}

	/**
	 * Implemented in the DATA_SUCCESS case, where both calls update param_value and then refresh
	 * the bottom button.
	 */
	public interface MultiSelectListener {// 用于获取列表多选时，选中的数据
		public void addData(Map<String, Object> data);

		public void remove(Map<String, Object> data);
	}

	/**
	 * Wraps each row map in a MessageItem with its own SlideView, built with swipeFlag as it
	 * stands when the reply is handled. A null or empty input gives an empty list.
	 */
	private List<MessageItem> ListMessageItem( List<Map<String, Object>> listMap ) {
		List<MessageItem> items = new ArrayList<MessageItem>();
		if (  listMap!=null && listMap.size() > 0) {
			for (int i = 0; i < listMap.size(); i++) {
				MessageItem messageItem = new MessageItem();
				SlideView slideView = new SlideView(this,swipeFlag);
				messageItem.setItemmap(listMap.get(i));
				messageItem.setSlideView(slideView);
				items.add(messageItem);
			}
		}
		return items;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The callback is set again on resume because onStop clears it, so the shared ActionUtil
		// callback targets the list that is now visible.
		ActionUtil.setURICallBack(callBack);
		initSharePrefrence();
		// 动态注册刷新广播监听
		registerRefreshBroadcastReceiver();
		// 刷新 (a list whose layout has not come yet loads its rows with it)
		if (Global.Back_refresh && Global.Back_Index == 0 && entity != null) {
			// Global.Back_refresh is reset only when the request starts without an exception. An
			// error return leaves it set for the next resume.
			try {
				page = 1;
				if (entity!=null) {
					if (!IsNullOrEmpty.isEmpty(entity.getUri_param())) {
						getUriParam(entity.getUri_param());
					}
				}
				if (IsNullOrEmpty.isEmpty(httpUri)) {
					getData(baseUri + entity.getUri(), DATA_SUCCESS, page);
				} else {
					getData(httpUri + entity.getUri(), DATA_SUCCESS, page);
				}
			} catch (UnsupportedEncodingException e) {
				NetTool.showExceptionDialog(MyListActivity.this,e.getMessage());
				e.printStackTrace();
				return;
			} catch (JSONException e) {
				NetTool.showExceptionDialog(MyListActivity.this,e.getMessage());
				e.printStackTrace();
				return;
			}
			Global.Back_refresh = false;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 销毁刷新广播监听
		if (refreshReceiver != null) {
			// Registered in onResume and unregistered here, so the receiver is active only while
			// the screen is in the foreground.
			unregisterReceiver(refreshReceiver);

		}

	}

	// 广播监听事件
	BroadcastReceiver refreshReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Any broadcast of "refreshAction" reloads the list while the receiver is registered,
			// once its layout has come.
			if (intent.getAction().equals("refreshAction") && entity != null) {
				// refresh

				try {
					page = 1;
					if (entity!=null) {
						if (!IsNullOrEmpty.isEmpty(entity.getUri_param())) {
							getUriParam(entity.getUri_param());
						}
					}
					if (IsNullOrEmpty.isEmpty(httpUri)) {
						getData(baseUri + entity.getUri(), DATA_SUCCESS, page);
					} else {
						getData(httpUri + entity.getUri(), DATA_SUCCESS, page);
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Clearing Global.Back_refresh here means the next onResume does not reload the
				// same data again.
				Global.Back_refresh = false;
			}

		}

	};

	// 注册动态广播
	public void registerRefreshBroadcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("refreshAction");
		// 注册广播
		registerReceiver(refreshReceiver, myIntentFilter);
	}

	/*** 获取列表信息 */
	private void getListData() {
		// Fetches the layout description and, from its reply, sets up the sort menu, page size,
		// entity, navigation and search-bar descriptions before posting LIST_DATA_SUCCESS. The
		// dialog opened here is closed in both callbacks. With no address, DATA_FAILED is posted
		// instead of sending a request.
		dialog.show();
		try {
			if (finaluri != null && finaluri.length() > 0 ) {
				NetworkFactory factory = OkhttpFactory.getInstance();
				SuccessfulCallback successfulCallback = new SuccessfulCallback() {

					@Override
					public void success(String str) {
						dialog.dismiss();
						if ( str != null )
						{
							// DealCode decides whether the reply is handled at all. When it
							// returns false, nothing else happens here.
							if (	CodeException.DealCode(MyListActivity.this,str)  ) {
								JSONObject data;
								try {
									JSONObject obj = new JSONObject(str);
									int code = obj.optInt("code");
									if (code==0) {
										data = obj.getJSONObject("data");
										// An absent or empty "sort" array hides the sort control.
										String sortStr = data.optString("sort");
										if (!IsNullOrEmpty.isEmpty(sortStr)) {
											listsort = JSON.parseArray(sortStr,
													ListSort.class);
											if (listsort != null
													&& listsort.size() != 0) {
												listSortControlTV
														.setVisibility(View.VISIBLE);
												addSortList();
											} else {
												listSortControlTV
														.setVisibility(View.GONE);
											}
										} else {
											listSortControlTV
													.setVisibility(View.GONE);
										}

										// A page_size of 0 or a missing page_size falls back to
										// 20.
										pagesize = obj.getJSONObject("data")
												.optInt("page_size");
										if (pagesize == 0) {
											pagesize = 20;
										}

										// 更新数据或者刷新数据

										myListEntity = JsonPaser.parseMyList(MyListActivity.this, str);
										//主参数值
										entity = myListEntity.getData();
										//头部标题
										navigationEntity = myListEntity.getNavigation();
										//搜索条参数
										searchbarentities = myListEntity.getSearchBar();
										// initListView must run before LIST_DATA_SUCCESS is
										// posted, because the handler relies on the listeners and
										// the messageItems list it creates.
										initListView();


										if (myListEntity != null) {
											// swipeFlag is set before any rows are built, since
											// ListMessageItem reads it for every SlideView.
											if (entity.getSwipe()!=null) {
												swipeFlag = true;
											}else{
												swipeFlag = false;
											}
											handler.sendEmptyMessage(LIST_DATA_SUCCESS);
										} else {
											handler.sendEmptyMessage(DATA_FAILED);
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					}

					@Override
					public void success(InputStream ism, long contentLength) {

					}

				};
				FailCallback failCallback = new FailCallback() {

					@Override
					public void fail(String str) {
						NetTool.showExceptionDialog(MyListActivity.this,str);
						dialog.dismiss();
					}
				};

				try {

					// A paged layout request is a GET to baseUri + finaluri carrying uri_param's
					// pairs plus the standard params. Otherwise finaluri is fetched as it is, with
					// no params.
					if (isPage) {
						HashMap<String, String> params = new HashMap<String, String>();
						if (!IsNullOrEmpty.isEmpty(uri_param)
								&& !"{}".equals(uri_param)) {
							try {
								JSONObject jsonObject = new JSONObject(uri_param);
								Iterator<String> iterator = jsonObject.keys();
								while (iterator.hasNext()) {
									String key = iterator.next();
									String value = jsonObject.getString(key);
									params.put(key, value);
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						// These are the same standard params getData sends. page and sort carry
						// whatever state the screen holds at the time of the call.
						params.put("page", page + "");
						params.put("page_size", pagesize + "");
						params.put("token", token);
						params.put("b_v", urlManager.getVersion());
						params.put("b_p", "android");
						params.put("sort", selectSort);
						params.put("udid", urlManager.getUdId());
						params.put("b_w", ""+UrlManager.getScreenWidth(this));
						factory.start(NetworkFactory.GET, baseUri + finaluri, params, successfulCallback,
								failCallback);
					} else {
						factory.start(NetworkFactory.GET, finaluri, null, successfulCallback,
								failCallback);
					}
				} catch (Exception e) {
					NetTool.showExceptionDialog(this, e.getMessage());
					e.printStackTrace();
				}

			} else {
				handler.sendEmptyMessage(DATA_FAILED);
			}

		} catch (Exception e) {
			dialog.dismiss();
			NetTool.showExceptionDialog(MyListActivity.this, e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Fills the sort menu with one row per ListSort entry, each followed by a 1-pixel separator,
	 * and shows the entry at selectPosition in the main colour. listsort must already be set; it
	 * is parsed in getListData before the first call.
	 */
	private void addSortList() {
		list_sortLL.removeAllViews();
		// Rebuilt on every open, so the highlight follows selectPosition.
		for (int i = 0; i < listsort.size(); i++) {
			// position is copied into a final local so each click listener keeps its own index.
			final int position = i;
			TextView textview = new TextView(this);
			textview.setGravity(Gravity.CENTER);
			textview.setText(listsort.get(i).getTitle());
			textview.setTextSize(18);
			textview.setPadding(15, 15, 15, 15);//左上右下
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			textview.setLayoutParams(param);
			list_sortLL.addView(textview);
			View line = new View(this);
			line.setBackgroundColor(Color.parseColor("#eaeaea"));
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 1);
			line.setLayoutParams(p);
			list_sortLL.addView(line);

			textview.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					sortControlRootRL.setVisibility(View.GONE);
					listSortControlTV.setVisibility(View.VISIBLE);
					// The chosen value is sent as the "sort" param, from page 1.
					selectSort = listsort.get(position).getValue();
					selectPosition = position;
					page = 1;
					if (IsNullOrEmpty.isEmpty(httpUri)) {
						getData(baseUri + entity.getUri(), DATA_SUCCESS, page);
					} else {
						getData(httpUri + entity.getUri(), DATA_SUCCESS, page);
					}
				}
			});
			// For example, with three entries and selectPosition 1, only the middle row gets the
			// main colour.
			if (position == selectPosition) {
				textview.setTextColor(getResources().getColor(R.color.main_color));
			} else {
				textview.setTextColor(getResources().getColor(R.color.textBlackColor));
			}
		}
	}

	/**
	 * Posts the standard params, then map, then mapPost to uri, and forwards a non-null reply to
	 * the handler with msg.what set to state. Later puts win, so a filter or uri_param key named
	 * "page" or "sort" replaces the standard value. An empty or null uri posts DATA_FAILED without
	 * sending a request.
	 */
	private void getData( String uri, final int state, int page) {
		NetworkFactory factory = OkhttpFactory.getInstance();
		SuccessfulCallback successfulCallback = new SuccessfulCallback() {

			@Override
			public void success(String str) {

				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				refresh.setRefreshing(false);
				if ( str == null )
				{
					handler.sendEmptyMessage(5);
				}
				else {
					// Only replies that DealCode accepts reach the handler. checkVersion still
					// sees every non-null reply.
					if ( CodeException.DealCode(MyListActivity.this, str) ) {
						Message msg = new Message();
						msg.what = state;
						msg.obj = str;
						handler.sendMessage(msg);
					}
					checkVersion(str);
				}
			}

			@Override
			public void success(InputStream ism, long contentLength) {

			}

		};
		FailCallback failCallback = new FailCallback() {

			@Override
			public void fail(String str) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				// Only a failed load-more request rolls page back. A failed full reload leaves
				// page at 1.
				if (state == 1) {
					// the next load asks again for the page that did not come
					MyListActivity.this.page--;
					ListViewCompat.more.setVisibility(View.VISIBLE);
				}
				handler.sendEmptyMessage(DATA_FAILED);
			}
		};

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("page", page + "");
		params.put("page_size", pagesize + "");
		params.put("token", token);
		params.put("b_v", urlManager.getVersion());
		params.put("b_p", "android");
		params.put("udid", urlManager.getUdId());
		params.put("sort", selectSort);
		params.put("b_w", ""+UrlManager.getScreenWidth(this));
		if (map != null && map.size() > 0) {
			params.putAll(map);
		}
		if (mapPost != null && mapPost.size() > 0) {
			params.putAll(mapPost);
		}
		if (uri != null && uri.length() > 0) {
			dialog.show();
			factory.start(NetworkFactory.POST, uri, params, successfulCallback,
					failCallback);
		} else {
			handler.sendEmptyMessage(DATA_FAILED);
		}
	}


	/**
	 * Collects every row field name a template refers to, mostly paired with a ":font_color"
	 * variant. These are unit ids in text rows, names in those units' action params, button units'
	 * enabled names, progress row ids, and for image templates the id with its colour and image
	 * suffixes. Names from the template's own action params are added without any suffix.
	 */
	private List<String> getTempleKeys(List<TempleEntity> data) {
		List<String> keyList = new ArrayList<String>();
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).getType().equals("text")) {
				for (int j = 0; j < data.get(i).getRows().size(); j++) {
					if (data.get(i).getRows().get(j).getUnits() != null
							&& data.get(i).getRows().get(j).getUnits().size() > 0) {
						for (int k = 0; k < data.get(i).getRows().get(j)
								.getUnits().size(); k++) {
							String key = data.get(i).getRows().get(j)
									.getUnits().get(k).getId();
							keyList.add(key);
							keyList.add(key + ":font_color");
							if (data.get(i).getRows().get(j).getUnits().get(k)
									.getAction() != null) {
								ActionEntity actionEntity = data
										.get(i).getRows().get(j).getUnits()
										.get(k).getAction();

								if (!IsNullOrEmpty.isEmpty(actionEntity
										.getParam())
										&& !actionEntity.getParam().equals(
										"[]")) {
									// Uses the same param-string parsing as getKeys: two
									// characters are dropped from each end, then the rest is split
									// on the quoted comma.
									String[] params = actionEntity.getParam()
											.substring(
													2,
													actionEntity.getParam()
															.length() - 2)
											.split("\",\"");
									for (int m = 0; m < params.length; m++) {
										key = params[m];
										keyList.add(key);
										keyList.add(key + ":font_color");
									}
								}
							}
						}
					}
					if (data.get(i).getRows().get(j).getType()
							.equals("button")) {
						for (int k = 0; k < data.get(i).getRows().get(j)
								.getUnits().size(); k++) {
							String key = data.get(i).getRows().get(j)
									.getUnits().get(k).getEnabled();
							keyList.add(key);
							keyList.add(key + ":font_color");
						}

					} else if (data.get(i).getRows().get(j).getType()
							.equals("progress")) {
						String key = data.get(i).getRows().get(j).getId();
						keyList.add(key);
						keyList.add(key + ":font_color");
					}
				}

			} else if (data.get(i).getType().equals("image")) {
				String key = data.get(i).getId();
				keyList.add(key);
				keyList.add(key + ":font_color");
				keyList.add(key + ":background_color");
				keyList.add(key + ":frontImage");
			}
			if (data.get(i).getAction() != null) {
				String uri_param = data.get(i).getAction().getParam();
				// The length check skips "" and "[]", because "[]" is exactly 2 characters.
				if (!IsNullOrEmpty.isEmpty(uri_param) && uri_param.length() > 2) {
					String[] params = data.get(i).getAction().getParam().substring(
							2, data.get(i).getAction().getParam().length() - 2)
							.split("\",\"");
					if (params.length > 0) {
						for (int m = 0; m < params.length; m++) {
							String key = params[m];
							keyList.add(key);
						}
					}
				}

			}
		}
		return keyList;
	}

	/**
	 * Gathers the keys of all templates and the names in the click and swipe action params. The
	 * list ends with "list:background_color" and "id", which are added unconditionally.
	 */
	private List<String> getKeys(MyListDataEntity data ) {
		List<String> keyList = new ArrayList<String>();
		for (int i = 0; i < data.getTemples().size(); i++) {
			keyList.addAll(getTempleKeys(data.getTemples().get(i)));
		}
		if (data.getClick()!=null) {
			if ( data.getClick().getParam() != null && data.getClick().getParam().length() > 2 ) {
				// Params arrive as a JSON-style string array. Dropping two characters at each end
				// and splitting on the quoted comma yields the names: ["id","name"] becomes
				// id","name, then [id, name]. "" and "[]" name nothing and are skipped.
				String[] params = data.getClick().getParam().substring(2, data.getClick().getParam().length() - 2)
						.split("\",\"");
				for ( int m = 0; m < params.length; m++ ) {
					String key = params[m];
					keyList.add(key);
				}
			}
		}
		if ( data.getSwipe() != null && data.getSwipe().size() > 0 ) {
			for ( int l = 0; l < data.getSwipe().size(); l++ ) {
				SwipeEntity entity = data.getSwipe().get(l);
				if ( entity.getAction() != null ) {
					if (entity.getAction().getParam() != null && entity.getAction().getParam().length() > 2) {
						String[] params = entity.getAction().getParam().substring(2, entity.getAction().getParam().length() - 2)
								.split("\",\"");
						for ( int m = 0; m < params.length; m++ )
						{
							String key = params[m];
							keyList.add(key);
						}
					}
				}
			}


		}
		keyList.add("list:background_color");
		keyList.add("id");
		return keyList;
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onLoad() {
		// Called by ListViewCompat for the next page. It increments page and requests it with
		// state 1, so the handler appends the rows. In edit mode the call does nothing.
		if (!show) {// 凡有编辑状态且显示时就不刷新
			page++;
			try {
				if (entity!=null) {
					if (!IsNullOrEmpty.isEmpty(entity.getUri_param())) {
						getUriParam(entity.getUri_param());
					}
				}
				if (IsNullOrEmpty.isEmpty(httpUri)) {
					getData(baseUri + entity.getUri(), 1, page);
				} else {
					getData(httpUri + entity.getUri(), 1, page);
				}
			} catch (UnsupportedEncodingException e) {
				NetTool.showExceptionDialog(MyListActivity.this,e.getMessage());
				e.printStackTrace();
			} catch (JSONException e) {
				NetTool.showExceptionDialog(MyListActivity.this,e.getMessage());
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onSlide(View view, int status) {
		// Shrinks the previously open row when a different row reports a slide. Only status 2
		// records the reporting row as the new open one.
		if (mLastSlideViewWithStatusOn != null
				&& mLastSlideViewWithStatusOn != view) {
			mLastSlideViewWithStatusOn.shrink();
		}

		// 2：滑开状态
		if (status == 2) {
			mLastSlideViewWithStatusOn = (SlideView) view;
		}
	}

	/**
	 * Parses a JSON object of string pairs. A key "http" sets httpUri, and every pair, "http"
	 * included, is put into mapPost. "", "{}" and "[]" change nothing, and any other text that is
	 * not a JSON object throws JSONException to the caller. For example, {"http":"X","type":"2"}
	 * sets httpUri to X and adds both pairs. Earlier pairs and httpUri stay in place, since
	 * nothing here clears them.
	 */
	private void getUriParam( String Uri_param )
			throws UnsupportedEncodingException, JSONException {
		List<ParamEntity> uriParam = new ArrayList<ParamEntity>();
		if (!IsNullOrEmpty.isEmpty(Uri_param)
				&& !Uri_param.equals("{}")
				&& !Uri_param.equals("[]")) {
			//同样需要判断一下Uri_param是否符合一个json字段才行
			JSONObject jsonObject = new JSONObject(Uri_param);
			Iterator<String> iterator = jsonObject.keys();
			while (iterator.hasNext()) {
				ParamEntity keyValueEntity = new ParamEntity();
				String key = iterator.next();
				String value = jsonObject.getString(key);
				keyValueEntity.setKey(key);
				keyValueEntity.setValue(value);
				uriParam.add(keyValueEntity);
			}
			for (int j = 0; j < uriParam.size(); j++) {
				if (uriParam.get(j).getKey().equals("http")) {
					httpUri = uriParam.get(j).getValue();
				}
			}
			for (int i = 0; i < uriParam.size(); i++) {
				mapPost.put(uriParam.get(i).getKey(), uriParam.get(i)
						.getValue());
			}
		}
	}

	@Override
	protected void onStop() {
		// Clearing the callback on stop keeps URI calls from reloading this list while it is
		// hidden. onResume sets it again.
		super.onStop();
		// 清除URI接口回调
		ActionUtil.clearURICallBack();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}



	// 处理返回键
	@Override
	public boolean onKeyDown(
	int keyCode , KeyEvent event )
	{
		// Once the layout has loaded, back is blocked when navigation forbids it, or replaced by
		// the configured back action. In both cases false is returned without calling
		// super.onKeyDown. Every other key, and back before the layout arrives, goes to
		// BaseActivity.
		if ( (keyCode == KeyEvent.KEYCODE_BACK) )
		{

			if ( entity != null )
			{

				if ( navigationEntity != null)
				{
					// 判断是否限制返回
					if ( navigationEntity.isLimit_back() )
					{
						return false;
					}
					else
					{
						if ( navigationEntity.getBack_action() != null )
						{
							// 创建ActionUtil对象
							final ActionUtil actionUtil = new ActionUtil(MyListActivity.this, navigationEntity
									.getBack_action(), llBack, null, map, null);
							// 执行
							actionUtil.ActionClick();
							return false;
						}
					}
				}

			}
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Reloads with the current filters from page 1 after a search widget changes, and resets the
	 * static load-more footer.
	 */
	public void RefreshData() {
		try {
			page = 1;
			if (entity!=null) {
				if (!IsNullOrEmpty.isEmpty(entity.getUri_param())) {
					getUriParam(entity.getUri_param());
				}
			}
			// The static footer reset runs only when getData returned without an exception.
			if (IsNullOrEmpty.isEmpty(httpUri)) {
				getData(baseUri + entity.getUri(), DATA_SUCCESS, page);
				ListViewCompat.isLoadFull = false;
				ListViewCompat.more.setVisibility(View.VISIBLE);
				ListViewCompat.loadFull.setVisibility(View.GONE);
				ListViewCompat.loading.setVisibility(View.GONE);
			} else {
				getData(httpUri + entity.getUri(), DATA_SUCCESS, page);
				ListViewCompat.isLoadFull = false;
				ListViewCompat.more.setVisibility(View.VISIBLE);
				ListViewCompat.loadFull.setVisibility(View.GONE);
				ListViewCompat.loading.setVisibility(View.GONE);
			}
		} catch (UnsupportedEncodingException e) {
			NetTool.showExceptionDialog(MyListActivity.this,e.getMessage());
			e.printStackTrace();
		} catch (JSONException e) {
			NetTool.showExceptionDialog(MyListActivity.this,e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Handles results from filter pages. Keyword-search results (isSearch, request
	 * Global.INTENT_SEND, result Global.FUZZY_QUERY_RESULT) update the KeywordSearch cell at
	 * position. Any other result carries the id of a widget in mMapView, whose label shows value,
	 * else name, else the placeholder. In both cases json is stored in map under id, the title bar
	 * gets the new map, and the list reloads from page 1.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data!=null) {
			boolean isSearch = data.getBooleanExtra("isSearch", false);
			String value = data.getStringExtra("value");
			String id = data.getStringExtra("id");
			String json = data.getStringExtra("json");
			String name = data.getStringExtra("name");
			String placeHolder = data.getStringExtra("placeHolder");//比如“按日期筛选”
			if (isSearch) {
				// 快速检索关键字搜索
				String positionStr = data.getStringExtra("position");
				int position = 0;
				if (!IsNullOrEmpty.isEmpty(positionStr)) {
					// A missing position means the first cell, index 0.
					position = Integer.parseInt(positionStr);
				}
				if (requestCode == Global.INTENT_SEND) {
					if (resultCode == Global.FUZZY_QUERY_RESULT) {

						if (isSearch) {
							// A value of ":" clears the keyword cell's text instead of showing it.
							if (!value.equals(":")) {
								keyWordSearchViews[position].refreshView(value);
							} else {
								keyWordSearchViews[position].refreshView("");
							}
						}
						map.put(id, json);
						initNavigation.updateMap(map);
						RefreshData();
					}
				}
			}else if (!IsNullOrEmpty.isEmpty(id)&&mMapView!=null) {
				// The colour marks the state: main colour for a picked value, font_text for a name
				// only, and font_text2 for the placeholder.
				if (!IsNullOrEmpty.isEmpty(value)) {
					((TextView) mMapView.get(id)).setText(value);
					((TextView) mMapView.get(id)).setTextColor(getResources().getColor(R.color.main_color));
				}else if(!IsNullOrEmpty.isEmpty(name)){
					((TextView) mMapView.get(id)).setText(name);
					((TextView) mMapView.get(id)).setTextColor(getResources().getColor(R.color.font_text));
				}else{
					((TextView) mMapView.get(id)).setText(placeHolder);
					((TextView) mMapView.get(id)).setTextColor(getResources().getColor(R.color.font_text2));
				}
				map.put(id, json);
				initNavigation.updateMap(map);
				RefreshData();
			}
		}

	}
}
