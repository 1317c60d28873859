/*
 * A plain view standing for one time slot cell. It holds slot text, date text and a time value,
 * and colours its background from either a selection flag or a three-way state.
 */
package com.evneno.skwy.subscribe;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.TimeSlot;

//setTimeState控制无课表冲突（白色）、已选择（绿色）、课表冲突（灰色）的设置。setSelect控制某个TimeView的选择状态（默认未选择）
public class TimeView extends View implements TimeSlot {

	private String timeSlot;
	private boolean isSelect;
	/**
	 * 0 shows white, 1 green, 2 grey; any other value is stored but leaves the background
	 * unchanged.
	 */
	private int timeState = 0;//0表示无课表冲突,1表示已选择,2表示课表冲突
	private String dateSlot;
	/**
	 * A long time value set and read as is; no method here uses it.
	 */
	private long Time;
	public TimeView(Context context) {
		super(context);
	}

	public String getTimeSlot() {
		return timeSlot;
	}

	public void setTimeSlot(String timeSlot) {
		this.timeSlot = timeSlot;
	}

	public boolean isSelect() {
		return isSelect;
	}

	/**
	 * Both setSelect and setTimeState set the background, so whichever is called last decides the
	 * colour.
	 */
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
		if (isSelect) {
			setBackgroundResource(R.drawable.selecttime_select_view);
		}else {
			setBackgroundColor(getResources().getColor(R.color.white));			
		} 
	}

	public int getTimeState() {
		return timeState;
	}

	//0表示无课表冲突,1表示已选择，2表示课表冲突
	public void setTimeState(int timeState) {
		this.timeState = timeState;
		if (timeState == 0) {
			setBackgroundColor(getResources().getColor(R.color.white));			
		}else if (timeState == 1) {
			setBackgroundColor(Color.parseColor("#7ab300"));			
		}else if (timeState == 2) {
			setBackgroundColor(Color.parseColor("#cccccc"));			
		}
	}

	public String getDateSlot() {
		return dateSlot;
	}

	public void setDateSlot(String dateSlot) {
		this.dateSlot = dateSlot;
	}

	public long getTime() {
		return Time;
	}

	public void setTime(long time) {
		Time = time;
	}
}
