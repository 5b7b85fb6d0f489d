/*
 * Serializable holder of an icon string, a list of UnitsEntity and an ActionEntity; the list and
 * the action stay null until set.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;
import java.util.List;

public class MeMenuEntity implements Serializable,ParserEntity{
	private String icon;
	private List<UnitsEntity> units;
	private ActionEntity action;
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public List<UnitsEntity> getUnits() {
		return units;
	}
	public void setUnits(List<UnitsEntity> units) {
		this.units = units;
	}
	public ActionEntity getAction() {
		return action;
	}
	public void setAction(ActionEntity action) {
		this.action = action;
	}
}
