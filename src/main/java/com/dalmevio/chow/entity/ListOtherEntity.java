/*
 * Serializable holder of a no_data_desc string, a list of ListHeadEntity under view and a list of
 * DetailDataEntity under detail.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;
import java.util.List;

public class ListOtherEntity implements Serializable,ParserEntity{
	private String no_data_desc;
	private List<ListHeadEntity> view;
	private List<DetailDataEntity> detail;
	public String getNo_data_desc() {
		return no_data_desc;
	}
	public void setNo_data_desc(String no_data_desc) {
		this.no_data_desc = no_data_desc;
	}
	public List<ListHeadEntity> getView() {
		return view;
	}
	public void setView(List<ListHeadEntity> view) {
		this.view = view;
	}
	public List<DetailDataEntity> getDetail() {
		return detail;
	}
	public void setDetail(List<DetailDataEntity> detail) {
		this.detail = detail;
	}
}
