/*
 * Builds the discovery screen and keeps it in step with a presenter that is given this fragment as
 * its view and the host activity. onCreateView inflates the layout, looks up the child views and
 * wires their listeners in init, then asks the presenter for cached data and for fresh data. Each
 * result comes back through initFindView, which hands its four lists to the banner grid, lecture,
 * goods and teacher views. A pull on the frame calls the presenter's pullToRefresh, and
 * pulltorefreshOver ends the pull animation.
 */
package com.evneno.skwy.homepage;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.Banner;
import com.evneno.skwy.basedate.Goods;
import com.evneno.skwy.basedate.Lecture;
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.common.CountUtils;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.common.NoFastOnItemClickListener;
import com.evneno.skwy.common.ScrollGridView;
import com.evneno.skwy.common.commonview.RefreshHeadView;
import com.evneno.skwy.homepage.activity.FindGoodsView;
import com.evneno.skwy.homepage.activity.FindHotTeacherViewPager;
import com.evneno.skwy.homepage.activity.FindLectureView;
import com.evneno.skwy.homepage.adapter.FindBannerAdapter;
import com.evneno.skwy.homepage.bean.FindDataFacade;
import com.evneno.skwy.homepage.bean.HomeTeacherInfo;
import com.evneno.skwy.homepage.presenter.FindPresenter;
import com.evneno.skwy.homepage.view.IFindView;
import com.evneno.skwy.main.MainActivity;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

public class FindFragment extends Fragment implements IFindView{
	/**
	 * The host activity, stored in onCreateView. It is used for intents, the banner adapter,
	 * analytics events and the city lookup.
	 */
	private Context ctx;
	private View view;
	/**
	 * 发现界面运营位
	 */
	private ScrollGridView banner_operation_gridview;
	private FindLectureView hotLectureView;
	private FindGoodsView findGoodsView;
	private FindPresenter findPresenter;
	private PtrFrameLayout mPtrFrame;
	private FindHotTeacherViewPager hotTeacherViewPager;
	@Override
	public View onCreateView(
			LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_find, container, false);
		ctx = getActivity();
		// The cast means the fragment must sit inside MainActivity; any other host throws
		// ClassCastException here.
		findPresenter = new FindPresenter(this,(MainActivity)ctx);
		// init runs before both loads, so the views that the presenter's callbacks fill are
		// already looked up.
		init();
		findPresenter.loadCache();
		findPresenter.loadFindData();
		return view;
	}

	private void init() {
		mPtrFrame=(PtrFrameLayout)view.findViewById(R.id.store_house_ptr_frame);
		banner_operation_gridview = (ScrollGridView)view.findViewById(R.id.banner_operation_gridview);
		hotLectureView = (FindLectureView) view.findViewById(R.id.hotLectureView);
		findGoodsView = (FindGoodsView) view.findViewById(R.id.findGoodsView);
		hotTeacherViewPager = (FindHotTeacherViewPager)view.findViewById(R.id.hotTeacherViewPager);
		// The pull check tests this scroll view instead of the content view that the frame passes
		// in.
		ScrollView mScrollView=(ScrollView)view.findViewById(R.id.rotate_header_scroll_view);
		ImageView imgDirect=(ImageView) view.findViewById(R.id.imgDirect);
		imgDirect.setOnClickListener(new NoFastOnClickListener() {
			@Override
			public void noFastOnClick(View v) {
				Intent intent=new Intent(ctx, TeacherDirectActivity.class);
				startActivity(intent);
			}
		});
		mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the scroll view can be pulled down from its
                // top, not while the user is scrolling back up through content.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mScrollView,
                        header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
            	// The header keeps showing the refreshing state until pulltorefreshOver calls
            	// refreshComplete.
            	findPresenter.pullToRefresh();
            }
        });
        RefreshHeadView headView = new RefreshHeadView(ctx);
        mPtrFrame.setHeaderView(headView);
        // The header is both drawn by the frame and registered for its pull and refresh state
        // changes.
        mPtrFrame.addPtrUIHandler(headView);

        // Horizontal drags are not treated as pulls, so sideways swipes inside the content still
        // reach the child views.
        mPtrFrame.disableWhenHorizontalMove(true);
		banner_operation_gridview.setOnItemClickListener(new NoFastOnItemClickListener() {

            @Override
            public void noFastOnItemClick(AdapterView<?> parent, View view,
                                          int position, long id) {
                // The adapter is null until initBannerGridview first runs, so taps that come
                // before any data do nothing.
                FindBannerAdapter findBannerAdapter = banner_operation_gridview.getAdapter() == null ? null : (FindBannerAdapter) banner_operation_gridview.getAdapter();

                if (findBannerAdapter != null) {
                    Banner banner = (Banner) findBannerAdapter.getItem(position);
                    // Positions are sent 1-based: tapping the third cell reports "3".
                    CountUtils.onEvent(ctx, (position + 1) + "", "discoveryOperationClickPosition");
                    CountUtils.onEvent(ctx, banner.getId() + "", "discoveryOperationClick");
                    Banner.onClickBanner(banner,ctx);
                }
            }
        });
	}
	@Override
	public String getCityCode() {
		// Looked up on every call rather than held in the fragment.
		return UserInfo.getInstance().getDeftCity(ctx).getCode();
	}



	@Override
	public void pulltorefreshOver() {
		// mPtrFrame is set only in init, so a callback that arrives before the view is created
		// finds it null and does nothing.
		if (mPtrFrame!=null){
        mPtrFrame.refreshComplete();
		}
	}

	@Override
	public void initFindView(FindDataFacade findDataFacade) {
		List<Banner> bannerList = findDataFacade.getBanner_operation();
		initBannerGridview(bannerList);
		List<Lecture> lectureList = findDataFacade.getHot_lectures();
		initHotLectureView(lectureList);
		List<Goods> goodsList = findDataFacade.getHot_goods();
		initGoodsView(goodsList);
		List<HomeTeacherInfo> teacherInfos=findDataFacade.getHot_teachers();
		initHotTeacherView(teacherInfos);
	}

	private void initHotLectureView(List<Lecture> lectureList) {
		hotLectureView.initHotLectureView(lectureList);
	}

	private void initGoodsView(List<Goods> goodsList) {
		findGoodsView.initGoodsView(goodsList);
	}
	private void initHotTeacherView(List<HomeTeacherInfo> teacherInfos){
		hotTeacherViewPager.initHotTeacherViewPager(teacherInfos);
	}
	/**
	 * 设置运营位的方法
	 * @param bannerList
	 */
	private void initBannerGridview(List<Banner> bannerList) {
		// The first call creates the adapter. Later calls, such as fresh data after cached data or
		// a pull refresh, reuse the same adapter and only hand it the new list.
		FindBannerAdapter findBannerAdapter = banner_operation_gridview.getAdapter() == null ? null : (FindBannerAdapter) banner_operation_gridview.getAdapter();
		if (findBannerAdapter == null) {
			findBannerAdapter = new FindBannerAdapter(bannerList,ctx);
			banner_operation_gridview.setAdapter(findBannerAdapter);
		} else {
			findBannerAdapter.refreshAdapter(bannerList);
		}
	}
}
