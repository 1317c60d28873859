/*
 * First step of a class-choosing questionnaire. The user picks a lesson on a separate list screen,
 * and answers three single-choice groups: age, current level and purpose, each stored as a letter
 * code. Tapping Next forwards the lesson and the three codes to ClassHelperSecondActivity. The
 * click listener and onActivityResult share the selection fields. A lesson must come back through
 * onActivityResult before Next lets the user continue.
 */
package com.evneno.skwy.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.Lesson;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.main.BaseActivity;
import com.evneno.skwy.utils.ConstantUtils;

public class ClassHelperFirstActivity extends BaseActivity {
	/**
	 * Set to this activity in onCreate so the inner listener and verify can build Intents and
	 * Toasts with it.
	 */
	private Context ctx;

	private ImageView imgReturn;
	
	private LinearLayout classLayout;
	private TextView txtClassName;
	
	
	/**
	 * In each option pair, the LinearLayout row receives the tap and the RadioButton only shows
	 * the state. The listener keeps each group exclusive by hand, checking one button and
	 * unchecking the others in that group.
	 */
	private LinearLayout fiveToTenLayout; 
	private RadioButton rdoBtnFiveToTen;
	
	private LinearLayout tenToFifteenLayout;
	private RadioButton rdoBtnTenToFifteen;
	
	private LinearLayout fifteenUpLayout;
	private RadioButton rdoBtnFifteenUp;
	
	private LinearLayout zeroLevelLayout;
	private RadioButton rdoBtnZeroLevel;
	
	private LinearLayout juniorLayout;
	private RadioButton rdoBtnJunior;
	
	private LinearLayout intermediateLayout;
	private RadioButton rdoBtnIntermediate;
	
	private LinearLayout seniorLayout;
	private RadioButton rdoBtnSenior;
	
	private LinearLayout initiateLayout;
	private RadioButton rdoBtnInitiate;
	
	private LinearLayout interestLayout;
	private RadioButton rdoBtnInterest;
	
	private LinearLayout levelLayout;
	private RadioButton rdoBtnLevel;
	
	private LinearLayout examLayout;
	private RadioButton rdoBtnExam;
	
	
	private Button btnNext;
	
