/*
 * Addresses and Chinese titles for in-app web pages; the fields are not final, so code can change
 * them at runtime.
 */
package com.evneno.skwy.web;

public class WebConstant {

	public static String URL_USERPROTOCOL = "http://www.lessonapp.example/protocol.html";
	public static String TITLE_USERPROTOCOL = "用户协议";

	public static String URL_INTRODUCTION = "http://www.lessonapp.example/guide/student_guide.html";
	public static String TITLE_INTRODUCTION = "用户操作指引";

	public static String TITLE_PARTNER = "合作伙伴";

	/**
	 * Ends with the code= parameter, so the caller appends the invite code.
	 */
	public static String URL_INVITED = "http://www.lessonapp.example/app/invite_student.html?code=";
	public static String TITLE_INVITED = "我的邀请码";
}
