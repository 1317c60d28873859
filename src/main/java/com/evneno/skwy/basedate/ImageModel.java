/*
 * Holds six public static suffix strings, each starting with a hyphen. They are not final, so any
 * assignment changes the value for all readers.
 */
package com.evneno.skwy.basedate;

public class ImageModel {
	public static String s_cover_750="-s_cover_750";//首页音频大图
	public static String s_album_750="-s_album_750";//首页固定高度图
	public static String s_avatar_160="-s_avatar_160";//个人头像
	public static String s_avatar_240_gauss="-s_avatar_240_gauss";//个人背景信息（高斯模糊）
	public static String s_album_240="-s_album_240";//专辑固定高度小图
	public static String fullScreen750="-fullScreen750";//启动页图片
}
