/*
 * Binds thirteen view fields of LoginPassWordActivity to the layout views with matching ids, and
 * clears the same thirteen fields again. inject looks each view up in source through the
 * ButterKnife finder and casts it to the field's declared type. It therefore needs the layout to
 * be set on source beforehand. reset sets every field inject assigned back to null.
 */
package com.dalmevio.chow.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalmevio.chow.R;

public class LoginPassWordActivity$$ViewInjector {
  /**
   * findRequiredView fails when the id is absent from source, and the quoted field description is
   * used in its error message. Each cast throws ClassCastException if the layout element is a
   * different widget type. The order of the lookups does not matter, since each field is set
   * independently.
   */
  public static void inject(ButterKnife.Finder finder, final com.dalmevio.chow.activity.LoginPassWordActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.llBack = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.iv_right, "field 'ivRight'");
    target.ivRight = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_right, "field 'llRight'");
    target.llRight = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_topcontainer, "field 'rlTopcontainer'");
    target.rlTopcontainer = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.ll_logo, "field 'llLogo'");
    target.llLogo = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.et_username, "field 'et_username'");
    target.et_username = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_code, "field 'etCode'");
    target.etCode = (EditText) view;
    view = finder.findRequiredView(source, R.id.login_btn_commit, "field 'loginBtnCommit'");
    target.loginBtnCommit = (Button) view;
    view = finder.findRequiredView(source, R.id.tv_app_version, "field 'tvAppVersion'");
    target.tvAppVersion = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_login, "field 'tv_login'");
    target.tv_login = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_forgot_password, "field 'tv_forgot_password'");
    target.tv_forgot_password = (TextView) view;
  }

  /**
   * Nulls exactly the fields assigned in inject, so the activity stops holding references to views
   * it no longer shows.
   */
  public static void reset(com.dalmevio.chow.activity.LoginPassWordActivity target) {
    target.llBack = null;
    target.ivRight = null;
    target.tvRight = null;
    target.llRight = null;
    target.tvTitle = null;
    target.rlTopcontainer = null;
    target.llLogo = null;
    target.et_username = null;
    target.etCode = null;
    target.loginBtnCommit = null;
    target.tvAppVersion = null;
    target.tv_login = null;
    target.tv_forgot_password = null;
  }
}
