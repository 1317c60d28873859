/*
 * Custom LinearLayout holding a cycling pager of hot-teacher cards and a separate dot indicator.
 * initHotTeacherViewPager builds one card view per teacher with addView and pads the list with
 * copies of the last and first cards so the pager can wrap. It then hands the views, the data and
 * a click listener to CycleViewPager. Page changes from the pager drive the dots, a card tap opens
 * the teacher detail screen, and a card's video badge plays the teacher's cover video.
 */
package com.evneno.skwy.homepage.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.ImageModel;
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.common.commonview.ViewPageIndexPointView;
import com.evneno.skwy.common.viewpager.CycleViewPager;
import com.evneno.skwy.homepage.bean.HomeTeacherInfo;
import com.evneno.skwy.homepage.bean.ToTeacherDetialFacade;
import com.evneno.skwy.homepage.teacher.TeacherDetialActivity;
import com.evneno.skwy.media.VideoViewPlayingActivity;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.utils.DimenUtils;
import com.evneno.skwy.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class FindHotTeacherViewPager extends LinearLayout{

	
	private ViewPageIndexPointView imgPointLayout;
	private CycleViewPager hotTeacherView;
	private int screenWidth;
	private List<View> views = new ArrayList<View>();;
	private Context ctx;
	
	public FindHotTeacherViewPager(Context context) {
		super(context);
	}

	public FindHotTeacherViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		ctx = context;
		
		// Read once at construction; the pager height and each card's image size are derived from
		// it.
		screenWidth = UserInfo.getInstance().getScreenWidth();
		
		init();
	}

	private void init(){
		LayoutInflater.from(ctx).inflate(R.layout.view_homepagehotteacher, this);
		imgPointLayout = (ViewPageIndexPointView) findViewById(R.id.imgPointLayout);
		hotTeacherView = (CycleViewPager) findViewById(R.id.hotTeacherView);
		
		// The same 42dp is subtracted twice from the screen width in addView to size each card
		// image.
		hotTeacherView.setMargin(DimenUtils.dip2px(ctx, 42), DimenUtils.dip2px(ctx, 42), DimenUtils.dip2px(ctx, 12));
	}
	
	/**
	 * 热门老师轮播
	 * 
	 * @param homeTeacherList
	 */
	public void initHotTeacherViewPager(final List<HomeTeacherInfo> homeTeacherList) {
		// A null or empty list leaves the pager unchanged.
		if(homeTeacherList == null || homeTeacherList.size()==0)return;
		views = new ArrayList<View>();
		LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.width = screenWidth;
		// Keeps a 750:420 ratio to the screen width. A 1080 px screen gives 1080 / 750 * 420 =
		// 604.8, cast down to 604 px.
		lp.height = (int) (screenWidth / 750f * 420f);
		hotTeacherView.setLayoutParams(lp);
		// 将最后一个老师的视图添加进来
		views.add(addView(homeTeacherList.get(homeTeacherList.size() - 1)));
		for (int i = 0; i < homeTeacherList.size(); i++) {
			views.add(addView(homeTeacherList.get(i)));
		}
		// 将第一个老师的视图添加进来
		views.add(addView(homeTeacherList.get(0)));

		// 在加载数据前设置是否循环
		hotTeacherView.setCycle(true);

		hotTeacherView.setData(views, (List) homeTeacherList, mAdCycleViewListener);
		hotTeacherView.setWheel(false);

		// 隐藏自带的圆点指示
		hotTeacherView.setIndicatorGone();
		hotTeacherView.setOnPageSelectedListener(new CycleViewPager.OnPageSelectedListener() {
			
			@Override
			public void onPageSelected(int position) {
				imgPointLayout.setIndicator(position);
			}
		});
		// Subtracts the two padding pages so the indicator shows one dot per teacher, which is
		// three dots for the example above.
		imgPointLayout.setSize(views.size()-2);

	}
	
	/**
	 * 此方法用来生成单个老师卡片视图
	 * 
	 * @param teacherInfo
	 * @return
	 */
	private View addView(final HomeTeacherInfo teacherInfo) {
		
		View convertView = LayoutInflater.from(ctx).inflate(R.layout.listview_teacher, null);
		ImageView imgPhoto = (ImageView) convertView.findViewById(R.id.imgPhoto);
		LinearLayout videoLayout = (LinearLayout) convertView.findViewById(R.id.videoLayout);
		TextView txtName = (TextView) convertView.findViewById(R.id.txtName);
		TextView txtDescription = (TextView) convertView.findViewById(R.id.txtDescription);
		TextView txtTeacherAge = (TextView) convertView.findViewById(R.id.txtTeacherAge);
		TextView txtLessonName = (TextView) convertView.findViewById(R.id.txtLessonName);
		TextView txtLessonPrice = (TextView) convertView.findViewById(R.id.txtLessonPrice);
		
		// The card width is the screen minus 42dp on each side. If 42dp is 126 px on a 1080 px
		// screen, that is 828 px, and the image height is 828 / 750 * 380 = 419.52, cast to 419
		// px.
		int width = screenWidth-DimenUtils.dip2px(ctx, 42)*2;
		
		RelativeLayout.LayoutParams vparams = new RelativeLayout.LayoutParams(width, (int) (width / 750f * 380f));
		imgPhoto.setLayoutParams(vparams);
		
		imgPhoto.setImageURI(Uri.parse(HttpUtil.getImageUrl(teacherInfo.getBigImageUrl(),ImageModel.s_cover_750)));
		txtName.setText(teacherInfo.getName()+"");
		txtDescription.setText(""+teacherInfo.getTitle());
		txtTeacherAge.setText(""+teacherInfo.getTeachAge()+"年)");
		txtLessonName.setText(teacherInfo.getSubtitle());
		txtLessonPrice.setText(""+ToolUtils.format(teacherInfo.getMinPrice()));
		
		// The video badge shows only when the teacher has a cover video URL, and its click passes
		// that URL as "userMedia".
		if(TextUtils.isEmpty(teacherInfo.getCoverVideoUrl())){
			videoLayout.setVisibility(View.GONE);
		}else{
			videoLayout.setVisibility(View.VISIBLE);
		}
		
		videoLayout.setOnClickListener(new NoFastOnClickListener() {

			@Override
			public void noFastOnClick(View v) {
				Intent intent = new Intent(ctx, VideoViewPlayingActivity.class);
				intent.putExtra("userMedia", teacherInfo.getCoverVideoUrl());
				ctx.startActivity(intent);
			}
		});
		
		return convertView;
	}
	
	/**
	 * Receives the data item of the tapped page and ignores anything that is not a
	 * HomeTeacherInfo. The detail screen gets only the teacher's hash id, with no distance set.
	 */
	private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

		@Override
		public void onImageClick(Object info, int position, View imageView) {
			if (info instanceof HomeTeacherInfo) {
				HomeTeacherInfo teacherInfo = (HomeTeacherInfo) info;
				Intent intent = new Intent(ctx, TeacherDetialActivity.class);
				ToTeacherDetialFacade facade = new ToTeacherDetialFacade();
				facade.setHashId(teacherInfo.getHashid());
				intent.putExtra("facade", facade);
				ctx.startActivity(intent);
			}
		}
	};
	
	
}
