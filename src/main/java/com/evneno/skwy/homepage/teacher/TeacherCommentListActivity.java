/*
 * Shows a teacher's review statistics and two paged review lists, all reviews and classic reviews,
 * switched by the txtAll and txtClassic tabs. Each list sits in its own pull-to-refresh frame and
 * load-more container. TeacherCommentListPresenter does the loading: it reads the teacher id and
 * the two PageInfo objects through the view interface. It calls back through initAllReview,
 * initClassicReview, initReviewNum and pulltoRefreshOver. The PageInfo objects are shared state: a
 * refresh resets its list's page to the first one, and load-more advances it, before the presenter
 * is asked to load.
 */
package com.evneno.skwy.homepage.teacher;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.PageInfo;
import com.evneno.skwy.basedate.Review;
import com.evneno.skwy.basedate.TeacherStatistics;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.common.RoundProgressBar;
import com.evneno.skwy.common.ViewStar;
import com.evneno.skwy.common.commonview.RefreshHeadView;
import com.evneno.skwy.homepage.teacher.adapter.TeacherReviewAdapter;
import com.evneno.skwy.homepage.teacher.presenter.TeacherCommentListPresenter;
import com.evneno.skwy.homepage.teacher.view.ITeacherCommentListView;
import com.evneno.skwy.main.BaseActivity;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 老师的评论列表
 */
public class TeacherCommentListActivity extends BaseActivity  implements ITeacherCommentListView {

	private Context ctx;

	private RoundProgressBar roundPB;
	private ViewStar serviceStar;
	private TextView txtServiceScore;
	private TextView txtAll;
	private TextView txtClassic;

	private ViewStar professionStar;
	private TextView txtProfessionScore;

	private ViewStar timingStar;
	private TextView txtTimingScore;

	private ImageView imgReturn;

