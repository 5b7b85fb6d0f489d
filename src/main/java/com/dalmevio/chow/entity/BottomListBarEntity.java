/*
 * Serializable holder of a data string, nested lists of TempleEntity and a click ActionEntity;
 * DetailEntity keeps one as its bottomListBar.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;
import java.util.List;

public class BottomListBarEntity implements Serializable,ParserEntity{
	private String data;
	/**
	 * Nested lists: each element is itself a list of TempleEntity.
	 */
	private List<List<TempleEntity>> temples;
	private ActionEntity click;
	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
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
}
