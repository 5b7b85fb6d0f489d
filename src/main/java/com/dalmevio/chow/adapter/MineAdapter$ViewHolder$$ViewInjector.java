package com.dalmevio.chow.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.dalmevio.chow.R;

/**
 * Binds MineAdapter.ViewHolder's fields by id inside an item_mine row. ButterKnife 6.1.0 creates
 * this class with newInstance() and calls it through ButterKnife.Injector, so it must keep a public
 * no-argument constructor and the instance methods.
 */
public class MineAdapter$ViewHolder$$ViewInjector<T extends com.dalmevio.chow.adapter.MineAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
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

  @Override public void reset(T target) {
    target.ivMineitem = null;
    target.tvMineitemTitle = null;
    target.tvMineitemRight = null;
    target.ivArrowright = null;
    target.rlItem = null;
    target.tvSecondTitle = null;
  }
}
