/*
 * The loginAction part of a login reply (WaspLoginResultEntity). It holds a token plus the IM app
 * key, user, user name and avatar. All five are plain strings copied from the JSON keys of the
 * same names, and none is checked or converted.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;

public class WaspLoginActionEntity implements Serializable,ParserEntity{
	private String token;
	private String im_app_key;
	private String im_user;
	private String im_username;
	private String im_avatar;
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getIm_app_key() {
		return im_app_key;
	}
	public void setIm_app_key(String im_app_key) {
		this.im_app_key = im_app_key;
	}
	public String getIm_user() {
		return im_user;
	}
	public void setIm_user(String im_user) {
		this.im_user = im_user;
	}
	public String getIm_username() {
		return im_username;
	}
	public void setIm_username(String im_username) {
		this.im_username = im_username;
	}
	public String getIm_avatar() {
		return im_avatar;
	}
	public void setIm_avatar(String im_avatar) {
		this.im_avatar = im_avatar;
	}
}
