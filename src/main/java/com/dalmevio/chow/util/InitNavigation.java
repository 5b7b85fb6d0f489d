/*
 * Binds a NavigationEntity to an activity's title bar: background colour, title, back button,
 * bottom line, a single right button (icon or text) and a row of icon buttons in llRight. Callers
 * construct it with the views, optionally call setIsPage, setMulDetail and setLLRight, then call
 * initTitleBar. upNavigationEntity swaps the entity and reapplies it, and updateMap swaps the
 * parameter map. Each tap builds an ActionUtil with that map and calls ActionClick, but a right
 * button whose action carries a data list opens a dropdown popup of sub-actions instead. getValues
 * turns the map into a URL query fragment.
 */
package com.dalmevio.chow.util;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.activity.DetailActivity;
import com.dalmevio.chow.activity.TabDetailActivity;
import com.dalmevio.chow.adapter.RightButtonAdapter;
import com.dalmevio.chow.entity.ActionDataEntity;
import com.dalmevio.chow.entity.ActionEntity;
import com.dalmevio.chow.entity.NavigationEntity;
import com.dalmevio.chow.entity.RightBtnEntity;
import com.dalmevio.chow.view.NoScrollListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class InitNavigation {
	private Activity activity ;
	private LinearLayout llBack;//返回按钮
	private TextView tvTitle;//title栏
	private TextView tvRight;//右按钮
	private ImageView ivRight;
	/**
	 * Raw map of parameters handed to every ActionUtil at click time; getValues casts its entries
	 * to String keys and values.
	 */
	private Map map;
	/**
	 * Screen width in pixels, read once in the constructor; it sizes and positions the
	 * right-button popup.
	 */
	private int width = 0;
	/**
	 * When true, the bar is hidden and the entity is handed to the page callback.
	 */
	private boolean isPage = false;
	private NavigationEntity navigationEntity;//导航实体
    private LinearLayout llRight;//右边按钮容器
	private RelativeLayout layoutTitleBar;
	private TextView tvLine;
	/**
	 * Selects whether TabDetailActivity's or DetailActivity's static video view supplies the "end"
	 * value on back.
	 */
	private boolean isMulDetail;
	private DisplayImageOptions imageLoaderOptions;
	
	/**
	 * View arguments may be null; initTitleBar skips the parts whose views are null.
	 */
	public InitNavigation(Activity activity,LinearLayout llBack,TextView tvTitle,TextView tvRight,ImageView ivRight,NavigationEntity navigationEntity,Map map,RelativeLayout layoutTitleBar,TextView tvLine) {
		this.activity = activity;
		this.llBack = llBack;
		this.tvTitle = tvTitle;
		this.tvRight = tvRight;
		this.map = map;
		this.navigationEntity = navigationEntity;
		this.ivRight = ivRight;
		this.tvLine = tvLine;
		this.layoutTitleBar = layoutTitleBar;
		//获取手机屏幕宽度
		WindowManager wm = activity.getWindowManager();
		width = wm.getDefaultDisplay().getWidth();
		
		// Shared by every icon load in this class: images are cached in memory and on disc.
		imageLoaderOptions = new DisplayImageOptions.Builder().cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
				.build();
	}
	/**
	 * Leaves every field unset; getValues then returns an empty string because map is null.
	 */
	public InitNavigation(){
		
	}
	public void setIsPage(boolean isPage) {
		this.isPage = isPage;
	}
	
	/**
	 * The click listeners read navigationEntity when tapped, not when attached, so listeners set
	 * earlier also see the new entity.
	 */
	public void upNavigationEntity(NavigationEntity navigationEntity){
		this.navigationEntity = navigationEntity;
		initTitleBar();
	}
	
	public void setMulDetail(boolean isMulDetail) {
		this.isMulDetail = isMulDetail;
	}
	/**
	 * ActionUtil objects are created at click time, so later taps pick up the new map without
	 * calling initTitleBar again.
	 */
	public void updateMap(Map map){
		this.map = map;
	}
	/***
	 * 初始化titlebar
	 */
	public void initTitleBar() {
		// In page mode the bar is hidden, but the code below still configures its views. The
		// callback receives the entity even when it is null.
		if (isPage) {
			if (layoutTitleBar != null) {
				layoutTitleBar.setVisibility(View.GONE);
			}
			InterfaceUtil.ViewPageCallBack pageCallBack = InterfaceUtil.getPageCallBack();
			if (pageCallBack != null) {
				pageCallBack.viewPageCallBack(navigationEntity);
			}
		}
		if (navigationEntity !=null) {
			//判断有无背景颜色
			if (!IsNullOrEmpty.isEmpty(navigationEntity.getBackground_color()) && layoutTitleBar != null) {
				// Color.parseColor throws IllegalArgumentException for a string it cannot parse,
				// such as "red1".
				layoutTitleBar.setBackgroundColor(Color.parseColor(navigationEntity.getBackground_color()));
			}
			//判断有无标题
			if (!IsNullOrEmpty.isEmpty(navigationEntity.getTitle()) && tvTitle != null) {
				// An empty title leaves the previous text in place.
				tvTitle.setText(navigationEntity.getTitle());
			}
			//判断是否显示返回按钮
			if (navigationEntity.isLimit_back() && llBack != null) {
				llBack.setVisibility(View.GONE);
			} else if (llBack != null) {
				llBack.setVisibility(View.VISIBLE);
			}
	    	//判断是否隐藏下划线
			if (navigationEntity.isHidden_line() && tvLine != null) {
				tvLine.setVisibility(View.GONE);
			} else if (tvLine != null) {
				tvLine.setVisibility(View.VISIBLE);
			}
			if (llBack != null) {
				//返回按钮点击事件
				llBack.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// With a back action, the map passed as extra parameters holds "end" set
						// to the video view's current time divided by 1000. It is left empty when
						// the relevant static video view is null.
						if (navigationEntity.getBack_action()!=null) {
							Map mapend = new HashMap();
							if (isMulDetail) {
								if (TabDetailActivity.supperVideoView!=null) {
									mapend.put("end", TabDetailActivity.supperVideoView.getCurrentTime()/1000+"");
								}
							}else {
								if (DetailActivity.supperVideoView!=null) {
									mapend.put("end", DetailActivity.supperVideoView.getCurrentTime()/1000+"");
								}
							}
							ActionUtil actionUtil = new ActionUtil(activity, navigationEntity.getBack_action(), llBack,mapend,map,null);
							actionUtil.ActionClick();
						}else {
							activity.finish();
						}
					}
				});
			}
			if (tvRight != null) {
				// Shown first; the right-button branch below may hide it again.
				tvRight.setVisibility(View.VISIBLE);
			}
			if (ivRight != null && tvRight != null) {
				 if (navigationEntity.getRightBtn()!=null) {
					 // An icon takes precedence over a title: with both set, only the image is
					 // shown. With neither, tvRight stays visible with whatever text it had.
					 if (!IsNullOrEmpty.isEmpty(navigationEntity.getRightBtn().getIcon())) {
						 ivRight.setVisibility(View.VISIBLE);
						 tvRight.setVisibility(View.GONE);
						 ImageLoader.getInstance().displayImage(navigationEntity.getRightBtn().getIcon(), ivRight, imageLoaderOptions);
						 ivRight.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (navigationEntity.getRightBtn().getAction() != null) {
									if (navigationEntity.getRightBtn().getAction().getData()!=null) {
										showPopupWindow(tvRight, navigationEntity.getRightBtn());
									}else {
										ActionUtil actionUtil = new ActionUtil(activity,navigationEntity.getRightBtn().getAction(),tvRight,null,map,null);
										actionUtil.ActionClick();
									}
								}
							}
						 });
					}else if (!IsNullOrEmpty.isEmpty(navigationEntity.getRightBtn().getTitle())) {
						tvRight.setVisibility(View.VISIBLE);
						ivRight.setVisibility(View.GONE);
						tvRight.setText(navigationEntity.getRightBtn().getTitle());
					}
					// Attached whenever rightBtn exists, even when the icon branch hid tvRight.
					// Both handlers either open the popup, when the action has a data list, or run
					// the action directly.
					tvRight.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (navigationEntity.getRightBtn().getAction() != null) {
								if (navigationEntity.getRightBtn().getAction().getData()!=null) {
									showPopupWindow(tvRight, navigationEntity.getRightBtn());
								}else {
									ActionUtil actionUtil = new ActionUtil(activity,navigationEntity.getRightBtn().getAction(),tvRight,null,map,null);
									actionUtil.ActionClick();
								}
							}
						}
					 });
				}else {
					tvRight.setVisibility(View.GONE);
					ivRight.setVisibility(View.GONE);
				}
			}
			if (llRight != null) {
				// Cleared first so that re-running initTitleBar does not stack duplicate icons.
				// Each icon is 25dp square with 5dp top and right margins.
				llRight.removeAllViews();
				ArrayList<RightBtnEntity> rightBtnArray = navigationEntity.getRightBtnArray();
				for (int i = 0; i < rightBtnArray.size(); i++) {
					// 设置imageView的宽、高
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -1);
					lp.width = DisplayUtil.dip2px(activity, 25);
					lp.height = DisplayUtil.dip2px(activity, 25);
					final ImageView imageView = new ImageView(activity);
					// 设置imageView属性
					lp.setMargins(0, DisplayUtil.dip2px(activity, 5), DisplayUtil.dip2px(activity, 5), 0);
					imageView.setLayoutParams(lp);
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					// 向imageView中添加图片

					String icon = rightBtnArray.get(i).getIcon();
					ImageLoader.getInstance().displayImage(icon, imageView, imageLoaderOptions);
					//图片设置标记，能区分点击时是哪个图片
					imageView.setTag(i);
					imageView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
                            // If the single rightBtn has an action, every icon in this row runs
                            // that action or its popup. Only when rightBtn or its action is null
                            // does the tapped entry's own action run.
                            if (navigationEntity.getRightBtn() !=null && navigationEntity.getRightBtn().getAction()!=null) {
                                if (navigationEntity.getRightBtn().getAction().getData()!=null) {
									showPopupWindow(imageView, navigationEntity.getRightBtn());
                                }else{
                                	ActionUtil actionUtil = new ActionUtil(activity,navigationEntity.getRightBtn().getAction(),null,null,map,null);
        							actionUtil.ActionClick();
                                }
							}else {
								// The boxed index stored by setTag selects the matching
								// rightBtnArray entry.
								int k = (Integer) v.getTag();
								if (navigationEntity.getRightBtnArray().get(k).getAction() != null) {
									ActionUtil actionUtil = new ActionUtil(activity, navigationEntity.getRightBtnArray().get(k).getAction(),null,null,map,null);
									actionUtil.ActionClick();
								}
							}
						}
					});
					llRight.addView(imageView);
				}
			}
		}else {
			// Without an entity, back simply finishes the activity.
			if (llBack!=null) {
				llBack.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						activity.finish();
					}
				});
			}
		}
	}
	
	
	//弹出PopupWindow
	private void showPopupWindow(View view,RightBtnEntity rightBtnEntity) {
		// The list of sub-actions is built into the ll_pop_container of the inflated view_pop
		// layout.
		View contentView = LayoutInflater.from(activity).inflate(R.layout.view_pop, null);
		final LinearLayout linearLayout = (LinearLayout) contentView.findViewById(R.id.ll_pop_container);
		// The final true makes the popup focusable, so it takes focus while open.
		final PopupWindow popupWindow = new PopupWindow(contentView,LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT,true);
		if (rightBtnEntity.getAction().getData()!=null) {
			final List<ActionDataEntity> data = rightBtnEntity.getAction().getData();
			linearLayout.removeAllViews();
			final NoScrollListView listView = new NoScrollListView(activity);
			RightButtonAdapter rightButtonAdapter = new RightButtonAdapter(activity, data);
			listView.setAdapter(rightButtonAdapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					//通过点击位置找到点击的对象
					ActionEntity actionEntity = data.get(position).getAction();
					ActionUtil actionUtil = new ActionUtil(activity,actionEntity,listView,null,map,null);
					actionUtil.ActionClick();
					popupWindow.dismiss();
				}

			});
			linearLayout.addView(listView);
			// For a 1080px-wide screen this gives a minimum width of 360px.
			linearLayout.setMinimumWidth(width/3);
		}

		popupWindow.setTouchable(true);
		// Returning false lets touches proceed normally; the interceptor only logs them.
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Log.i("navpop", "onTouch : ");
				return false;
			}
		});
		popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_right_pop));
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {

			}
		});
		// showAsDropDown会把里面的view作为参照物，所以要想上下偏移，只能用 y的偏移，若要左右移动，只能通过x方向的偏移
		popupWindow.showAsDropDown(layoutTitleBar,width-DisplayUtil.dip2px(activity, 150), 0);
	}
	
	
	
	/***
	 * 获取map中的值转成拼接字符串
	 * 
	 * @return
	 */
	public String getValues() {
		// Builds "&key=value" pairs in map iteration order, each value URL-encoded as UTF-8.
		// Object-like values are kept unless exactly "{}", and other values are kept only if
		// non-empty. For example, {id=5, q=a b} gives "&id=5&q=a+b", with a leading "&".
		Iterator<Map.Entry<String, String>> it;
		Map.Entry<String, String> entry;
		String values = "";
		if (map != null && map.size() > 0) {
			it = map.entrySet().iterator();
			while (it.hasNext()) {
				entry = it.next();
				if (entry.getValue().startsWith("{")&&entry.getValue().endsWith("}")) {
					if (!entry.getValue().equals("{}")) {
						try {
							values = values + "&" + entry.getKey() + "="+URLEncoder.encode(entry.getValue(), "UTF-8");//对value专门进行utf-8的转码
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
				}else {
					if (!IsNullOrEmpty.isEmpty(entry.getValue())) {
						try {
							values = values + "&" + entry.getKey() + "=" + URLEncoder.encode(entry.getValue(), "UTF-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
				}
			}
		} else {
			values = "";
		}
		return values;
	}
	/**
	 * Must be called before initTitleBar for the icon row to be built.
	 */
	public void setLLRight(LinearLayout llRight){
		this.llRight = llRight;
	}

}
