/*
 * Serializable pair of a title and an ActionEntity, whose accessors are named getActionEntity and
 * setActionEntity.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;

public class BottomClickEntity implements Serializable,ParserEntity{
	private String title;
	private ActionEntity actionEntity;
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public ActionEntity getActionEntity() {
		return actionEntity;
	}
	public void setActionEntity(ActionEntity actionEntity) {
		this.actionEntity = actionEntity;
	}
}
