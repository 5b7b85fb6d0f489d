/*
 * One row of a "text" template. JsonPaser.getTempleKeys takes its units' ids as field names, plus
 * each unit's enabled value for type "button" or the row's own id for "progress".
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;
import java.util.List;

public class RowsEntity implements Serializable,ParserEntity{
	private String type;
	private String id;
	private List<UnitsEntity> units;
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
	public List<UnitsEntity> getUnits() {
		return units;
	}
	public void setUnits(List<UnitsEntity> units) {
		this.units = units;
	}
}
