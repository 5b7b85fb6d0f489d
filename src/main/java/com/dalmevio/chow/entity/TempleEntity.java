/*
 * A template laying out part of a list row. JsonPaser.getTempleKeys branches on type: "text" walks
 * rows, while "image" turns id into four keys. The names in action's param add more keys for
 * either type.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;
import java.util.List;

public class TempleEntity implements Serializable,ParserEntity{
	private String type;
	private String id;
	private List<RowsEntity> rows;
	private ActionEntity action;
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public List<RowsEntity> getRows() {
		return rows;
	}
	public void setRows(List<RowsEntity> rows) {
		this.rows = rows;
	}
	public ActionEntity getAction() {
		return action;
	}
	public void setAction(ActionEntity action) {
		this.action = action;
	}
}
