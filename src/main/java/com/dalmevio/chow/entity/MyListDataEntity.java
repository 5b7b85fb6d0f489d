/*
 * The data part of a list reply (MyListEntity.data). It holds where the rows come from (uri and
 * uri_param), the row templates, the tap action, the swipe buttons and the multi-select settings,
 * each filled from the JSON key of its name.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;
import java.util.List;

public class MyListDataEntity implements Serializable,ParserEntity{
	private String uri;
	private String uri_param;
	/**
	 * Groups of templates. JsonPaser.getKeys walks every inner list, together with click, to build
	 * the field names picked from each row.
	 */
	private List<List<TempleEntity>> temples;
	private ActionEntity click;
	private List<SwipeEntity> swipe;
	private MultiSelectEntity multiSelect;
	public String getUri() {
		return uri;
	}
	public void setUri(String uri) {
		this.uri = uri;
	}
	public String getUri_param() {
		return uri_param;
	}
	public void setUri_param(String uri_param) {
		this.uri_param = uri_param;
	}
	public List<List<TempleEntity>> getTemples() {
		return temples;
	}
	public void setTemples(List<List<TempleEntity>> temples) {
		this.temples = temples;
	}
	public ActionEntity getClick() {
		return click;
	}
	public void setClick(ActionEntity click) {
		this.click = click;
	}
	public List<SwipeEntity> getSwipe() {
		return swipe;
	}
	public void setSwipe(List<SwipeEntity> swipe) {
		this.swipe = swipe;
	}
	public MultiSelectEntity getMultiSelect() {
		return multiSelect;
	}
	public void setMultiSelect(MultiSelectEntity multiSelect) {
		this.multiSelect = multiSelect;
	}
}
