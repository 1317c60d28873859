/*
 * Category picker screen with two two-level browsers, one for teacher categories and their lessons
 * and one for course categories and their children, plus a search result list laid over them.
 * onCreate reads two flags from the optional "facade" extra, init looks up views and wires every
 * listener, and then the presenter is asked to load categories; the IAllCategoryView methods hand
 * the presenter the search text and city code and receive category data and search results.
 * fatherIndex and courseIndex are shared between the parent-list click handlers and the init
 * callbacks, so a reload shows the children of the last chosen parent. Picking a teacher child or
 * a search result either returns it to the caller as the activity result or opens a list screen,
 * and in both cases the activity finishes.
 */
package com.evneno.skwy.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.Banner;
import com.evneno.skwy.basedate.ItemCategory;
import com.evneno.skwy.basedate.Lesson;
import com.evneno.skwy.basedate.LessonCategory;
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.common.NoFastOnItemClickListener;
import com.evneno.skwy.homepage.adapter.ChildrenCategoryAdapter;
import com.evneno.skwy.homepage.adapter.FatherCategoryAdapter;
import com.evneno.skwy.homepage.adapter.SearchResultAdapter;
import com.evneno.skwy.homepage.bean.ToAllCategoryFacade;
import com.evneno.skwy.homepage.bean.ToLectureListFacade;
import com.evneno.skwy.homepage.bean.ToTeacherListViewFacade;
import com.evneno.skwy.homepage.presenter.AllCategoryPresenter;
import com.evneno.skwy.homepage.view.IAllCategoryView;
import com.evneno.skwy.main.BaseActivity;
import com.evneno.skwy.net.facade.CategorySearchFacade;
import com.evneno.skwy.net.facade.ItemCategoryFacade;
import com.evneno.skwy.subscribe.TeacherListActivity;
import com.evneno.skwy.utils.ConstantUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 类别信息
 * 
 */
