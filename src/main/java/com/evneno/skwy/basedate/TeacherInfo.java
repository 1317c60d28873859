/*
 * Read-only pair of a teacher's hashid and image URL, with getters only.
 */
package com.evneno.skwy.basedate;

/**
 * 推荐老师 inside a ForwardInfo.
 */
public class TeacherInfo {
	private String hashid;
	private String imageUrl;

	public String getHashid() {
		return hashid;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
