/*
 * Top-level bean of a list page reply, read by JsonPaser.parseMyList. It holds the list data, the
 * navigation bar and the search bar widgets, and a field whose key is absent in the JSON stays
 * null.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;
import java.util.List;

public class MyListEntity implements Serializable,ParserEntity{
	private MyListDataEntity data;
	private NavigationEntity navigation;
	private List<WidgetEntity> searchBar;
	public MyListDataEntity getData() {
		return data;
	}
	public void setData(MyListDataEntity data) {
		this.data = data;
	}
	public NavigationEntity getNavigation() {
		return navigation;
	}
	public void setNavigation(NavigationEntity navigation) {
		this.navigation = navigation;
	}
	public List<WidgetEntity> getSearchBar() {
		return searchBar;
	}
	public void setSearchBar(List<WidgetEntity> searchBar) {
		this.searchBar = searchBar;
	}
}
