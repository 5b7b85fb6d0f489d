/*
 * Serializable title and value pair. DefineSinglePicker shows the title and puts the value into
 * the map.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;

public class ListSort implements Serializable,ParserEntity{
	private String title;
	private String value;
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
}
