/*
 * Builds a grid for picking hours inside a FrameLayout. setWeeknum clears the picks and calls
 * showWeek, which rebuilds a header row plus one row per hour, each with seven TimeView cells.
 * Picks live in one list across weeks, and every rebuild swaps in the new cell for any pick in the
 * shown week, so taps act on the object the list holds. setLimitWeeks must be called before
 * picking, and the two listeners receive confirm and dismiss.
 */
package com.evneno.skwy.schedule;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.TimeSlot;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.subscribe.TimeView;
import com.evneno.skwy.utils.DimenUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 选择上课时间: full-screen popup with one week (Monday to Sunday) by the hour, 08:00 to 21:00.
 * A tap picks or drops a future hour, up to the limit; confirm hands the picked hours (TimeViews,
 * which are TimeSlots) back in the order they were picked.
 */
public class SelectTimeView extends FrameLayout {

	/**
	 * Receives a fresh ArrayList of the picks, so the receiver can keep or change it without
	 * touching the selection.
	 */
	public interface ReturnValueLinister {
		void returnValue(List<TimeSlot> timeSlots);
	}

	public interface DismissLinister {
		void dismiss();
	}

	/**
	 * The bounds are inclusive: hours 8 through 21 give 14 grid rows.
	 */
	private static final int FIRST_HOUR = 8;
	private static final int LAST_HOUR = 21;
	private static final String[] DAYS = { "一", "二", "三", "四", "五", "六", "日" };

	private Context ctx;
	private LinearLayout classTableLayout;
	private TextView txtDate, txtHint;
	private View btnMinus;
	/**
	 * Week offset from the current week; showWeek never lets it go below 0.
	 */
	private int weeknum;
	/**
	 * Starts at 0, so until setLimitWeeks is called every pick is refused with the limit toast.
	 */
	private int limit;
	private List<TimeView> selected = new ArrayList<TimeView>();
	private ReturnValueLinister returnValueLinister;
	private DismissLinister dismissLinister;

	public SelectTimeView(Context context) {
		super(context);
		ctx = context;
		LayoutInflater.from(context).inflate(R.layout.view_selecttime, this);
		classTableLayout = (LinearLayout) findViewById(R.id.classTableLayout);
		txtDate = (TextView) findViewById(R.id.txtDate);
		txtHint = (TextView) findViewById(R.id.txtHint);
		btnMinus = findViewById(R.id.btnMinus);
		OnClickListener listener = new NoFastOnClickListener() {
			@Override
			public void noFastOnClick(View v) {
				switch (v.getId()) {
				case R.id.btnMinus:
					showWeek(weeknum - 1);
					break;
				case R.id.btnAdd:
					showWeek(weeknum + 1);
					break;
				case R.id.txtConfirm:
					// Confirm does not close the popup here; closing is left to the listener.
					if (selected.isEmpty()) {
						Toast.makeText(ctx, "请选择上课时间", Toast.LENGTH_SHORT).show();
					} else if (returnValueLinister != null) {
						returnValueLinister.returnValue(new ArrayList<TimeSlot>(selected));
					}
					break;
				default:
					// cancel or a tap outside the panel
					if (dismissLinister != null) {
						dismissLinister.dismiss();
					}
					break;
				}
			}
		};
		setOnClickListener(listener);
		findViewById(R.id.txtCancel).setOnClickListener(listener);
		findViewById(R.id.txtConfirm).setOnClickListener(listener);
		btnMinus.setOnClickListener(listener);
		findViewById(R.id.btnAdd).setOnClickListener(listener);
	}

	public void setReturnValueLinister(ReturnValueLinister returnValueLinister) {
		this.returnValueLinister = returnValueLinister;
	}

	public void setDismissLinister(DismissLinister dismissLinister) {
		this.dismissLinister = dismissLinister;
	}

	/**
	 * Starts a new choice at the given week (0 = this week); earlier picks are dropped.
	 */
	public void setWeeknum(int weeknum) {
		// Clearing first means showWeek's swap loop finds no old picks, so the grid starts empty.
		selected.clear();
		showWeek(weeknum);
	}

	/**
	 * The most hours that may be picked.
	 */
	public void setLimitWeeks(int limit) {
		this.limit = limit;
		updateHint();
	}

	private void updateHint() {
		txtHint.setText("已选择" + selected.size() + "节，最多可选择" + limit + "节");
	}

