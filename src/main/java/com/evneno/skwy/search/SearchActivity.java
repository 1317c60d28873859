/*
 * Runs a search screen where the user picks a teacher or lecture category and then enters, taps or
 * recalls a keyword to open the matching result screen. SearchPresenter loads the hot keywords and
 * the stored history, and it hands them back through initCourseKeyword, initTeacherKeyword and
 * initHistoryList. selectCategoryType is the shared state that decides which result screen
 * search() opens and which category is written into the history cache. The views must be bound in
 * init() before the presenter loads, because its callbacks fill those views.
 */
package com.evneno.skwy.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.Keyword;
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.common.NoFastOnItemClickListener;
import com.evneno.skwy.homepage.LectureListActivity;
import com.evneno.skwy.homepage.bean.ToLectureListFacade;
import com.evneno.skwy.homepage.bean.ToTeacherListViewFacade;
import com.evneno.skwy.main.BaseActivity;
import com.evneno.skwy.search.adapter.SearchHistoryAdapter;
import com.evneno.skwy.search.adapter.SearchHistoryAdapter.CleanHistoryListener;
import com.evneno.skwy.search.presenter.SearchPresenter;
import com.evneno.skwy.search.view.ISearchView;
import com.evneno.skwy.search.view.SelectCategoryView;
import com.evneno.skwy.search.view.SelectCategoryView.CategoryType;

import java.util.ArrayList;
import java.util.List;

public class  SearchActivity extends BaseActivity implements ISearchView{
	
	private Context ctx;
	private ImageView imgReturn;
	private TextView txtCategory;
	private EditText txtSearch;
	private Button btnSearch;
	
	private LinearLayout teacherContentLayout;
	private LinearLayout courseContentLayout;
	
	private ListView historyListView;
	private LinearLayout historyLayout;
	
