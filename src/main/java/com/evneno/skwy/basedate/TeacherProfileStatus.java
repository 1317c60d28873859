package com.evneno.skwy.basedate;

import java.io.Serializable;

/**
 * Type of Teacher.profileStatus and Teacher.overallStatus; nothing reads either.
 */
public class TeacherProfileStatus implements Serializable {

	public static class TeacherProfileAudit implements Serializable {
	}
}
