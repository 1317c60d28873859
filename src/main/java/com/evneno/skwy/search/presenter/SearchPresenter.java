/*
 * Drives the search screen's keyword lists: hot keywords for courses and for teachers, plus the
 * user's search history. Hot keywords are shown from cache first and then fetched on the pool;
 * MyHandler parses each reply, overwrites the cache and redraws. History is a JSON list in the
 * userInfo preferences under historySearch, kept newest first, unique by name and category, and
 * capped at eight entries. Every preferences read and write goes through the view's Context.
 */
package com.evneno.skwy.search.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.evneno.skwy.basedate.Keyword;
import com.evneno.skwy.main.view.IBaseView;
import com.evneno.skwy.search.biz.SearchBiz;
import com.evneno.skwy.search.view.ISearchView;
import com.evneno.skwy.search.view.SelectCategoryView.CategoryType;
import com.evneno.skwy.utils.ConstantUtils;
import com.evneno.skwy.utils.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchPresenter {
	/**
	 * Created in a field initializer, so the Handler binds to the Looper of the thread that builds
	 * the presenter. Building the presenter on the main thread keeps the view updates in
	 * handleMessage on that thread.
	 */
	private MyHandler myHandler = new MyHandler();
	private ISearchView iSearchView;
	private IBaseView iBaseView;
	private String historySearchKey = "historySearch";
	private SearchBiz searchBiz = new SearchBiz();

	/**
	 * 构造方法
	 * 
	 * @param iSearchView
	 * @param iBaseView
	 */
	public SearchPresenter(ISearchView iSearchView, IBaseView iBaseView) {
		this.iSearchView = iSearchView;
		this.iBaseView = iBaseView;
	}

	/**
	 * 初始热门和搜索历史关键词
	 */
	public void loadHotKeyword() {
		// 获取课程搜索热门关键词
		String courseCache = getCache(String.valueOf(971));
		// A cached list is shown at once so the screen is not empty while the request runs. The
		// request is made either way, and its reply replaces both the cache and the view.
		if (!TextUtils.isEmpty(courseCache)) {
			List<Keyword> keywordList = GsonUtils.fromJson(courseCache,
					new TypeToken<List<Keyword>>() {
					}.getType());
			iSearchView.initCourseKeyword(keywordList);
		}
		searchBiz.getHotKeywordForCourse(myHandler, iSearchView.getCityCode());

		// 获取老师搜索热门关键词
		String teacherCache = getCache(String.valueOf(970));
		if (!TextUtils.isEmpty(teacherCache)) {
			List<Keyword> keywordList = GsonUtils.fromJson(teacherCache,
					new TypeToken<List<Keyword>>() {
					}.getType());
			iSearchView.initTeacherKeyword(keywordList);
		}
		searchBiz
				.getHotKeywordForTeacher(myHandler, iSearchView.getCityCode());

	}

	/**
	 * 初始化搜素历史记录
	 */
	public void initHistoryList() {
		SharedPreferences sharedPreferences = iSearchView.getContext()
				.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		String historySearch = sharedPreferences.getString(historySearchKey,
				null);
		List<Keyword> keywordList = GsonUtils.fromJson(historySearch,
				new TypeToken<List<Keyword>>() {
				}.getType());
		iSearchView.initHistoryList(keywordList);
	}

	/**
	 * 设置历史搜索缓存数据
	 * 
	 * @param name
	 * @param categoryType
	 */
	public void setHistoryCache(String name, CategoryType categoryType) {
		SharedPreferences sharedPreferences = iSearchView.getContext()
				.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		String historySearch = sharedPreferences.getString(historySearchKey,
				null);
		List<Keyword> keywordList = GsonUtils.fromJson(historySearch,
				new TypeToken<List<Keyword>>() {
				}.getType());
		// When parsing yields null, an empty list is started so the new keyword can still be
		// saved.
		if (keywordList == null) {
			keywordList = new ArrayList<Keyword>();
		}

		// 查找是否存在数据了
		for (Keyword keyword : keywordList) {
			if (keyword.getName().equals(name)
					&& keyword.getCategoryType().equals(categoryType)) {
				// 存在的话就不保存数据到缓存中了
				return;
			}
		}
		Keyword keyword = new Keyword();
		keyword.setName(name);
		keyword.setCategoryType(categoryType);
		// The newest entry goes first and the list is capped at eight. With eight stored, adding a
		// ninth makes nine, and the oldest, at the end, is dropped.
		keywordList.add(0, keyword);
		if (keywordList.size() > 8) {
			keywordList.remove(keywordList.size() - 1);
		}

		iSearchView.initHistoryList(keywordList);
		historySearch = GsonUtils.toJson(keywordList);
		setCache(historySearchKey, historySearch);
	}

	/**
	 * 更新缓存
	 */
	public void updateHistoryCache(List<Keyword> historyKeywordList) {
		String historySearch = GsonUtils.toJson(historyKeywordList);
		setCache(historySearchKey, historySearch);
	}

	/**
	 * 清除缓存
	 */
	public void cleanHistoryCache() {
		// Writing null removes the entry, so the next history read gets the null default.
		setCache(historySearchKey, null);
	}

	/**
	 * 设置缓存数据
	 * 
	 * @param key
	 * @param values
	 */
	private void setCache(String key, String values) {
		SharedPreferences sharedPreferences = iSearchView.getContext()
				.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, values);
		// commit writes to storage before returning, on the calling thread; its boolean result is
		// not checked.
		editor.commit();
	}

	/**
	 * 获取缓存
	 * 
	 * @param key
	 * @return
	 */
	private String getCache(String key) {
		SharedPreferences sharedPreferences = iSearchView.getContext()
				.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		String homeString = sharedPreferences.getString(key, null);
		return homeString;
	}

	/**
	 * 业务处理handler
	 * 
	 * 
	 */
	@SuppressWarnings("unused")
	private class MyHandler extends Handler {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			String strJson = null;
			switch (msg.what) {
			// 获取课程热门词
			case ConstantUtils.Thread_CourseKeyword:
				if (msg.obj == null) {
					strJson = null;
				} else {
					strJson = msg.obj.toString();
				}

				List<Keyword> keywordList = GsonUtils.fromJson(strJson,
						new TypeToken<List<Keyword>>() {
						}.getType());
				// The raw reply replaces the cache that loadHotKeyword reads, even when it is
				// null, so a null reply clears the cached course keywords.
				setCache(String.valueOf(971),
						strJson);
				iSearchView.initCourseKeyword(keywordList);
				break;
			// 获取老师热门词
			case ConstantUtils.Thread_TeacherKeyword:
				if (msg.obj == null) {
					strJson = null;
				} else {
					strJson = msg.obj.toString();
				}

				List<Keyword> teacherKeywordList = GsonUtils.fromJson(strJson,
						new TypeToken<List<Keyword>>() {
						}.getType());
				setCache(String.valueOf(970),
						strJson);
				iSearchView.initTeacherKeyword(teacherKeywordList);
				break;

			// 错误信息
			case ConstantUtils.Thread_hint:
				if (msg.obj == null) {
					strJson = null;
				} else {
					strJson = msg.obj.toString();
				}
				// Only a non-empty message that is not the literal text null is shown, and only
				// then is the progress flag cleared.
				if (!StringUtils.isEmpty(strJson) && !strJson.equals("null")) {
					iBaseView.setIsRunningPD(false);
					iBaseView.showMessage(strJson);
				}
				break;
			default:
				break;
			}
			// This runs after every message, unknown ones included, so the base view re-checks its
			// busy state each time.
			iBaseView.checkRunning();
		}
	}
}
