/*
 * Two-level lesson picker: a ListView of lesson categories and a GridView of the lessons in the
 * chosen category. updateData finds the lesson with a given id, selects its category and position,
 * and builds both adapters. Clicking a category swaps in that category's lessons. Clicking a
 * lesson marks it and hands the Lesson to ReturnLessonListener. fatherIndex and childIndex are
 * shared across these steps.
 */
package com.evneno.skwy.subscribe.teacherview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.Lesson;
import com.evneno.skwy.basedate.LessonCategory;
import com.evneno.skwy.common.NoFastOnItemClickListener;
import com.evneno.skwy.homepage.adapter.ChildrenCategoryAdapter;
import com.evneno.skwy.homepage.adapter.FatherCategoryAdapter;

import java.util.List;

public class SelectLessonView extends LinearLayout {

	private ReturnLessonListener returnLessonListener;// 返回筛选数据监听器

	private Context ctx;

	/**
	 * Both start at 0 and change only on clicks or a successful search in initFatherIndex, so a
	 * search with no match keeps the previous pair.
	 */
	private int fatherIndex = 0;
	private int childIndex = 0;

	private ListView teacherFatherList;// 大类
	private GridView teacherChildGridView;// 小类

	public SelectLessonView(Context context) {
		super(context);
		ctx = context;
		init();
	}

	private void init() {
		LayoutInflater.from(ctx).inflate(R.layout.view_lessonselect, this);
		teacherFatherList = (ListView) findViewById(R.id.teacherFatherList);
		teacherChildGridView = (GridView) findViewById(R.id.teacherChildGridView);

		teacherFatherList.setOnItemClickListener(new NoFastOnItemClickListener() {

			@Override
			public void noFastOnItemClick(AdapterView<?> parent, View view, int position, long id) {
				FatherCategoryAdapter fatherCategoryAdapter = (FatherCategoryAdapter) teacherFatherList.getAdapter();
				fatherIndex = position;
				fatherCategoryAdapter.setSelectIndex(position);

				// Built without a selected index, unlike the adapter in updateData, which receives
				// childIndex.
				ChildrenCategoryAdapter childrenCategoryAdapter = new ChildrenCategoryAdapter(
						((LessonCategory) fatherCategoryAdapter.getItem(fatherIndex)).getLesssons(), ctx);
				teacherChildGridView.setAdapter(childrenCategoryAdapter);
			}
		});

		teacherChildGridView.setOnItemClickListener(new NoFastOnItemClickListener() {

			@Override
			public void noFastOnItemClick(AdapterView<?> parent, View view, int position, long id) {
				childIndex = position;
				ChildrenCategoryAdapter adapter = (ChildrenCategoryAdapter) teacherChildGridView.getAdapter();
				adapter.setSelectIndex(position);

				if (returnLessonListener != null) {
					returnLessonListener.returnLesson((Lesson) adapter.getItem(position));
				}
			}
		});
	}

	/**
	 * 更新数据
	 * 
	 * @param lessonCategoryList
	 * @param selectLessonId
	 *            选中的课程
	 */
	public void updateData(List<LessonCategory> lessonCategoryList, String selectLessonId) {
		// An empty list returns here and leaves both adapters as they were.
		if (lessonCategoryList.isEmpty())
			return;

		initFatherIndex(lessonCategoryList, selectLessonId);
		FatherCategoryAdapter fatherCategoryAdapter = new FatherCategoryAdapter(lessonCategoryList, ctx, fatherIndex);
		teacherFatherList.setAdapter(fatherCategoryAdapter);

		// childIndex is the position initFatherIndex found inside the category at fatherIndex; for
		// example, a match in the second lesson of the third category gives fatherIndex 2 and
		// childIndex 1.
		ChildrenCategoryAdapter childrenCategoryAdapter = new ChildrenCategoryAdapter(lessonCategoryList.get(fatherIndex).getLesssons(), ctx, childIndex);
		teacherChildGridView.setAdapter(childrenCategoryAdapter);
	}

	/**
	 * 初始化父类索引
	 */
	private void initFatherIndex(List<LessonCategory> lessonCategoryList, String lessonId) {
		for (int i = 0; i < lessonCategoryList.size(); i++) {
			LessonCategory lessonCategory = lessonCategoryList.get(i);

			for (int j = 0; j < lessonCategory.getLesssons().size(); j++) {
				Lesson lesson = (Lesson) lessonCategory.getLesssons().get(j);
				// The id is compared as a string, and the first match in category order wins.
				if (lesson.getId().toString().equals(lessonId)) {
					fatherIndex = i;
					childIndex = j;
					return;
				}
			}
		}
	}

	public void setReturnLessonListener(ReturnLessonListener returnLessonListener) {
		this.returnLessonListener = returnLessonListener;
	}

	public interface ReturnLessonListener {
		public void returnLesson(Lesson lesson);
	}

}
