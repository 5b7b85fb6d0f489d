/*
 * One cell of a row. Its id is used by JsonPaser.getTempleKeys as a row field name, together with
 * id + ":font_color". The cell also holds display text, alignment, font colour and an optional
 * action whose param names more keys.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;

public class UnitsEntity implements Serializable,ParserEntity{
	private String id;
	private String text;
	private String align;
	private String font_color;
	/**
	 * Read by getTempleKeys as a field name, not as a flag. In "button" rows the keys it adds are
	 * enabled and enabled + ":font_color".
	 */
	private String enabled;
	private ActionEntity action;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public String getAlign() {
		return align;
	}
	public void setAlign(String align) {
		this.align = align;
	}
	public String getFont_color() {
		return font_color;
	}
	public void setFont_color(String font_color) {
		this.font_color = font_color;
	}
	public String getEnabled() {
		return enabled;
	}
	public void setEnabled(String enabled) {
		this.enabled = enabled;
	}
	public ActionEntity getAction() {
		return action;
	}
	public void setAction(ActionEntity action) {
		this.action = action;
	}
}
