/*
 * Wires the six views of a MineAdapter.ViewHolder from a row. inject looks each id up through the
 * Finder and casts the view to the field's widget type; reset sets all six fields back to null.
 * findRequiredView fails, naming the quoted field, when a view is absent, so a row layout missing
 * any of these ids cannot be bound.
 */
package com.dalmevio.chow.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.dalmevio.chow.R;

/** Binds MineAdapter.ViewHolder's fields by id inside an item_mine row. */
public class MineAdapter$ViewHolder$$ViewInjector {
  /**
   * source is what the Finder searches, for example the row view. A view of a different widget
   * type fails at its cast.
   */
  public static void inject(ButterKnife.Finder finder, final com.dalmevio.chow.adapter.MineAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_mineitem, "field 'ivMineitem'");
    target.ivMineitem = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_mineitem_title, "field 'tvMineitemTitle'");
    target.tvMineitemTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_mineitem_right, "field 'tvMineitemRight'");
    target.tvMineitemRight = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.iv_arrowright, "field 'ivArrowright'");
    target.ivArrowright = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.rl_item, "field 'rlItem'");
    target.rlItem = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_second_title, "field 'tvSecondTitle'");
    target.tvSecondTitle = (android.widget.TextView) view;
  }

  public static void reset(com.dalmevio.chow.adapter.MineAdapter.ViewHolder target) {
    target.ivMineitem = null;
    target.tvMineitemTitle = null;
    target.tvMineitemRight = null;
    target.ivArrowright = null;
    target.rlItem = null;
    target.tvSecondTitle = null;
  }
}
