/*
 * A serializable bean with getters and setters for three token strings and a userExists flag; it
 * holds no logic or validation.
 */
package com.evneno.skwy.basedate;

import java.io.Serializable;

public class WechatTokenInfo implements Serializable {

	private String oauth2Token;
	private String invitationToken;
	private String skwyToken;
	/**
	 * Stays false unless a setter changes it.
	 */
	private boolean userExists;
	public String getInvitationToken() {
		return invitationToken;
	}
	public void setInvitationToken(String invitationToken) {
		this.invitationToken = invitationToken;
	}
	public String getOauth2Token() {
		return oauth2Token;
	}
	public void setOauth2Token(String oauth2Token) {
		this.oauth2Token = oauth2Token;
	}
	public String getSkwyToken() {
		return skwyToken;
	}
	public void setSkwyToken(String skwyToken) {
		this.skwyToken = skwyToken;
	}
	public boolean isUserExists() {
		return userExists;
	}
	public void setUserExists(boolean userExists) {
		this.userExists = userExists;
	}

}
