/*
 * Records one status change of a ClassTable: the class it belongs to and the status before and
 * after the change. ClassTable keeps these entries in its classTableLogs list.
 */
package com.evneno.skwy.basedate;

import com.evneno.skwy.basedate.ClassTable.ClassTableStatus;

@SuppressWarnings("serial")
public class ClassTableLog extends AbstractAuditableEntity {
	private ClassTable classTable;
	private ClassTableStatus fromStatus;
	private ClassTableStatus toStatus;
	
	public ClassTable getClassTable() {
		return classTable;
	}
	public void setClassTable(ClassTable classTable) {
		this.classTable = classTable;
	}
	public ClassTableStatus getFromStatus() {
		return fromStatus;
	}
	public void setFromStatus(ClassTableStatus fromStatus) {
		this.fromStatus = fromStatus;
	}
	public ClassTableStatus getToStatus() {
		return toStatus;
	}
	public void setToStatus(ClassTableStatus toStatus) {
		this.toStatus = toStatus;
	}

}
