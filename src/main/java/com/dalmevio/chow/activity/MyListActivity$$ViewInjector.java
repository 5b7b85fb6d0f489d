/*
 * Binds each injected view field of MyListActivity to the view with the matching id in the given
 * source, and clears those fields again. inject looks up every id through the finder as a required
 * view and casts it to the field's declared type. reset sets the same fields back to null so the
 * activity stops holding its views. Both methods must list the same fields as the activity's
 * @InjectView annotations, and the ids must exist in the activity's layout.
 */
package com.dalmevio.chow.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dalmevio.chow.R;

public class MyListActivity$$ViewInjector {
  /**
   * Every id goes through findRequiredView, so a layout that lacks one of these ids fails here
   * instead of leaving a field null. The quoted string names that field in the failure message.
   */
  public static void inject(ButterKnife.Finder finder, final com.dalmevio.chow.activity.MyListActivity target, Object source) {
    View view;
    // The single local view is reused for each lookup. Each lookup is followed at once by a cast,
    // which throws ClassCastException if the layout declares a different view class for that id.
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.llBack = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.iv_right, "field 'ivRight'");
    target.ivRight = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.ll_right, "field 'llRight'");
    target.llRight = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_line, "field 'tvLine'");
    target.tvLine = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.rl_topcontainer, "field 'rlTopcontainer'");
    target.rlTopcontainer = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.view_header, "field 'viewHeader'");
    target.viewHeader = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.view_detail, "field 'viewDetail'");
    target.viewDetail = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_searchbar, "field 'llSearchbar'");
    target.llSearchbar = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_bottombar, "field 'llBottombar'");
    target.llBottombar = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    // The layout has to use the app's own ListViewCompat for this id, not a plain ListView, or
    // this cast fails.
    target.listView = (com.dalmevio.chow.view.ListViewCompat) view;
    view = finder.findRequiredView(source, R.id.refresh, "field 'refresh'");
    // SwipeRefreshLayout here is the support-library class, matching the import in the activity.
    target.refresh = (android.support.v4.widget.SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.iv_empty, "field 'ivEmpty'");
    target.ivEmpty = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_no_data_desc, "field 'tvNoDataDesc'");
    target.tvNoDataDesc = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.ll_nodata, "field 'llNodata'");
    target.llNodata = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_main, "field 'llMain'");
    target.llMain = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.listSortControlTV, "field 'listSortControlTV'");
    target.listSortControlTV = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.list_sortLL, "field 'list_sortLL'");
    target.list_sortLL = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.sortControlRootRL, "field 'sortControlRootRL'");
    target.sortControlRootRL = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.list_all, "field 'list_all'");
    target.list_all = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.list_delete, "field 'list_delete'");
    target.list_delete = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.ll_check, "field 'll_check'");
    target.ll_check = (android.widget.LinearLayout) view;
  }

  /**
   * reset only assigns null to fields and does not touch the views themselves. It clears the same
   * 23 fields that inject sets.
   */
  public static void reset(com.dalmevio.chow.activity.MyListActivity target) {
    target.llBack = null;
    target.ivRight = null;
    target.tvRight = null;
    target.llRight = null;
    target.tvTitle = null;
    target.tvLine = null;
    target.rlTopcontainer = null;
    target.viewHeader = null;
    target.viewDetail = null;
    target.llSearchbar = null;
    target.llBottombar = null;
    target.listView = null;
    target.refresh = null;
    target.ivEmpty = null;
    target.tvNoDataDesc = null;
    target.llNodata = null;
    target.llMain = null;
    target.listSortControlTV = null;
    target.list_sortLL = null;
    target.sortControlRootRL = null;
    target.list_all = null;
    target.list_delete = null;
    target.ll_check = null;
  }
}
