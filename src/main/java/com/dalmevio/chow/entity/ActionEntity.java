/*
 * Serializable action description: the strings type, uri, uri_param, param and title, plus a list
 * of ActionDataEntity. Each entry of that list carries its own ActionEntity, so actions can nest.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;
import java.util.List;

public class ActionEntity implements Serializable,ParserEntity{
	private String type;
	private String uri;
	private String uri_param;
	private String param;
	private String title;
	/**
	 * Each ActionDataEntity may hold an ActionEntity again; nothing here limits the depth, and the
	 * list stays null until setData is called.
	 */
	private List<ActionDataEntity> data;
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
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
	public String getParam() {
		return param;
	}
	public void setParam(String param) {
		this.param = param;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public List<ActionDataEntity> getData() {
		return data;
	}
	public void setData(List<ActionDataEntity> data) {
		this.data = data;
	}
}
