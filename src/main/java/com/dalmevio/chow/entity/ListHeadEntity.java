/*
 * Serializable text with a font_color string and a font_size.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;

public class ListHeadEntity implements Serializable,ParserEntity{
	private String text;
	private String font_color;
	/**
	 * A primitive float, so an unset size reads as 0, never null.
	 */
	private float font_size;
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public String getFont_color() {
		return font_color;
	}
	public void setFont_color(String font_color) {
		this.font_color = font_color;
	}
	public float getFont_size() {
		return font_size;
	}
	public void setFont_size(float font_size) {
		this.font_size = font_size;
	}
}
