/*
 * Declares what the schedule screen's view layer provides: ending a pull-to-refresh, filling the
 * lecturing and lectured class lists, and supplying their paging info.
 */
package com.evneno.skwy.schedule.view;

import com.evneno.skwy.basedate.ClassTableInfo;
import com.evneno.skwy.basedate.PageInfo;

import java.util.List;

public interface IMyScheduleView {
	void pulltoRefreshOver();
	void initLecturingListView(List<ClassTableInfo> lecturingList);
	void initLecturedListView(List<ClassTableInfo> lecturedList);
	PageInfo getLecturingPageInfo();
	PageInfo getLecturedPageInfo();
}
