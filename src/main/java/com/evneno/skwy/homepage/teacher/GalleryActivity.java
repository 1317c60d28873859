/*
 * Full-screen pager over photos passed in the launching Intent. A "photoList" of UserMedia is
 * loaded from the server through HttpUtil.getImageUrl. A "photoList_item" of local ImageItem files
 * also shows the delete icon and turns on delete mode, and "photoList" wins when both extras are
 * present. Every count uses whichever list is non-null. The "ID" extra picks the first page, and
 * the title shows the one-based page over the total. Deleting removes the current index from both
 * the local list and the shared Bimp.tempSelectBitmap, and the adapter then rebuilds its pages.
 */
package com.evneno.skwy.homepage.teacher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.ImageModel;
import com.evneno.skwy.basedate.UserMedia;
import com.evneno.skwy.common.PhotoView;
import com.evneno.skwy.common.ViewPagerFixed;
import com.evneno.skwy.common.album.util.Bimp;
import com.evneno.skwy.common.album.util.ImageItem;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.utils.DimenUtils;
import com.evneno.skwy.utils.ToolUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class GalleryActivity extends Activity {
	private Intent intent;
	private ViewPagerFixed pager;
	private MyPageAdapter adapter;

	private ImageView imgDelete;

	private Button back_bt;
	private TextView txtTitle;
	/**
	 * Index of the page now shown; onPageSelected updates it and DelListener deletes at it.
	 */
	private int location = 0;

	private Context mContext;

	public ArrayList<UserMedia> selectBitmapList;
	public ArrayList<ImageItem> delSelectBitmapList;

	/**
	 * RGB_565 uses two bytes per pixel instead of four. Images are cached on disc but not in
	 * memory, and each view is cleared before it loads.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisc(true)
			.resetViewBeforeLoading(true)
			.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(false)
			.build();

	private boolean isDelete = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_camera_gallery);

		mContext = this;
		back_bt = (Button) findViewById(R.id.gallery_back);
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		imgDelete = (ImageView) findViewById(R.id.imgDelete);
		back_bt.setOnClickListener(new BackListener());
		imgDelete.setOnClickListener(new DelListener());

		intent = getIntent();
		// Starting page, 0 when the extra is absent.
		int id = intent.getIntExtra("ID", 0);

		if (intent.getSerializableExtra("photoList") != null) {
			selectBitmapList = (ArrayList<UserMedia>) intent
					.getSerializableExtra("photoList");
		} else if (intent.getSerializableExtra("photoList_item") != null) {
			delSelectBitmapList = (ArrayList<ImageItem>) intent
					.getSerializableExtra("photoList_item");
			imgDelete.setVisibility(View.VISIBLE);
			isDelete = true;
		}

		pager = (ViewPagerFixed) findViewById(R.id.gallery01);
		for (int i = 0; i < (selectBitmapList == null ? delSelectBitmapList
				.size() : selectBitmapList.size()); i++) {
			initListViews();
		}
		adapter = new MyPageAdapter();
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(pageChangeListener);
		pager.setPageMargin(DimenUtils.dip2px(this, 10));
		pager.setCurrentItem(id);
		// For example, ID 2 with 5 photos gives the title "3/5".
		txtTitle.setText(id + 1
				+ "/"
				+ (selectBitmapList == null ? delSelectBitmapList.size()
						: selectBitmapList.size()));
	}

	class MyPageAdapter extends PagerAdapter {

		private ArrayList<View> listViews;

		/**
		 * Fixed when the adapter is built. Deleting only shrinks the list, so later positions stay
		 * below it and arg1 % size equals arg1.
		 */
		private int size = selectBitmapList == null ? delSelectBitmapList
				.size() : selectBitmapList.size();

		public int getCount() {
			return selectBitmapList == null ? delSelectBitmapList.size()
					: selectBitmapList.size();
		}

		public MyPageAdapter() {
		}

		// pages are always rebuilt so deletions show up
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		/**
		 * Removes the page view that instantiateItem added to the pager.
		 */
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPagerFixed) arg0).removeView((View) arg2);

		}

		public void finishUpdate(View arg0) {
		}

		public Object instantiateItem(View arg0, int arg1) {
			PhotoView img = new PhotoView(mContext);
			try {
				img.setBackgroundColor(Color.BLACK);
				img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT)); // 填充父窗体
				if (isDelete) {
					if (ToolUtils.isExist(delSelectBitmapList
							.get(arg1 % size).thumbnailPath)) {
						ImageLoader.getInstance().displayImage(
								"file://"
										+ delSelectBitmapList.get(arg1 % size).thumbnailPath,
								img, options);
					} else {
						ImageLoader.getInstance().displayImage(
								"file://"
										+ delSelectBitmapList.get(arg1 % size).imagePath,
								img, options);
					}
				} else {
					ImageLoader.getInstance().displayImage(
							HttpUtil.getImageUrl(selectBitmapList.get(arg1
									% size).getMediaUrl(),
									ImageModel.s_album_750), img, options);
				}
				((ViewPagerFixed) arg0).addView(img, 0);
			} catch (Exception e) {
			}

			return img;
		}

		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page's key object is its view, as instantiateItem returns it.
			return arg0 == arg1;
		}
	}

	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// Also resets the title, e.g. selecting index 0 of 4 shows "1/4".
			location = arg0;
			txtTitle.setText(arg0
					+ 1
					+ "/"
					+ (selectBitmapList == null ? delSelectBitmapList.size()
							: selectBitmapList.size()));
		}

	};

	private void initListViews() {
	}

	private class BackListener implements View.OnClickListener {

		public void onClick(View v) {
			finish();
		}
	}

	private class DelListener implements View.OnClickListener {

		public void onClick(View v) {
			// With one entry left the shared list is cleared and the gallery closes. Otherwise the
			// same index is removed from both lists, so they must hold the same photos in the same
			// order.
			if (Bimp.tempSelectBitmap.size() == 1) {
				Bimp.tempSelectBitmap.clear();
				finish();
			} else {
				// One-based number of the page that now sits at location, capped at the new size.
				// For example, deleting index 3 of 4 gives i = 4 and the title "3/3". Deleting
				// index 1 of 4 gives "2/3".
				int i = location + 1;
				Bimp.tempSelectBitmap.remove(location);
				delSelectBitmapList.remove(location);
				// Because getItemPosition returns POSITION_NONE, this recreates every page from
				// the shortened list.
				adapter.notifyDataSetChanged();
				txtTitle.setText((i < delSelectBitmapList.size() ? i : delSelectBitmapList.size())
						+ "/" + delSelectBitmapList.size());
			}
		}
	}

}
