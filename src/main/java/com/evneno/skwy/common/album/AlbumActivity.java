/*
 * Lets the user pick up to maxNum images from every image bucket in one grid, working on a local
 * copy of Bimp.tempSelectBitmap that is written back only when the confirm view is tapped.
 * onCreate registers a receiver that refreshes the grid, copies the shared selection, then binds
 * views, loads images, builds the adapter and attaches the item listener, in that order. The
 * adapter receives the same tempSelectBitmap list that the click handler edits.
 */
package com.evneno.skwy.common.album;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evneno.skwy.R;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.common.album.util.AlbumHelper;
import com.evneno.skwy.common.album.util.Bimp;
import com.evneno.skwy.common.album.util.ImageBucket;
import com.evneno.skwy.common.album.util.ImageItem;

import java.util.ArrayList;
import java.util.List;

public class AlbumActivity extends Activity{
	
	private GridView gridView;
	private AlbumGridViewAdapter gridImageAdapter;
	private AlbumHelper helper;
	/**
	 * Public static. It is reassigned each time initData runs.
	 */
	public static List<ImageBucket> contentList;
	/**
	 * Public static. It is decoded again from the placeholder resource on every onCreate.
	 */
	public static Bitmap bitmap;
	
	private ImageView imgReturn;
	private TextView txtConfirm;
	
	private TextView tv;
	private ArrayList<ImageItem> dataList;
	private Context mContext;
	public int maxNum = 3;
	/**
	 * Working selection. Edits here leave Bimp.tempSelectBitmap unchanged until confirm, so
	 * returning discards them.
	 */
	private ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_camera_album);
		mContext = this;
		//广播
		IntentFilter filter = new IntentFilter("data.broadcast.action");
		// Unregistered in onDestroy. Each matching broadcast only redraws the grid.
		registerReceiver(broadcastReceiver, filter);
		bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.plugin_camera_no_pictures);
		tempSelectBitmap.addAll(Bimp.tempSelectBitmap);
		// initGridView needs the dataList built by initData, and initListener needs the adapter
		// built by initGridView.
		init();
		initData();
		initGridView();
		initListener();
	}
	
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			gridImageAdapter.notifyDataSetChanged();
		}
	};

	private void init(){
		imgReturn = (ImageView) findViewById(R.id.imgReturn);
		gridView = (GridView) findViewById(R.id.myGrid);
		tv = (TextView) findViewById(R.id.myText);
		txtConfirm = (TextView) findViewById(R.id.txtConfirm);
		gridView.setEmptyView(tv);
		imgReturn.setOnClickListener(new MyListener());
		txtConfirm.setOnClickListener(new MyListener());
	}

	/**
	 * 初始化获取图片资源
	 */
	private void initData(){
		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());
		contentList = helper.getImagesBucketList(false);
		dataList = new ArrayList<ImageItem>();
		// Flattens all buckets into one list, so grid positions index this list. For example,
		// buckets of 4 and 6 images give 10 positions.
		for(int i = 0; i<contentList.size(); i++){
			dataList.addAll(contentList.get(i).imageList);
		}
	}
	
	/**
	 * 初始化展示GridView
	 */
	private void initGridView(){
		gridImageAdapter = new AlbumGridViewAdapter(this,dataList,tempSelectBitmap);
		gridView.setAdapter(gridImageAdapter);
	}

	private void initListener(){

		gridImageAdapter.setOnItemClickListener(new AlbumGridViewAdapter.OnItemClickListener() {
			
			@Override
			public void onItemClick(int position, Button chooseBt) {
				
					// At the cap, a tap can only deselect. With maxNum 3 and three picked, tapping
					// a picked image drops the count to 2, while tapping an unpicked one shows the
					// limit toast. In both cases the button is hidden and unselected.
					if (tempSelectBitmap.size() >= maxNum) {
						chooseBt.setVisibility(View.GONE);
						chooseBt.setSelected(false);
						if (!removeOneData(dataList.get(position))) {
							Toast.makeText(AlbumActivity.this, "最多只能选择"+maxNum+"张", Toast.LENGTH_SHORT).show();
						}

					} else {
						// Below the cap, the button's selected state decides whether the tap
						// removes or adds the image.
						if (chooseBt.isSelected()) {
							tempSelectBitmap.remove(dataList.get(position));
							chooseBt.setVisibility(View.GONE);
							chooseBt.setSelected(false);
						} else {
							tempSelectBitmap.add(dataList.get(position));
							chooseBt.setVisibility(View.VISIBLE);
							chooseBt.setSelected(true);
						}
					}
			    
			}
		});
		
		
		
	}
	/**
	 * Returns true only when the item was in the selection, and removes one occurrence.
	 */
	private  boolean removeOneData(ImageItem imageItem) {
		if (tempSelectBitmap.contains(imageItem)) {
			tempSelectBitmap.remove(imageItem);
			return true;
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false for every key without calling super, so the Activity's default key
		// handling never runs here.
		return false;
	}
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}
	private class MyListener extends NoFastOnClickListener{
		@Override
		public void noFastOnClick(View v) {
			switch (v.getId()) {
			case R.id.imgReturn:
				AlbumActivity.this.finish();
				break;
			case R.id.txtConfirm:
				// Confirm replaces the shared list's contents with the working selection.
				Bimp.tempSelectBitmap.clear();
				Bimp.tempSelectBitmap.addAll(tempSelectBitmap);
				finish();
				break;

			default:
				break;
			}
		}
		
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
}
