package com.evneno.skwy.basedate;

import java.io.Serializable;

/**
 * 认证类型; the title (身份认证, 学历认证, 平台认证, 专业认证, 教师认证) picks the icon.
 */
public class TeacherCertificationType implements Serializable {
	private String title;

	public String getTitle() {
		return title;
	}
}
