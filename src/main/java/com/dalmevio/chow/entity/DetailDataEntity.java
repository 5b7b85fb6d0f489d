/*
 * Extends WidgetEntity with value, image, font_color and action, so one object carries the widget
 * fields as well; UpImageView reads the id and title from it.
 */
package com.dalmevio.chow.entity;

public class DetailDataEntity extends WidgetEntity implements ParserEntity{
	private String value;
	private String image;
	private String font_color;
	private ActionEntity action;
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getFont_color() {
		return font_color;
	}
	public void setFont_color(String font_color) {
		this.font_color = font_color;
	}
	public ActionEntity getAction() {
		return action;
	}
	public void setAction(ActionEntity action) {
		this.action = action;
	}
}