	private String strHint;
	/**
	 * All three codes start at "A". If the user presses Next without touching a group, that
	 * group's first option is sent.
	 */
	private String age = "A";		// 年龄
	private String currentLevel = "A";		// 当前水平
	private String purpose = "A";	// 学习目的	
	/**
	 * Stays null until a lesson arrives in onActivityResult. While it is null, verify makes Next
	 * do nothing but show a hint.
	 */
	private Lesson selectLesson;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_classhelperfirst);
		ctx = this;
		init();
	}
	
	private void init(){
		imgReturn = (ImageView) findViewById(R.id.imgReturn);
		
		classLayout = (LinearLayout) findViewById(R.id.classLayout);
		txtClassName = (TextView) findViewById(R.id.txtClassName);
		
		btnNext = (Button) findViewById(R.id.btnNext);
		
		fiveToTenLayout = (LinearLayout) findViewById(R.id.fiveToTenLayout);
		rdoBtnFiveToTen = (RadioButton) findViewById(R.id.rdoBtnFiveToTen);
		
		tenToFifteenLayout = (LinearLayout) findViewById(R.id.tenToFifteenLayout);
		rdoBtnTenToFifteen = (RadioButton) findViewById(R.id.rdoBtnTenToFifteen);
		
		fifteenUpLayout = (LinearLayout) findViewById(R.id.fifteenUpLayout);
		rdoBtnFifteenUp = (RadioButton) findViewById(R.id.rdoBtnFifteenUp);
		
		zeroLevelLayout = (LinearLayout) findViewById(R.id.zeroLevelLayout);
		rdoBtnZeroLevel = (RadioButton) findViewById(R.id.rdoBtnZeroLevel);
		
		juniorLayout = (LinearLayout) findViewById(R.id.juniorLayout);
		rdoBtnJunior = (RadioButton) findViewById(R.id.rdoBtnJunior);
		
		intermediateLayout = (LinearLayout) findViewById(R.id.intermediateLayout);
		rdoBtnIntermediate = (RadioButton) findViewById(R.id.rdoBtnIntermediate);
		
		seniorLayout = (LinearLayout) findViewById(R.id.seniorLayout);
		rdoBtnSenior = (RadioButton) findViewById(R.id.rdoBtnSenior);
		
		initiateLayout = (LinearLayout) findViewById(R.id.initiateLayout);
		rdoBtnInitiate = (RadioButton) findViewById(R.id.rdoBtnInitiate);
		
		interestLayout = (LinearLayout) findViewById(R.id.interestLayout);
		rdoBtnInterest = (RadioButton) findViewById(R.id.rdoBtnInterest);
		
		levelLayout = (LinearLayout) findViewById(R.id.levelLayout);
		rdoBtnLevel = (RadioButton) findViewById(R.id.rdoBtnLevel);
		
		examLayout = (LinearLayout) findViewById(R.id.examLayout);
		rdoBtnExam = (RadioButton) findViewById(R.id.rdoBtnExam);
		
		// One shared listener serves every clickable view and branches on the view id. Clicks
		// arrive through noFastOnClick, not onClick.
		MyOnClickListener myOnClickListener = new MyOnClickListener();
		classLayout.setOnClickListener(myOnClickListener);
		imgReturn.setOnClickListener(myOnClickListener);
		btnNext.setOnClickListener(myOnClickListener);
		
		fiveToTenLayout.setOnClickListener(myOnClickListener);
		tenToFifteenLayout.setOnClickListener(myOnClickListener);
		fifteenUpLayout.setOnClickListener(myOnClickListener);
		
		initiateLayout.setOnClickListener(myOnClickListener);
		interestLayout.setOnClickListener(myOnClickListener);
		levelLayout.setOnClickListener(myOnClickListener);
		examLayout.setOnClickListener(myOnClickListener);
		
		zeroLevelLayout.setOnClickListener(myOnClickListener);
		juniorLayout.setOnClickListener(myOnClickListener);
		intermediateLayout.setOnClickListener(myOnClickListener);
		seniorLayout.setOnClickListener(myOnClickListener);
	}
	
	/**
	 * 验证输入是否合法
	 */
	private boolean verify(){
		// Only the lesson is checked. The age, level and purpose codes always hold a value because
		// of their defaults.
		boolean isVerify = false;
		if (selectLesson == null) {
			strHint = "请选择想学的课程";
			Toast.makeText(ctx, strHint, Toast.LENGTH_SHORT).show();
		}else {
			isVerify = true;
		}		
		return isVerify;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Acts only on the lesson-list request code and a non-null Intent. The result code is not
		// examined.
		if (requestCode == ConstantUtils.Request_AllLessonsList &&  data != null) {	//“选择课程界面”返回
			// Replaces any earlier choice and shows its name in the class row, so picking again
			// simply overwrites the selection.
			selectLesson = (Lesson) data.getSerializableExtra("lesson");
			txtClassName.setText(selectLesson.getName());
		} 
	}
		
	class MyOnClickListener extends NoFastOnClickListener{
		@Override
		public void noFastOnClick(View v) {
			// A fresh Intent is built on every click but is used only by the two branches that
			// navigate.
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.imgReturn:
				finish();
				break;
			case R.id.classLayout:
				intent.setClass(ctx, AllLessonsListActivity.class);				
				// Started for a result with Request_AllLessonsList so the chosen lesson returns
				// through onActivityResult. The "returnClass" extra is set to true.
				intent.putExtra("returnClass", true);
				startActivityForResult(intent, ConstantUtils.Request_AllLessonsList);
				break;
			// Age codes: fiveToTenLayout gives "A", tenToFifteenLayout gives "B", fifteenUpLayout
			// gives "C". Each case sets the code and checks only its own button.
			case R.id.fiveToTenLayout:
				age = "A";
				rdoBtnFiveToTen.setChecked(true);
				rdoBtnTenToFifteen.setChecked(false);
				rdoBtnFifteenUp.setChecked(false);
				break;
			case R.id.tenToFifteenLayout:
				age = "B";
				rdoBtnFiveToTen.setChecked(false);
				rdoBtnTenToFifteen.setChecked(true);
				rdoBtnFifteenUp.setChecked(false);
				break;
			case R.id.fifteenUpLayout:
				age = "C";
				rdoBtnFiveToTen.setChecked(false);
				rdoBtnTenToFifteen.setChecked(false);
				rdoBtnFifteenUp.setChecked(true);
				break;
			// Level codes run "A" to "D" for zeroLevel, junior, intermediate and senior. All four
			// buttons are set on every tap so only one stays checked.
			case R.id.zeroLevelLayout:
				currentLevel = "A";
				rdoBtnZeroLevel.setChecked(true);
				rdoBtnJunior.setChecked(false);
				rdoBtnIntermediate.setChecked(false);
				rdoBtnSenior.setChecked(false);
				break;
			case R.id.juniorLayout:
				currentLevel = "B";
				rdoBtnZeroLevel.setChecked(false);
				rdoBtnJunior.setChecked(true);
				rdoBtnIntermediate.setChecked(false);
				rdoBtnSenior.setChecked(false);
				break;
			case R.id.intermediateLayout:
				currentLevel = "C";
				rdoBtnZeroLevel.setChecked(false);
				rdoBtnJunior.setChecked(false);
				rdoBtnIntermediate.setChecked(true);
				rdoBtnSenior.setChecked(false);
				break;
			case R.id.seniorLayout:
				currentLevel = "D";
				rdoBtnZeroLevel.setChecked(false);
				rdoBtnJunior.setChecked(false);
				rdoBtnIntermediate.setChecked(false);
				rdoBtnSenior.setChecked(true);
				break;
			// Purpose codes run "A" to "D" for initiate, interest, level and exam, with the same
			// hand-kept exclusivity as the other groups.
			case R.id.initiateLayout:
				purpose = "A";
				rdoBtnInitiate.setChecked(true);
				rdoBtnInterest.setChecked(false);
				rdoBtnLevel.setChecked(false);
				rdoBtnExam.setChecked(false);
				break;
			case R.id.interestLayout:
				purpose = "B";
				rdoBtnInitiate.setChecked(false);
				rdoBtnInterest.setChecked(true);
				rdoBtnLevel.setChecked(false);
				rdoBtnExam.setChecked(false);
				break;
			case R.id.levelLayout:
				purpose = "C";
				rdoBtnInitiate.setChecked(false);
				rdoBtnInterest.setChecked(false);
				rdoBtnLevel.setChecked(true);
				rdoBtnExam.setChecked(false);
				break;
			case R.id.examLayout:
				purpose = "D";
				rdoBtnInitiate.setChecked(false);
				rdoBtnInterest.setChecked(false);
				rdoBtnLevel.setChecked(false);
				rdoBtnExam.setChecked(true);
				break;
			// Example: the user picks a lesson, taps tenToFifteenLayout and examLayout, and leaves
			// the level untouched. Next then sends age "B", currentLevel "A", purpose "D" and the
			// lesson. With no lesson chosen, only the toast appears.
			case R.id.btnNext:
				if (verify()) {
					intent.setClass(ctx, ClassHelperSecondActivity.class);
					intent.putExtra("age", age);
					intent.putExtra("currentLevel", currentLevel);
					intent.putExtra("purpose", purpose);
					intent.putExtra("lesson", selectLesson);					
					// This activity is not finished, so going back from the second step returns
					// here with the earlier selections still set.
					startActivity(intent);					
				}				
				break;
			default:
				break;
			}
		}
	}
	
}