	private PopupWindow filterPopupWindow;
	private SelectCategoryView selectCategoryView;
	/**
	 * Starts as TEACHER, so search() opens teacher results until the category popup reports
	 * another choice.
	 */
	private CategoryType selectCategoryType = CategoryType.TEACHER;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		ctx = this;
		// Must run before the presenter calls below, because their callbacks write into the
		// layouts and list view bound here.
		init();
		searchPresenter.loadHotKeyword();
		searchPresenter.initHistoryList();
	}
	
	private SearchHistoryAdapter searchHistoryAdapter;
	/**
	 * Built at field initialisation, with this activity passed as both the context and the
	 * ISearchView, so it is ready by the time onCreate calls it.
	 */
	private SearchPresenter searchPresenter = new SearchPresenter(SearchActivity.this,this);
	private List<Keyword> historyKeywordList = new ArrayList<>();
	
	private void init(){
		
		teacherContentLayout = (LinearLayout) findViewById(R.id.teacherContentLayout);
		courseContentLayout = (LinearLayout) findViewById(R.id.courseContentLayout);
		
		historyLayout = (LinearLayout) findViewById(R.id.historyLayout);
		
		imgReturn = (ImageView) findViewById(R.id.imgReturn);
		txtCategory = (TextView) findViewById(R.id.txtCategory);
		historyListView = (ListView) findViewById(R.id.historyListView);
		txtSearch = (EditText) findViewById(R.id.txtSearch);
		btnSearch = (Button) findViewById(R.id.btnSearch);
		
		
		MyOnClickListener myOnClickListener = new MyOnClickListener();
		imgReturn.setOnClickListener(myOnClickListener);
		txtCategory.setOnClickListener(myOnClickListener);
		btnSearch.setOnClickListener(myOnClickListener);
		
		initFilterPopuptWindow();
		
		historyListView.setOnItemClickListener(new NoFastOnItemClickListener() {

			@Override
			public void noFastOnItemClick(AdapterView<?> parent, View view, int position, long id) {
				final Keyword keyword = historyKeywordList.get(position);
				search(keyword.getName());
			}
		});
		
		View footView = LayoutInflater.from(ctx).inflate(R.layout.view_search_foot, null);
		footView.setOnClickListener(new NoFastOnClickListener() {
			
			@Override
			public void noFastOnClick(View v) {
				// A non-empty history list can only have been filled by initHistoryList, which
				// also creates searchHistoryAdapter, so the adapter is non-null here. An empty
				// list skips both the redraw and the cache wipe.
				if(historyKeywordList != null && historyKeywordList.size() != 0){
					historyKeywordList.clear();
					searchHistoryAdapter.notifyDataSetChanged();
					searchPresenter.cleanHistoryCache();
				}
			}
		});
		historyListView.addFooterView(footView);
		
		txtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Reports the action as handled only for DONE or NEXT with non-empty text, so in
				// every other case the keyboard keeps its default behaviour. Empty text is ignored
				// silently here, while the search button shows a message instead.
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
					String query = txtSearch.getText().toString();
					if(!TextUtils.isEmpty(query)){
						search(query);
						handled  = true;
					}
				}
				return handled;
			}
		});
	}
	
	/**
	 * Wraps the keyword in the category's facade and passes it under the "facade" extra to the
	 * result activity. The history cache is updated afterwards, whichever branch ran, and even for
	 * a category that matches neither branch and opens nothing.
	 */
	private void search(String name){
		if(selectCategoryType.equals(CategoryType.TEACHER)){
			ToTeacherListViewFacade toTeacherListViewFacade = new ToTeacherListViewFacade();
			toTeacherListViewFacade.setName(name);
			Intent intent = new Intent(ctx,SearchTeacherResultActivity.class);
			intent.putExtra("facade", toTeacherListViewFacade);
			startActivity(intent);
		}else if(selectCategoryType.equals(CategoryType.LECTURE)){
			ToLectureListFacade toLectureListFacade = new ToLectureListFacade();
			toLectureListFacade.setName(name);
			Intent intent = new Intent(ctx,LectureListActivity.class);
			intent.putExtra("facade", toLectureListFacade);
			startActivity(intent);
		}
		searchPresenter.setHistoryCache(name,selectCategoryType);  //修改历史缓存
	}

	private class MyOnClickListener extends NoFastOnClickListener {
		@Override
		public void noFastOnClick(View v) {
			switch (v.getId()) {
			case R.id.imgReturn:
				finish();
				break;
			case R.id.txtCategory:
				showFilterPopuptWindow();
				break;
			case R.id.btnSearch:
				String query = txtSearch.getText().toString();
				// Stops here so that an empty keyword never reaches search() or the history cache.
				if(TextUtils.isEmpty(query)){
					showMessage("请输入关键字");
					return;
				}
				search(query);
				break;
			}
		}

	}
	
	
	
	protected void initFilterPopuptWindow() {    
			selectCategoryView = new SelectCategoryView(ctx);
			selectCategoryView.setReturnFilterListenner(new SelectCategoryView.ReturnFilterListenner() {
				
				@Override
				public void returnFilter(CategoryType categoryType) {
					// Closes the popup before the new category is applied, so a choice made from
					// the dropdown hides it right away.
					if(filterPopupWindow != null && filterPopupWindow.isShowing()){
						filterPopupWindow.dismiss();
					}
					// Stores the choice that later search() calls read, then shows only the
					// hot-keyword area for that category and puts its name on the category label.
					selectCategoryType = categoryType;
					if(categoryType.equals(CategoryType.TEACHER)){
						teacherContentLayout.setVisibility(View.VISIBLE);
						courseContentLayout.setVisibility(View.GONE);
					}else if(categoryType.equals(CategoryType.LECTURE)){
						teacherContentLayout.setVisibility(View.GONE);
						courseContentLayout.setVisibility(View.VISIBLE);
					}
					txtCategory.setText(categoryType.getDisplayName());
				}
			});
			// Created with focusable true so the popup can take input while it is shown; it fills
			// the parent in both directions.
			filterPopupWindow=new PopupWindow(selectCategoryView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);    
			
			// Any touch on the category view dismisses the popup. Returning false leaves the event
			// unconsumed, so it still reaches the view's own handling and a selection can still
			// fire returnFilter.
			selectCategoryView.setOnTouchListener(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(filterPopupWindow != null && filterPopupWindow.isShowing()){
						filterPopupWindow.dismiss();
					}
					return false;
				}
			});
	    	// 控制popupwindow点击屏幕其他地方消失    
	}
	
	private void showFilterPopuptWindow(){
		
		filterPopupWindow.showAsDropDown(txtCategory);
		
	}
	

	@Override
	public synchronized void initCourseKeyword(List<Keyword> keywordList) {
		// Clears the previous chips so that repeated callbacks replace the keywords instead of
		// adding them twice. A single LayoutParams with a 10-pixel right margin is shared by every
		// chip.
		if(courseContentLayout.getChildCount() > 0){
			courseContentLayout.removeAllViews();
		}
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.rightMargin = 10;
		TextView view;
		// Each iteration's final keyword is captured by its own listener, so tapping a chip
		// searches that chip's name and not the last one in the loop.
		for(final Keyword keyword : keywordList){
			view = (TextView) LayoutInflater.from(ctx).inflate(R.layout.view_keyword, null);
			view.setText(keyword.getName());
			view.setOnClickListener(new NoFastOnClickListener() {
				
				@Override
				public void noFastOnClick(View v) {
					search(keyword.getName());
				}
			});
			courseContentLayout.addView(view,lp);
		}
	}

	@Override
	public synchronized void initTeacherKeyword(List<Keyword> keywordList) {
		// Works like initCourseKeyword, but for the teacher area; the teacher chips search with
		// whatever category is currently selected, just as the course chips do.
		if(teacherContentLayout.getChildCount() > 0){
			teacherContentLayout.removeAllViews();
		}
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.rightMargin = 10;
		TextView view;
		for(final Keyword keyword : keywordList){
			view = (TextView) LayoutInflater.from(ctx).inflate(R.layout.view_keyword, null);
			view.setText(keyword.getName());
			view.setOnClickListener(new NoFastOnClickListener() {
				
				@Override
				public void noFastOnClick(View v) {
					search(keyword.getName());
				}
			});
			teacherContentLayout.addView(view,lp);
		}
	}
	
	@Override
	public void initHistoryList(List<Keyword> keywordList) {
		// A null list leaves the current history untouched. Otherwise the same historyKeywordList
		// object is refilled in place; it is passed to the adapter on the first call, and later
		// calls only call notifyDataSetChanged.
		if(keywordList != null){
			historyKeywordList.clear();
			historyKeywordList.addAll(keywordList);
			if(searchHistoryAdapter == null){
				searchHistoryAdapter = new SearchHistoryAdapter(historyKeywordList,ctx);
				historyListView.setAdapter(searchHistoryAdapter);
			}else{
				searchHistoryAdapter.notifyDataSetChanged();
			}
			// Set again on every non-null call, so only the most recent listener is in effect.
			searchHistoryAdapter.setCleanHistoryListener(new CleanHistoryListener() {
				
				@Override
				public void clean(int position) {
					// The position comes from the adapter's row. The entry is removed, the rows
					// are redrawn, and then the remaining list is saved, so the cache matches what
					// is shown on screen.
					historyKeywordList.remove(position);
					searchHistoryAdapter.notifyDataSetChanged();
					//更新缓存
					searchPresenter.updateHistoryCache(historyKeywordList);
				}
			});
		}
	}

	@Override
	public String getCityCode() {
		// Reads the code of the default city that UserInfo holds for this context.
		return UserInfo.getInstance().getDeftCity(ctx).getCode();
	}

	@Override
	public Context getContext() {
		return ctx;
	}

}
