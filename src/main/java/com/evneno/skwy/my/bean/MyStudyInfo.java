package com.evneno.skwy.my.bean;

import android.widget.BaseAdapter;

import com.evneno.skwy.basedate.Evaluation;

import java.util.ArrayList;

/**
 * 学习进度页每个课程标签的分页状态 (page counts from 1) and its loaded evaluations.
 */
public class MyStudyInfo {
	private int page;
	private boolean isLast = false;
	private ArrayList<Evaluation> evaluationList;
	private BaseAdapter myListAdapter;

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public boolean isLast() {
		return isLast;
	}

	public void setIsLast(boolean isLast) {
		this.isLast = isLast;
	}

	public ArrayList<Evaluation> getEvaluationList() {
		return evaluationList;
	}

	public void setEvaluationList(ArrayList<Evaluation> evaluationList) {
		this.evaluationList = evaluationList;
	}

	public BaseAdapter getMyListAdapter() {
		return myListAdapter;
	}

	public void setMyListAdapter(BaseAdapter myListAdapter) {
		this.myListAdapter = myListAdapter;
	}
}
