/*
 * Binds each view field of DetailActivity to the layout view with the matching resource id, and
 * clears those fields again. ButterKnife calls inject with a Finder that searches source and casts
 * each result to the field's declared type; reset nulls the same fields so the activity stops
 * holding them. inject needs the layout already in place, because findRequiredView fails when an
 * id has no view.
 */
package com.dalmevio.chow.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dalmevio.chow.R;

public class DetailActivity$$ViewInjector {
  /**
   * Assigns all twenty fields in one pass; each view is looked up by id, then cast, so a layout
   * view of another type fails with a ClassCastException here rather than later.
   */
  public static void inject(ButterKnife.Finder finder, final com.dalmevio.chow.activity.DetailActivity target, Object source) {
    View view;
    // The quoted text only names the field in the error that findRequiredView raises for a missing
    // id.
    view = finder.findRequiredView(source, R.id.topDetailBar, "field 'topDetailBar'");
    target.topDetailBar = (android.widget.LinearLayout) view;
    // The id scrcoll_detail feeds the field scrollDetail, so the id and field names differ here.
    view = finder.findRequiredView(source, R.id.scrcoll_detail, "field 'scrollDetail'");
    target.scrollDetail = (android.support.v4.widget.NestedScrollView) view;
    view = finder.findRequiredView(source, R.id.iv_right, "field 'ivRight'");
    target.ivRight = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.ll_toolbar_container, "field 'llToolbarContainer'");
    target.llToolbarContainer = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.iv_menu, "field 'ivMenu'");
    target.ivMenu = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.ll_textcontainer, "field 'llTextcontainer'");
    target.llTextcontainer = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.fl_toolbar, "field 'flToolbar'");
    target.flToolbar = (android.widget.FrameLayout) view;
    view = finder.findRequiredView(source, R.id.ll_right, "field 'llRight'");
    target.llRight = (android.widget.LinearLayout) view;
    // The id and field are both fll_right; this is the right-side container that the hidden-title
    // layout hands to InitNavigation.
    view = finder.findRequiredView(source, R.id.fll_right, "field 'fll_right'");
    target.fll_right = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.fl_container, "field 'flContainer'");
    target.flContainer = (android.widget.FrameLayout) view;
    view = finder.findRequiredView(source, R.id.ll_bottombar_bar, "field 'llBottombarBar'");
    target.llBottombarBar = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_bottombar_list, "field 'llBottombarList'");
    target.llBottombarList = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.rl_detail, "field 'rlDetail'");
    target.rlDetail = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_line, "field 'tvLine'");
    target.tvLine = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.refresh_detail, "field 'refreshDetail'");
    target.refreshDetail = (android.support.v4.widget.SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.llBack = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.ll_detail_container, "field 'llDetailContainer'");
    target.llDetailContainer = (android.widget.LinearLayout) view;
    // The id is named like a layout, but its view is cast to ImageView, matching the field's
    // declared type.
    view = finder.findRequiredView(source, R.id.ll_custom_back, "field 'llCustomBack'");
    target.llCustomBack = (android.widget.ImageView) view;
  }

  /**
   * Nulls every field that inject sets and no other state; a later inject must run before any of
   * these views is used again.
   */
  public static void reset(com.dalmevio.chow.activity.DetailActivity target) {
    target.topDetailBar = null;
    target.scrollDetail = null;
    target.ivRight = null;
    target.llToolbarContainer = null;
    target.ivMenu = null;
    target.llTextcontainer = null;
    target.flToolbar = null;
    target.llRight = null;
    target.fll_right = null;
    target.flContainer = null;
    target.llBottombarBar = null;
    target.llBottombarList = null;
    target.rlDetail = null;
    target.tvLine = null;
    target.refreshDetail = null;
    target.llBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.llDetailContainer = null;
    target.llCustomBack = null;
  }
}
