/*
 * One search bar widget of a list page, from MyListEntity.searchBar. It holds an id, a widget
 * kind, title and placeholder text, a uri and a list of ListSort entries. Each value is set from
 * the JSON key of the same name.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;
import java.util.List;

public class WidgetEntity implements Serializable,ParserEntity{
	private String id;
	private String widget;
	private String title;
	private String placeholder;
	private String uri;
	private List<ListSort> data;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getWidget() {
		return widget;
	}
	public void setWidget(String widget) {
		this.widget = widget;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getPlaceholder() {
		return placeholder;
	}
	public void setPlaceholder(String placeholder) {
		this.placeholder = placeholder;
	}
	public String getUri() {
		return uri;
	}
	public void setUri(String uri) {
		this.uri = uri;
	}
	public List<ListSort> getData() {
		return data;
	}
	public void setData(List<ListSort> data) {
		this.data = data;
	}
}
