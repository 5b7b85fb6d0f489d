/*
 * A login reply as read by JsonPaser.parseLoginResult: the login data in loginAction and a
 * follow-up action. The whole object is null when the reply is empty or not valid JSON.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;

public class WaspLoginResultEntity implements Serializable,ParserEntity{
	private WaspLoginActionEntity loginAction;
	private ActionEntity action;
	public WaspLoginActionEntity getLoginAction() {
		return loginAction;
	}
	public void setLoginAction(WaspLoginActionEntity loginAction) {
		this.loginAction = loginAction;
	}
	public ActionEntity getAction() {
		return action;
	}
	public void setAction(ActionEntity action) {
		this.action = action;
	}
}
