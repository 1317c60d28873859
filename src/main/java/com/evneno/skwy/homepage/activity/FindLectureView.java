/*
 * Custom LinearLayout showing a grid of hot lectures with a "more" row. Tapping "more" opens the
 * full lecture list. Tapping a grid item opens that lecture's web page in WebDetailActivity with
 * sharing enabled. initHotLectureView fills or refreshes the grid and hides the whole view when
 * there is nothing to show.
 */
package com.evneno.skwy.homepage.activity;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.Lecture;
import com.evneno.skwy.basedate.ShareInfo;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.common.NoFastOnItemClickListener;
import com.evneno.skwy.homepage.LectureListActivity;
import com.evneno.skwy.homepage.adapter.HotLectureAdapter;
import com.evneno.skwy.homepage.bean.ToWebDetaialFacade;
import com.evneno.skwy.web.WebDetailActivity;

import java.util.List;

public class FindLectureView extends LinearLayout{

	private GridView hotecturesGridview;// 热门讲座
	private Context ctx;
	private LinearLayout moreLayout;
	
	public FindLectureView(Context context) {
		super(context);
	}

	/**
	 * Inflation and the wiring of both listeners happen only in this constructor.
	 */
	public FindLectureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		ctx = context;
		
		init();
	}
	
	private void init(){
		LayoutInflater.from(ctx).inflate(R.layout.view_findlecture, this);
		hotecturesGridview = (GridView) findViewById(R.id.hotecturesGridview);
		moreLayout = (LinearLayout) findViewById(R.id.moreLayout);
		
		moreLayout.setOnClickListener(new NoFastOnClickListener() {
			
			@Override
			public void noFastOnClick(View v) {
				Intent intent = new Intent(ctx,LectureListActivity.class);
				ctx.startActivity(intent);
			}
		});
		
		// Reads the tapped lecture back from the grid's adapter by position; if no adapter has
		// been set, the tap does nothing.
		hotecturesGridview.setOnItemClickListener(new NoFastOnItemClickListener() {

			@Override
			public void noFastOnItemClick(AdapterView<?> parent, View view, int position, long id) {
				HotLectureAdapter hotLectureAdapter;
				if (hotecturesGridview.getAdapter() == null) {
					hotLectureAdapter = null;
				} else {
					hotLectureAdapter = (HotLectureAdapter) hotecturesGridview.getAdapter();
				}
				if (hotLectureAdapter != null) {
					Lecture info = (Lecture) hotLectureAdapter.getItem(position);
					Intent intent = new Intent(ctx, WebDetailActivity.class);
					ToWebDetaialFacade facade = new ToWebDetaialFacade();
					// The title and the share details all come from the tapped lecture, so the web
					// screen can offer sharing without another lookup.
					facade.setShareable(true);
					facade.setTitle(info.getName());

					ShareInfo shareInfo = new ShareInfo();
					// The lecture's web URL is put into both URL fields of the share info.
					shareInfo.setUrl(info.getWebViewUrl());
					shareInfo.setUrl_view(info.getWebViewUrl());
					shareInfo.setImageUrl(info.getImageUrl());
					shareInfo.setTitle(info.getName());
					shareInfo.setShareImageUrl(info.getShareImageUrl());
					shareInfo.setSubtitle(info.getSummary());
					facade.setShareInfo(shareInfo);

					intent.putExtra("facade", facade);
					ctx.startActivity(intent);
				}
				
			}
		});
	}
	
	/**
	 * 热门讲座
	 * 
	 * @param hotLectureList
	 */
	public void initHotLectureView(List<Lecture> hotLectureList) {
		// A null or empty list hides the view. Otherwise the first call creates the adapter and
		// later calls refresh it with the new list instead of replacing it.
		if (hotLectureList != null && hotLectureList.size() > 0) {
			setVisibility(VISIBLE);
			HotLectureAdapter hotLectureAdapter;
			if (hotecturesGridview.getAdapter() == null) {
				hotLectureAdapter = null;
			} else {
				hotLectureAdapter = (HotLectureAdapter) hotecturesGridview.getAdapter();
			}
			if (hotLectureAdapter == null) {
				hotLectureAdapter = new HotLectureAdapter(hotLectureList, ctx);
				hotecturesGridview.setAdapter(hotLectureAdapter);
			} else {
				hotLectureAdapter.refreshAdapter(hotLectureList);
			}
		} else {
			setVisibility(GONE);
		}
	}

}