	private void showWeek(int week) {
		// Negative weeks clamp to 0 and the minus button is disabled at 0, so paging cannot go
		// before the current week.
		weeknum = week < 0 ? 0 : week;
		btnMinus.setEnabled(weeknum > 0);
		// Starts at now and steps back (DAY_OF_WEEK + 5) % 7 days: Sunday (1) steps back 6, Monday
		// (2) steps back 0 and Wednesday (4) steps back 2.
		Calendar monday = Calendar.getInstance();
		// back to this week's Monday (Sunday counts as the week's last day)
		monday.add(Calendar.DAY_OF_MONTH, -((monday.get(Calendar.DAY_OF_WEEK) + 5) % 7));
		// Zeroing the time puts every cell exactly on the hour, so a slot has the same millis on
		// each rebuild and the equality check below can match it.
		monday.set(Calendar.HOUR_OF_DAY, 0);
		monday.set(Calendar.MINUTE, 0);
		monday.set(Calendar.SECOND, 0);
		monday.set(Calendar.MILLISECOND, 0);
		monday.add(Calendar.DAY_OF_MONTH, weeknum * 7);

		SimpleDateFormat dayFormat = new SimpleDateFormat("MM月dd日");
		Calendar sunday = (Calendar) monday.clone();
		sunday.add(Calendar.DAY_OF_MONTH, 6);
		txtDate.setText(dayFormat.format(monday.getTime()) + " - " + dayFormat.format(sunday.getTime()));

		SimpleDateFormat headFormat = new SimpleDateFormat("MM/dd");
		SimpleDateFormat dateSlotFormat = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat timeSlotFormat = new SimpleDateFormat("HH:mm:ss");
		// Read once, so every cell in this build is judged against the same instant.
		long now = System.currentTimeMillis();
		classTableLayout.removeAllViews();

		// The table is empty after removeAllViews, so this first row gets the 40dp header height.
		LinearLayout head = newRow();
		// A blank corner cell lines the seven day columns up with the hour-label column, so every
		// row has eight equal cells.
		head.addView(newLabel(""), newCellParams());
		for (int d = 0; d < 7; d++) {
			Calendar day = (Calendar) monday.clone();
			day.add(Calendar.DAY_OF_MONTH, d);
			head.addView(newLabel(DAYS[d] + "\n" + headFormat.format(day.getTime())), newCellParams());
		}
		for (int h = FIRST_HOUR; h <= LAST_HOUR; h++) {
			LinearLayout row = newRow();
			// Pads single-digit hours: 8 gives "08:00" and 13 gives "13:00".
			row.addView(newLabel((h < 10 ? "0" : "") + h + ":00"), newCellParams());
			for (int d = 0; d < 7; d++) {
				Calendar cal = (Calendar) monday.clone();
				cal.add(Calendar.DAY_OF_MONTH, d);
				cal.set(Calendar.HOUR_OF_DAY, h);
				final TimeView timeView = new TimeView(ctx);
				timeView.setTime(cal.getTimeInMillis());
				timeView.setDateSlot(dateSlotFormat.format(cal.getTime()));
				timeView.setTimeSlot(timeSlotFormat.format(cal.getTime()));
				// A cell whose hour has already started counts as past: at 9:30 the 9:00 cell gets
				// state 2 and no click listener.
				if (timeView.getTime() <= now) {
					// past hours cannot be booked
					timeView.setTimeState(2);
				} else {
					timeView.setTimeState(0);
					// Replaces the stale view at the same index, which keeps the pick order and
					// lets onTimeClick remove the on-screen object.
					for (int i = 0; i < selected.size(); i++) {
						if (selected.get(i).getTime() == timeView.getTime()) {
							selected.set(i, timeView);
							timeView.setTimeState(1);
						}
					}
					timeView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							onTimeClick(timeView);
						}
					});
				}
				row.addView(timeView, newCellParams());
			}
		}
		updateHint();
	}

	private void onTimeClick(TimeView timeView) {
		// Dropping a pick is allowed even at the limit; only adding checks it. With limit 2 and
		// picks A and B, tapping C shows the toast, tapping A leaves [B], and tapping C then gives
		// [B, C].
		if (timeView.getTimeState() == 1) {
			selected.remove(timeView);
			timeView.setTimeState(0);
		} else if (selected.size() >= limit) {
			Toast.makeText(ctx, "最多可选择" + limit + "节", Toast.LENGTH_SHORT).show();
			return;
		} else {
			selected.add(timeView);
			timeView.setTimeState(1);
		}
		updateHint();
	}

	/**
	 * Adds the row to the table itself and returns it: 40dp for the first row, 30dp for the rest,
	 * with 1dp gaps between rows.
	 */
	private LinearLayout newRow() {
		LinearLayout row = new LinearLayout(ctx);
		row.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				DimenUtils.dip2px(ctx, classTableLayout.getChildCount() == 0 ? 40 : 30));
		lp.topMargin = DimenUtils.dip2px(ctx, 1);
		classTableLayout.addView(row, lp);
		return row;
	}

	private LinearLayout.LayoutParams newCellParams() {
		// Zero width with weight 1 gives every cell in a row the same width.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
		lp.leftMargin = DimenUtils.dip2px(ctx, 1);
		return lp;
	}

	private TextView newLabel(String text) {
		TextView txtView = new TextView(ctx);
		txtView.setGravity(Gravity.CENTER);
		txtView.setText(text);
		txtView.setTextSize(12);
		txtView.setTextColor(getResources().getColor(R.color.textColor_general));
		txtView.setBackgroundColor(getResources().getColor(R.color.white));
		return txtView;
	}
}
