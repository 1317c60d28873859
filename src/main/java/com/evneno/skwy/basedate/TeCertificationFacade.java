/*
 * Serializable carrier for one teacher certification: an id, its TeacherCertificationType,
 * free-text content and a status reason. Teacher keeps a list of these as certificationList, and
 * since the id is a primitive long, an unset id reads as 0.
 */
package com.evneno.skwy.basedate;

import java.io.Serializable;

public class TeCertificationFacade  implements Serializable{
	private long id;
	private TeacherCertificationType type;
	private String content;
	private String statusReason;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public TeacherCertificationType getType() {
		return type;
	}

	public void setType(TeacherCertificationType type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getStatusReason() {
		return statusReason;
	}

	public void setStatusReason(String statusReason) {
		this.statusReason = statusReason;
	}


}
