/*
 * Serializable image entry of a type and a value. UpImageView treats type 1 as a local file path;
 * other values go to ImageLoader unchanged.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;

public class InputImageEntity implements Serializable,ParserEntity{
	private int type;
	private String value;
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
}
