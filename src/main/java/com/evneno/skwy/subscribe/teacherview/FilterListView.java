/*
 * Filter panel for the teacher list with four radio groups: star rank, lesson location type, sex
 * and trial lesson. Each group maps its checked button id through a pair of parallel arrays to a
 * value kept in a field. The confirm button hands all four fields to ReturnFilterListenner, and
 * updateData works the other way, setting the fields and checking the matching buttons. An empty
 * string, or null for the trial choice, stands for the unlimited option at index 0 of each array.
 */
package com.evneno.skwy.subscribe.teacherview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.LessonSKU;
import com.evneno.skwy.common.CountUtils;
import com.evneno.skwy.common.NoFastOnClickListener;

public class FilterListView extends LinearLayout {

	private ReturnFilterListenner returnFilterListenner;// 返回筛选数据监听器

	/**
	 * rankValue and rankId are parallel, so index i of one pairs with index i of the other; for
	 * example, R.id.star_four maps to "4". The sex, location type and trial arrays pair up the
	 * same way, so each pair must keep equal lengths and matching order.
	 */
	private String[] rankValue = { "", "3", "4", "5" };// 老师星级标识
	private int[] rankId = { R.id.star_unlimited, R.id.star_three, R.id.star_four, R.id.star_five };// 老师星级组件id
	private String rank;// 老师星级

	private String[] sexsValue = { "", "男", "女" };
	private int[] sexId = { R.id.sex_unlimited, R.id.sex_man, R.id.sex_women };
	private String sex;

	private String[] locTypesValue = { "", LessonSKU.LocationType.STUDENT_LOC.getValue(), LessonSKU.LocationType.TEACHER_LOC.getValue() };
	private int[] locTypeId = { R.id.type_unlimited, R.id.type_studentloc, R.id.type_teacherloc };
	private String locationType;

	/**
	 * Three-state choice: null means no trial filter, and true or false come from tryValue.
	 */
	private Boolean trialable = null;
	private int[] tryId = { R.id.try_unlimited, R.id.try_yes, R.id.try_no };
	private Boolean[] tryValue = new Boolean[] { null, true, false };

	private Context ctx;

	public FilterListView(Context context) {
		super(context);
		ctx = context;
		init();
	}

	private void init() {
		LayoutInflater.from(ctx).inflate(R.layout.view_filter, this);
		RadioGroup radGroupStar = (RadioGroup) findViewById(R.id.radGroupStar);// 老师星级筛选
		radGroupStar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Linear scan for the checked id; an id that is not in rankId leaves rank
				// unchanged.
				for (int i = 0; i < rankId.length; i++) {
					if (rankId[i] == checkedId) {
						rank = rankValue[i];
					}
				}
			}
		});

		RadioGroup radGroupLocType = (RadioGroup) findViewById(R.id.radGroupLocType);// 上课类型筛选
		radGroupLocType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				for (int i = 0; i < locTypeId.length; i++) {
					if (locTypeId[i] == checkedId) {
						locationType = locTypesValue[i];
					}
				}
			}
		});

		RadioGroup radGroupTry = (RadioGroup) findViewById(R.id.radGroupTry);// 试听课筛选
		radGroupTry.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				for (int i = 0; i < tryId.length; i++) {
					if (tryId[i] == checkedId) {
						trialable = tryValue[i];
					}
				}
			}
		});

		RadioGroup radGroupSex = (RadioGroup) findViewById(R.id.radGroupSex);// 性别筛选
		radGroupSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				for (int i = 0; i < sexId.length; i++) {
					if (sexId[i] == checkedId) {
						sex = sexsValue[i];
					}
				}
			}
		});

		Button btnComfirm = (Button) findViewById(R.id.btnComfirm);
		btnComfirm.setOnClickListener(new NoFastOnClickListener() {

			@Override
			public void noFastOnClick(View v) {
				CountUtils.onEvent(ctx, "selectFilterConfirm");
				if (returnFilterListenner != null) {
					// Until a radio button is touched or updateData runs, rank, locationType and
					// sex are still null rather than empty strings when they are passed on.
					returnFilterListenner.returnFilter(rank, locationType, sex, trialable);
				}
			}
		});

		Button btnClean = (Button) findViewById(R.id.btnClean);
		btnClean.setOnClickListener(new NoFastOnClickListener() {

			@Override
			public void noFastOnClick(View v) {
				CountUtils.onEvent(ctx, "selectFilterClear");
				// Passes the unlimited values, so every group checks its first button. The
				// listener is not called here, so the cleared filter only takes effect after
				// confirm.
				updateData("", "", "", null);
			}
		});

		txtStarExplain=(TextView) findViewById(R.id.txtStarExplain);
		
	}
	
	private TextView txtStarExplain;
	public void hideStarExplain(){
		txtStarExplain.setVisibility(View.GONE);
	}
	
	public void setStarExplainOnClickListener(NoFastOnClickListener noFastOnClickListener){
		txtStarExplain.setOnClickListener(noFastOnClickListener);
	}
	
	/**
	 * Checking a button fires its group's listener, which writes the same value back into the
	 * field just set. A value found in no array, such as a null string, is still stored but checks
	 * no button.
	 */
	public void updateData(String rank, String locationType, String sex, Boolean trialable) {
		this.rank = rank;
		this.locationType = locationType;
		this.sex = sex;
		this.trialable = trialable;

		for (int i = 0; i < rankValue.length; i++) {
			if (rankValue[i].equals(rank)) {
				RadioButton radioButton = (RadioButton) findViewById(rankId[i]);
				radioButton.setChecked(true);
			}
		}

		for (int i = 0; i < sexsValue.length; i++) {
			if (sexsValue[i].equals(sex)) {
				RadioButton radioButton = (RadioButton) findViewById(sexId[i]);
				radioButton.setChecked(true);
			}
		}

		for (int i = 0; i < locTypesValue.length; i++) {
			if (locTypesValue[i].equals(locationType)) {
				RadioButton radioButton = (RadioButton) findViewById(locTypeId[i]);
				radioButton.setChecked(true);
			}
		}

		if (trialable == null) {
			RadioButton radioButton = (RadioButton) findViewById(tryId[0]);
			radioButton.setChecked(true);
		} else {
			// Starts at 1 because tryValue[0] is null and calling equals on it would throw; the
			// null case is handled in the branch above.
			for (int i = 1; i < tryValue.length; i++) {
				if (tryValue[i].equals(trialable)) {
					RadioButton radioButton = (RadioButton) findViewById(tryId[i]);
					radioButton.setChecked(true);
				}
			}
		}
	}

	public void SetReturnFilterListenner(ReturnFilterListenner returnFilterListenner) {
		this.returnFilterListenner = returnFilterListenner;
	}

	public interface ReturnFilterListenner {
		public void returnFilter(String rank, String locationType, String sex, Boolean trialable);
	}
}
