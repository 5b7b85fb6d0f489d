/*
 * Holds the multi-select settings of a list reply, which JsonPaser.parseMyList fills through
 * MyListDataEntity.multiSelect. fastjson sets each property from the JSON key of the same name, so
 * param_value keeps its underscore.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;

public class MultiSelectEntity implements Serializable,ParserEntity{
	private String rightTitle;
	private String param_value;
	private BottomClickEntity bottomClick;
	public String getRightTitle() {
		return rightTitle;
	}
	public void setRightTitle(String rightTitle) {
		this.rightTitle = rightTitle;
	}
	public String getParam_value() {
		return param_value;
	}
	public void setParam_value(String param_value) {
		this.param_value = param_value;
	}
	public BottomClickEntity getBottomClick() {
		return bottomClick;
	}
	public void setBottomClick(BottomClickEntity bottomClick) {
		this.bottomClick = bottomClick;
	}
}
