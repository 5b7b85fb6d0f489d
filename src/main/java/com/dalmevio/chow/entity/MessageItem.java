/*
 * Serializable item that pairs a map of String keys to Object values with a SlideView set through
 * setSlideView.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;
import com.dalmevio.chow.view.SlideView;

import java.util.Map;

public class MessageItem implements Serializable,ParserEntity{
	private Map<String, Object> itemmap;
	private SlideView slideView;
	public Map<String, Object> getItemmap() {
		return itemmap;
	}
	public void setItemmap(Map<String, Object> itemmap) {
		this.itemmap = itemmap;
	}
	public void setSlideView(SlideView slideView) {
		this.slideView = slideView;
	}
}