public class AllCategoryActivity extends BaseActivity implements
		IAllCategoryView {
	private Context ctx;
	private LinearLayout teacherLayout;
	// 搜索信息返回
	private ListView searchListView;

	private TextView txtTeacherCatogory, txtCourseCatogory, txtSearchBtn;
	private EditText txtSearch;
	private LinearLayout titleLayout;
	// 分类
	private ListView teacherFatherList;
	private GridView teacherChildGridView;
	/** 课程分类 */
	private LinearLayout courseLayout;
	private GridView courseChildGridView;
	private ListView courseFatherList;

	/**
	 * Position of the selected teacher parent category; 0 shows the first parent's lessons, so
	 * initTeacherCategory expects a non-empty list.
	 */
	private int fatherIndex = 0;
	/**
	 * Position of the selected course parent category, used the same way by initCourseCategory,
	 * which likewise expects at least one category.
	 */
	private int courseIndex = 0;

	private ImageView imgReturn, imgCloseSearch;

	/**
	 * Built as a field initializer, so it exists before onCreate runs and can be used there
	 * directly.
	 */
	private AllCategoryPresenter allCategoryPresenter = new AllCategoryPresenter(
			this, this);
	// 是否只要老师
	private boolean onlyTeacher = false;
	/** 是否选择过后返回 */
	private boolean isReturnItem = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alllessonlist);
		ctx = this;
		// The extra is optional; without it both flags stay false, giving the full two-tab view
		// with navigation instead of returning a result.
		ToAllCategoryFacade toAllCategoryFacade =(ToAllCategoryFacade) getIntent().getSerializableExtra(
				"facade");
		if(toAllCategoryFacade !=null){
			onlyTeacher = toAllCategoryFacade.isOnlyTeacher();
			isReturnItem =toAllCategoryFacade.isReturnItem();
		}

		// init must come before loading because the category and search callbacks set adapters on
		// the views that init looks up.
		init();
		allCategoryPresenter.loadAllCategory();
	}

	/**
	 * Only delegates to the superclass; the selected indices and flags are not put into the
	 * bundle.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	private void init() {
		imgReturn = (ImageView) findViewById(R.id.imgReturn);
		imgCloseSearch = (ImageView) findViewById(R.id.imgCloseSearch);
		txtSearchBtn = (TextView) findViewById(R.id.txtSearchBtn);
		txtSearch = (EditText) findViewById(R.id.txtSearch);
		txtTeacherCatogory = (TextView) findViewById(R.id.txtTeacherCatogory);
		txtCourseCatogory = (TextView) findViewById(R.id.txtCourseCatogory);
		teacherLayout = (LinearLayout) findViewById(R.id.teacherLayout);
		titleLayout = (LinearLayout) findViewById(R.id.titleLayout);
		teacherChildGridView = (GridView) findViewById(R.id.teacherChildGridView);
		teacherFatherList = (ListView) findViewById(R.id.teacherFatherList);

		courseLayout = (LinearLayout) findViewById(R.id.courseLayout);
		courseChildGridView = (GridView) findViewById(R.id.courseChildGridView);
		courseFatherList = (ListView) findViewById(R.id.courseFatherList);
		// 默认选择老师分类
		txtTeacherCatogory.setSelected(true);

		searchListView = (ListView) findViewById(R.id.searchListView);
		
		// One listener instance serves all five clickable views and dispatches on the view id.
		MyOnClickListener myOnclicklistener = new MyOnClickListener();
		txtTeacherCatogory.setOnClickListener(myOnclicklistener);
		txtCourseCatogory.setOnClickListener(myOnclicklistener);
		txtSearchBtn.setOnClickListener(myOnclicklistener);
		imgCloseSearch.setOnClickListener(myOnclicklistener);
		imgReturn.setOnClickListener(myOnclicklistener);
		

		teacherFatherList.setOnItemClickListener(new NoFastOnItemClickListener() {

					@Override
					public void noFastOnItemClick(AdapterView<?> arg0,
							View arg1, int arg2, long arg3) {
						FatherCategoryAdapter fatherCategoryAdapter = (FatherCategoryAdapter) teacherFatherList
								.getAdapter();
						// The index is stored first so a later initTeacherCategory call rebuilds
						// the grid for this same parent; the grid then gets a fresh adapter
						// holding that parent's lessons.
						fatherIndex = arg2;
						fatherCategoryAdapter.setSelectIndex(arg2);

						ChildrenCategoryAdapter childrenCategoryAdapter = new ChildrenCategoryAdapter(
								((LessonCategory) fatherCategoryAdapter
										.getItem(fatherIndex)).getLesssons(),
								ctx);
						teacherChildGridView.setAdapter(childrenCategoryAdapter);
					}
				});
		teacherChildGridView.setOnItemClickListener(new NoFastOnItemClickListener() {

					@Override
					public void noFastOnItemClick(AdapterView<?> arg0,
							View arg1, int arg2, long arg3) {
						ChildrenCategoryAdapter childrenCategoryAdapter = (ChildrenCategoryAdapter) teacherChildGridView
								.getAdapter();
						// In return mode the tapped Lesson goes back under "result" with
						// ConstantUtils.Result_result; otherwise the teacher list opens with the
						// adapter's item id for that position, as a string.
						if(isReturnItem){
							Intent intent = new Intent();
							intent.putExtra("result", (Lesson)childrenCategoryAdapter.getItem(arg2));
							AllCategoryActivity.this.setResult(ConstantUtils.Result_result, intent);
						}else{
							Intent intent = new Intent(ctx,
									TeacherListActivity.class);
							ToTeacherListViewFacade toTeacherListViewFacade = new ToTeacherListViewFacade();
							toTeacherListViewFacade.setLessonId(String.valueOf(childrenCategoryAdapter.getItemId(arg2)));
							intent.putExtra("facade", toTeacherListViewFacade);
							startActivity(intent);
						}
						// Runs in both branches, so any child selection closes the picker.
						finish();

					}
				});

		courseFatherList.setOnItemClickListener(new NoFastOnItemClickListener() {

			@Override
			public void noFastOnItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				FatherCategoryAdapter fatherCategoryAdapter = (FatherCategoryAdapter) courseFatherList
						.getAdapter();
				// Same pattern as the teacher side, but the course parent items are ItemCategory
				// and their children come from getChildren.
				courseIndex = arg2;
				fatherCategoryAdapter.setSelectIndex(arg2);

				ChildrenCategoryAdapter childrenCategoryAdapter = new ChildrenCategoryAdapter(
						((ItemCategory) fatherCategoryAdapter.getItem(courseIndex))
								.getChildren(), ctx);
				courseChildGridView.setAdapter(childrenCategoryAdapter);
			}
		});
		courseChildGridView.setOnItemClickListener(new NoFastOnItemClickListener() {

					@Override
					public void noFastOnItemClick(AdapterView<?> arg0,
							View arg1, int arg2, long arg3) {
						ChildrenCategoryAdapter childrenCategoryAdapter = (ChildrenCategoryAdapter) courseChildGridView
								.getAdapter();
						// Course children always open the lecture list, whatever isReturnItem is,
						// and then close this screen.
						Intent intent = new Intent(ctx,
								LectureListActivity.class);
						ToLectureListFacade toLectureListFacade = new ToLectureListFacade();
						toLectureListFacade.setReferenceId(String.valueOf(childrenCategoryAdapter.getItemId(arg2)));
						intent.putExtra("facade", toLectureListFacade);
						startActivity(intent);
						finish();

					}
				});
		// 隐藏标题分类
		if (onlyTeacher) {
			// In teacher-only mode the tab bar and course layout are hidden; the teacher layout
			// stays, since it is the default tab.
			titleLayout.setVisibility(TextView.GONE);
			courseLayout.setVisibility(TextView.GONE);
		}

	}

	@Override
	public String getSearchName() {
		// Raw text, not trimmed; the search button only checks that it is non-empty.
		return txtSearch.getText().toString();
	}

	@Override
	public String getCityCode() {
		return UserInfo.getInstance().getDeftCity(ctx).getCode();
	}

	@Override
	public void initCourseCategory(ItemCategoryFacade itemCategoryFacades) {
		FatherCategoryAdapter fatherCategoryAdapter = new FatherCategoryAdapter(
				itemCategoryFacades.getCategories(), ctx);
		courseFatherList.setAdapter(fatherCategoryAdapter);

		ChildrenCategoryAdapter childrenCategoryAdapter = new ChildrenCategoryAdapter(
				itemCategoryFacades.getCategories().get(courseIndex).getChildren(), ctx);
		courseChildGridView.setAdapter(childrenCategoryAdapter);
	}

	@Override
	public void initTeacherCategory(List<LessonCategory> lessonCategoryList) {

		FatherCategoryAdapter fatherCategoryAdapter = new FatherCategoryAdapter(
				lessonCategoryList, ctx);
		teacherFatherList.setAdapter(fatherCategoryAdapter);

		ChildrenCategoryAdapter childrenCategoryAdapter = new ChildrenCategoryAdapter(
				lessonCategoryList.get(fatherIndex).getLesssons(), ctx);
		teacherChildGridView.setAdapter(childrenCategoryAdapter);
	}

	@Override
	public void searchResult(List<CategorySearchFacade> categorySearchFacades) {
		// Teacher-only mode drops every COURSE entry by clearing and refilling the caller's own
		// list, so that list object is changed too; for example [TEACHER_LIST, COURSE,
		// TEACHER_LIST] leaves two entries.
		if (onlyTeacher) {
			List<CategorySearchFacade> newCateList = new ArrayList<CategorySearchFacade>();
			for (CategorySearchFacade categorySearchFacade : categorySearchFacades) {
				if (!categorySearchFacade.getType().equals(
						Banner.BannerType.COURSE)) {
					newCateList.add(categorySearchFacade);
				}
			}
			categorySearchFacades.clear();
			categorySearchFacades.addAll(newCateList);
		}
		// The adapter is created and given its click listener only on the first search; later
		// searches just pass the new list to refreshAdapter.
		SearchResultAdapter searchResultAdapter = searchListView.getAdapter() == null ? null
				: (SearchResultAdapter) searchListView.getAdapter();
		if (searchResultAdapter == null) {
			searchResultAdapter = new SearchResultAdapter(categorySearchFacades,
					ctx);
			searchListView.setAdapter(searchResultAdapter);
			searchResultAdapter.setOnClickListener(new SearchResultAdapter.OnClickListenner() {
				@Override
				public void onClick(CategorySearchFacade.CategoryBean categoryBean,Banner.BannerType type) {
					// In return mode the tapped bean is returned whatever its type.
					if(isReturnItem){
						Intent intent = new Intent();
						intent.putExtra("result", categoryBean);
						AllCategoryActivity.this.setResult(ConstantUtils.Result_result, intent);
					}else{
						// Types other than TEACHER_LIST and COURSE start no screen, but the finish
						// call below still closes the activity.
						if (type.equals(Banner.BannerType.TEACHER_LIST)) {
							// 老师
							Intent intent = new Intent(ctx,
									TeacherListActivity.class);
							ToTeacherListViewFacade toTeacherListViewFacade = new ToTeacherListViewFacade();
							toTeacherListViewFacade.setLessonId(String
									.valueOf(categoryBean.getId()));
							intent.putExtra("facade", toTeacherListViewFacade);
							startActivity(intent);
						} else if (type.equals(Banner.BannerType.COURSE)) {
							// 课程
							Intent intent = new Intent(ctx,
									LectureListActivity.class);
							ToLectureListFacade toLectureListFacade = new ToLectureListFacade();
							toLectureListFacade.setReferenceId(categoryBean
									.getId().toString());
							intent.putExtra("facade", toLectureListFacade);
							startActivity(intent);
						}
					}
					finish();
				}
			});
		} else {
			searchResultAdapter.refreshAdapter(categorySearchFacades);
		}
		// The result list is shown even when the search, or the filtering, left it empty.
		displaySearchResultView();
	}

	private class MyOnClickListener extends NoFastOnClickListener {

		@Override
		public void noFastOnClick(View v) {

			switch (v.getId()) {
			case R.id.imgReturn:
				// The first back press only hides visible search results; closing the screen takes
				// a second press.
				if (isDisplaySearchResultView()) {
					// 正在显示搜索结果时先隐藏
					hideSearchResultView();
				} else {
					// 关闭本页面
					finish();
				}
				break;
			case R.id.imgCloseSearch:
				// 关闭搜索
				txtSearch.setText(null);
				hideSearchResultView();
				break;
			case R.id.txtSearchBtn:
				// TextUtils.isEmpty only catches null or zero length, so a query of spaces still
				// triggers a search.
				if (!TextUtils.isEmpty(getSearchName())) {
					allCategoryPresenter.searchCategory();
				}
				break;
			case R.id.txtTeacherCatogory:
				// Switching tabs swaps the selected state and visibility of the two layouts and
				// leaves the search list as it is.
				txtTeacherCatogory.setSelected(true);
				txtCourseCatogory.setSelected(false);
				courseLayout.setVisibility(View.GONE);
				teacherLayout.setVisibility(View.VISIBLE);
				break;
			case R.id.txtCourseCatogory:
				txtTeacherCatogory.setSelected(false);
				txtCourseCatogory.setSelected(true);
				courseLayout.setVisibility(View.VISIBLE);
				teacherLayout.setVisibility(View.GONE);
				break;
			}
		}

	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden through the search field's window token, with no flags.
		imm.hideSoftInputFromWindow(txtSearch.getWindowToken(), 0);
	}

	private void hideSearchResultView() {
		searchListView.setVisibility(View.GONE);
		hideKeyboard();
	}

	private void displaySearchResultView() {
		searchListView.setVisibility(View.VISIBLE);
	}

	private boolean isDisplaySearchResultView() {
		// The result list counts as displayed only when it is VISIBLE; both INVISIBLE and GONE
		// count as hidden.
		return searchListView.getVisibility() == View.VISIBLE ? true : false;
	}
}
