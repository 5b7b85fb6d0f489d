/*
 * Serializable aggregate that groups several DetailDataEntity lists, two ActionDataEntity lists, a
 * NavigationEntity and a BottomListBarEntity. No field has a default, so each stays null until its
 * setter runs.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;
import java.util.List;

public class DetailEntity implements Serializable,ParserEntity{
	private List<DetailDataEntity> data;
	private NavigationEntity navigation;
	/**
	 * topDetailbar and topBar share the element type DetailDataEntity with data, so only the field
	 * they sit in tells them apart.
	 */
	private List<DetailDataEntity> topDetailbar;
	private List<DetailDataEntity> topBar;
	/**
	 * bottomBar and toolBar hold ActionDataEntity items, each pairing a title and an icon with an
	 * ActionEntity.
	 */
	private List<ActionDataEntity> bottomBar;
	/**
	 * A single BottomListBarEntity rather than a list, unlike the other bars.
	 */
	private BottomListBarEntity bottomListBar;
	private List<ActionDataEntity> toolBar;
	public List<DetailDataEntity> getData() {
		return data;
	}
	public void setData(List<DetailDataEntity> data) {
		this.data = data;
	}
	public NavigationEntity getNavigation() {
		return navigation;
	}
	public void setNavigation(NavigationEntity navigation) {
		this.navigation = navigation;
	}
	public List<DetailDataEntity> getTopDetailbar() {
		return topDetailbar;
	}
	public void setTopDetailbar(List<DetailDataEntity> topDetailbar) {
		this.topDetailbar = topDetailbar;
	}
	public List<DetailDataEntity> getTopBar() {
		return topBar;
	}
	public void setTopBar(List<DetailDataEntity> topBar) {
		this.topBar = topBar;
	}
	public List<ActionDataEntity> getBottomBar() {
		return bottomBar;
	}
	public void setBottomBar(List<ActionDataEntity> bottomBar) {
		this.bottomBar = bottomBar;
	}
	public BottomListBarEntity getBottomListBar() {
		return bottomListBar;
	}
	public void setBottomListBar(BottomListBarEntity bottomListBar) {
		this.bottomListBar = bottomListBar;
	}
	public List<ActionDataEntity> getToolBar() {
		return toolBar;
	}
	public void setToolBar(List<ActionDataEntity> toolBar) {
		this.toolBar = toolBar;
	}
}
