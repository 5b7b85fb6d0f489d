/*
 * Holds one screen's navigation bar settings: title text, colour strings, back-button and
 * bottom-line flags, a single right button or a list of them, and an optional back action. It is a
 * serializable getter/setter bean; InitNavigation reads it to configure the bar's views.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;
import java.util.ArrayList;

//导航栏封装
public class NavigationEntity implements Serializable,ParserEntity{
	private String title;
	/**
	 * When true, InitNavigation hides the back button; when false it shows it.
	 */
	private boolean limit_back;
	private boolean hidden_line;
	/**
	 * Shown as an icon if it has one, otherwise as text; if it carries an action, that action also
	 * overrides the actions of every icon in rightBtnArray.
	 */
	private RightBtnEntity rightBtn;
	private ArrayList<RightBtnEntity> rightBtnArray;
	/**
	 * Passed to Color.parseColor, so it must be in a format that method accepts, such as
	 * "#RRGGBB".
	 */
	private String background_color;
	private String main_color;
	private boolean hideTitle;
	/**
	 * When set, tapping back runs this action instead of finishing the activity.
	 */
	private ActionEntity back_action;
	
	

	public boolean isHideTitle() {
		return hideTitle;
	}
	public void setHideTitle(boolean hideTitle) {
		this.hideTitle = hideTitle;
	}
	public ArrayList<RightBtnEntity> getRightBtnArray() {
		return rightBtnArray;
	}
	public void setRightBtnArray(ArrayList<RightBtnEntity> rightBtnArray) {
		this.rightBtnArray = rightBtnArray;
	}
	public String getMain_color() {
		return main_color;
	}
	public void setMain_color(String main_color) {
		this.main_color = main_color;
	}
	public boolean isHidden_line() {
		return hidden_line;
	}
	public void setHidden_line(boolean hidden_line) {
		this.hidden_line = hidden_line;
	}
	public ActionEntity getBack_action() {
		return back_action;
	}
	public void setBack_action(ActionEntity back_action) {
		this.back_action = back_action;
	}
	public String getBackground_color() {
		return background_color;
	}
	public void setBackground_color(String background_color) {
		this.background_color = background_color;
	}
	public boolean isLimit_back() {
		return limit_back;
	}
	public void setLimit_back(boolean limit_back) {
		this.limit_back = limit_back;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public RightBtnEntity getRightBtn() {
		return rightBtn;
	}
	public void setRightBtn(RightBtnEntity rightBtn) {
		this.rightBtn = rightBtn;
	}
	@Override
	public String toString() {
		return "NavigationEntity{" +
				"title='" + title + '\'' +
				", limit_back=" + limit_back +
				", rightBtn=" + rightBtn +
				", background_color='" + background_color + '\'' +
				", back_action=" + back_action +
				'}';
	}
}