	private TeacherStatistics teacherStatistics;
	private ListView allListView;
	private ListView classicListView;
	/**
	 * Shared with the presenter through getAllCommentPageInfo; the refresh and load-more handlers
	 * change it just before each load.
	 */
	private PageInfo allPageInfo=new PageInfo();
	private PageInfo classicPageInfo=new PageInfo();
	private PtrFrameLayout mPtrFrameAllComment;
	private PtrFrameLayout mPtrFrameClassicComment;
	private LoadMoreListViewContainer loadMoreListViewContainerAllComment;
	private LoadMoreListViewContainer loadMoreListViewContainerClassicComment;
	/**
	 * Set to -1 when the intent has no "teacherId" extra, so getTeacherId then returns "-1".
	 */
	private Long teacherId;
	private TeacherCommentListPresenter teacherCommentListPresenter=new TeacherCommentListPresenter(this,this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teachercommentlist);
		ctx = this;
		// Saved state wins over the intent, so values written in onSaveInstanceState come back
		// after the activity is recreated.
		if(savedInstanceState !=null){
			teacherId = savedInstanceState.getLong("teacherId");
			teacherStatistics=(TeacherStatistics)savedInstanceState.getSerializable("teacherStatistics");
		}else{
			teacherId = getIntent().getLongExtra("teacherId",-1);
			teacherStatistics=(TeacherStatistics)getIntent().getSerializableExtra("teacherStatistics");
		}
		// init must run before loadData, because the presenter's callbacks use the lists, frames
		// and containers that init looks up.
		init();
		teacherCommentListPresenter.loadData();
		//加载页面上要显示的数据
		initData();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putSerializable("teacherStatistics",teacherStatistics);
		outState.putLong("teacherId",teacherId);
		super.onSaveInstanceState(outState);
	}


	private void init() {
		loadMoreListViewContainerAllComment = (LoadMoreListViewContainer)findViewById(R.id.load_more_list_view_container_all);
		loadMoreListViewContainerClassicComment = (LoadMoreListViewContainer)findViewById(R.id.load_more_list_view_container_classic);
		mPtrFrameAllComment = (PtrFrameLayout)findViewById(R.id.store_house_ptr_frame_all);
		mPtrFrameClassicComment = (PtrFrameLayout)findViewById(R.id.store_house_ptr_frame_classic);
		allListView = (ListView)findViewById(R.id.allListView);
		classicListView = (ListView)findViewById(R.id.classicListView);

		txtServiceScore = (TextView) findViewById(R.id.txtServiceScore);
		txtAll = (TextView) findViewById(R.id.txtAll);
		txtClassic = (TextView) findViewById(R.id.txtClassic);
		serviceStar = (ViewStar) findViewById(R.id.serviceStar);
		txtProfessionScore = (TextView) findViewById(R.id.txtProfessionScore);
		professionStar = (ViewStar) findViewById(R.id.professionStar);
		txtTimingScore = (TextView) findViewById(R.id.txtTimingScore);
		timingStar = (ViewStar) findViewById(R.id.timingStar);

		imgReturn = (ImageView) findViewById(R.id.imgReturn);

		roundPB = (RoundProgressBar) findViewById(R.id.roundPB);
		MyOnClickListener myOnClickListener = new MyOnClickListener();
		imgReturn.setOnClickListener(myOnClickListener);
		txtClassic.setOnClickListener(myOnClickListener);
		txtAll.setOnClickListener(myOnClickListener);

		mPtrFrameAllComment.setPtrHandler(new PtrHandler(){
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,View header) {
				// The pull check uses allListView itself rather than the content view, so a pull
				// starts only when that list is scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, allListView,header);
			}
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Resets to the first page before loading, so the presenter fetches page one and
				// initAllReview can start the list over.
				allPageInfo.firstPage();
				teacherCommentListPresenter.loadAllComment();
			}
		});
		RefreshHeadView mh = new RefreshHeadView(ctx);
		mPtrFrameAllComment.setHeaderView(mh);
		mPtrFrameAllComment.addPtrUIHandler(mh);

		mPtrFrameClassicComment.setPtrHandler(new PtrHandler(){
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, classicListView,header);
			}
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				classicPageInfo.firstPage();
				teacherCommentListPresenter.loadClassicComment();
			}
		});
		RefreshHeadView mh1= new RefreshHeadView(ctx);
		mPtrFrameClassicComment.setHeaderView(mh1);
		mPtrFrameClassicComment.addPtrUIHandler(mh1);
		loadMoreListViewContainerAllComment.useDefaultHeader();
		loadMoreListViewContainerAllComment.setLoadMoreHandler(new LoadMoreHandler() {
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				// Advances the page first; the presenter then loads the next page using the
				// updated allPageInfo.
				allPageInfo.next();
				teacherCommentListPresenter.loadAllComment();
			}
		});
		loadMoreListViewContainerClassicComment.useDefaultHeader();
		loadMoreListViewContainerClassicComment.setLoadMoreHandler(new LoadMoreHandler() {
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				classicPageInfo.next();
				teacherCommentListPresenter.loadClassicComment();
			}
		});
	}

	private void initData() {
		if (teacherStatistics != null) {
			// "#0.0" always prints one decimal, e.g. 4.36 becomes "4.4" and 5 becomes "5.0".
			DecimalFormat df = new DecimalFormat("#0.0");
			roundPB.setProgress(teacherStatistics.getOverallScore());
			// initReviewNum can later overwrite this count with the number the presenter reports.
			roundPB.setNum(teacherStatistics.getTotalReview());
			txtServiceScore
					.setText(""
							+ df.format(teacherStatistics
									.getServiceScore()));
			serviceStar
					.setScore(teacherStatistics.getServiceScore().intValue());
			txtProfessionScore.setText(""
					+ df.format(teacherStatistics.getProfessionScore()));
			professionStar.setScore(teacherStatistics.getProfessionScore()
					.intValue());
			txtTimingScore.setText(""
					+ df.format(teacherStatistics.getTimingScore()));
			timingStar
					.setScore(teacherStatistics.getTimingScore().intValue());
		}
	}

	/**
	 * Switches tabs through performClick, so the tab logic in MyOnClickListener stays in one
	 * place.
	 */
	private void initSelected(boolean isClassic){
		if(isClassic){
			txtClassic.performClick();
		}else{
			txtAll.performClick();
		}
	}

	class MyOnClickListener extends NoFastOnClickListener {

		@Override
		public void noFastOnClick(View v) {
			// The two tab cases mirror each other: the chosen tab is selected, and its list,
			// refresh frame and load-more container are shown while the other tab's three views
			// are hidden.
			switch (v.getId()) {
				case R.id.imgReturn:// 标题栏的后退键
					finish();
					break;
				case R.id.txtClassic:// 精彩评价
					txtAll.setSelected(false);
					txtClassic.setSelected(true);
					allListView.setVisibility(View.GONE);
					classicListView.setVisibility(View.VISIBLE);
					mPtrFrameAllComment.setVisibility(View.GONE);
					mPtrFrameClassicComment.setVisibility(View.VISIBLE);
					loadMoreListViewContainerAllComment.setVisibility(View.GONE);
					loadMoreListViewContainerClassicComment.setVisibility(View.VISIBLE);
					break;
				case R.id.txtAll:// 全部评价
					txtAll.setSelected(true);
					txtClassic.setSelected(false);
					allListView.setVisibility(View.VISIBLE);
					classicListView.setVisibility(View.GONE);
					mPtrFrameAllComment.setVisibility(View.VISIBLE);
					mPtrFrameClassicComment.setVisibility(View.GONE);
					loadMoreListViewContainerAllComment.setVisibility(View.VISIBLE);
					loadMoreListViewContainerClassicComment.setVisibility(View.GONE);
					break;
				default:
					break;
			}
		}
	}
	@Override
	public void initReviewNum(int num) {
		roundPB.setNum(num);
	}

	@Override
	public void pulltoRefreshOver() {
		if (mPtrFrameAllComment!=null){
			mPtrFrameAllComment.refreshComplete();
		}
		if (mPtrFrameClassicComment!=null){
			mPtrFrameClassicComment.refreshComplete();
		}
		if (loadMoreListViewContainerAllComment!=null){
			loadMoreListViewContainerAllComment.loadMoreFinish(false, !allPageInfo.isLast());
		}
		if (loadMoreListViewContainerClassicComment!=null){
			loadMoreListViewContainerClassicComment.loadMoreFinish(false, !classicPageInfo.isLast());
		}
	}

	@Override
	public PageInfo getClassicPageInfo() {
		return classicPageInfo;
	}

	@Override
	public PageInfo getAllCommentPageInfo() {
		return allPageInfo;
	}

	@Override
	public String getTeacherId() {
		return teacherId.toString();
	}

	@Override
	public void initAllReview(List<Review> reviewList) {
		// The first result creates the adapter. Later results unwrap it and pass the new reviews
		// with the page state to refreshAdapter. The cast expects ListView to return a
		// HeaderViewListAdapter after setAdapter, as it does when the list has header or footer
		// views.
		HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter)allListView.getAdapter();
		if(headerViewListAdapter==null){
			TeacherReviewAdapter teacherReviewAdapter=new TeacherReviewAdapter(reviewList,ctx);
			allListView.setAdapter(teacherReviewAdapter);
		}else{
			TeacherReviewAdapter teacherReviewAdapter=(TeacherReviewAdapter) headerViewListAdapter.getWrappedAdapter();
			teacherReviewAdapter.refreshAdapter(reviewList,allPageInfo);
		}
	}

	@Override
	public void initClassicReview(List<Review> reviewList) {
		// The classic tab is selected only when classic reviews exist; otherwise the all tab is
		// shown. Only the first classic result selects a tab, so later loads keep the user's tab.
		boolean firstResult = classicListView.getAdapter()==null;
		// firstResult is read before the adapter is set below; checked afterwards it would always
		// be false. A null or empty first classic result selects the all tab.
		if(firstResult && (reviewList==null || reviewList.size()==0)){
			initSelected(false);
		}else if(firstResult){
			initSelected(true);
		}
		// Same create-or-refresh path as initAllReview, but using classicPageInfo.
		HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter)classicListView.getAdapter();
		if(headerViewListAdapter==null){
			TeacherReviewAdapter teacherReviewAdapter=new TeacherReviewAdapter(reviewList,ctx);
			classicListView.setAdapter(teacherReviewAdapter);
		}else{
			TeacherReviewAdapter teacherReviewAdapter=(TeacherReviewAdapter) headerViewListAdapter.getWrappedAdapter();
			teacherReviewAdapter.refreshAdapter(reviewList,classicPageInfo);
		}
	}
}
