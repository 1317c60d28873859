/*
 * Login credentials for the chat account, plus the visitor profile fields shown to support staff:
 * nickname, phone, another contact id, company, description and email. All fields are read-only.
 */
package com.evneno.skwy.basedate;

/**
 * 环信登录账号，及客服看到的访客资料
 */
public class ImUserFacade {

	private String username;
	private String password;
	private String nickname;
	private String mobilePhone;
	private String qq;
	private String companyName;
	private String description;
	private String email;

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	public String getNickname() {
		return nickname;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public String getQq() {
		return qq;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getDescription() {
		return description;
	}

	public String getEmail() {
		return email;
	}
}
