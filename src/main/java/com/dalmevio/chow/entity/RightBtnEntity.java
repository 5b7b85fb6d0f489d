package com.dalmevio.chow.entity;

import java.io.Serializable;

public class RightBtnEntity implements Serializable,ParserEntity{
	private String title;
	private String icon;
	private ActionEntity action;
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public ActionEntity getAction() {
		return action;
	}
	public void setAction(ActionEntity action) {
		this.action = action;
	}
}
