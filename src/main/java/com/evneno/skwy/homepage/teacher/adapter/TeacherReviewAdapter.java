/*
 * Shows one teacher review per list row: the student's name and avatar, the time, three scores,
 * the comment text, the lesson, and a grid of review photos. The adapter keeps a reference to the
 * list it was given and edits that same list in refreshAdapter. Tapping a photo opens
 * GalleryActivity with all of that review's photos.
 */
package com.evneno.skwy.homepage.teacher.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.ImageModel;
import com.evneno.skwy.basedate.PageInfo;
import com.evneno.skwy.basedate.Review;
import com.evneno.skwy.basedate.UserMedia;
import com.evneno.skwy.common.NoFastOnItemClickListener;
import com.evneno.skwy.homepage.teacher.GalleryActivity;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.utils.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class TeacherReviewAdapter extends BaseAdapter {

	/** 评论列表 */
	private List<Review> reviewList;
	private Context ctx;

	public TeacherReviewAdapter(List<Review> reviewList, Context ctx) {
		super();
		this.reviewList = reviewList;
		this.ctx = ctx;
	}

	/**
	 * Adds one page of results. A first page replaces the current rows and any later page is
	 * appended. For example, 10 rows plus a second page of 10 gives 20 rows, while a new first
	 * page of 10 gives 10 rows. notifyDataSetChanged then redraws the list.
	 */
	public void refreshAdapter(List<Review> reviews, PageInfo page) {
		if (page.isFirstPage()) {
			reviewList.clear();
		}
		reviewList.addAll(reviews);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list is shown as empty instead of failing.
		return reviewList == null ? 0 : reviewList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// ViewHolder.getViewHolder is passed convertView, so it can reuse a recycled row. Every
		// field below is therefore set on each call, so no value from an earlier review is left in
		// the row.
		ViewHolder viewHolder = ViewHolder.getViewHolder(ctx, R.layout.listview_comment, position, convertView, parent);

		GridView photoGridView = viewHolder.getView(R.id.photoGridView);
		SimpleDraweeView imgStudent = viewHolder.getView(R.id.imgStudent);

		final Review mInfo = reviewList.get(position);
		// String concatenation turns each value into text. A null value shows as the word "null".
		viewHolder.setText(R.id.txtName, mInfo.getStudentDisplayName() + "");

		// The date is parsed and re-formatted with the same pattern, so a string beginning with
		// "yyyy-MM-dd HH:mm" is cut to minutes. On a parse failure txtTime is cleared for this
		// row.
		final SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			viewHolder.setText(R.id.txtTime, sf.format(sf.parse(mInfo.getCreatedDate())) + "");
		} catch (ParseException e) {
			viewHolder.setText(R.id.txtTime, "");
		}
		// A new photo adapter and click listener are made for each bind. mInfo is final so the
		// listener can capture this row's review.
		photoGridView.setAdapter(new ImageGridViewAdapter(mInfo.getImages(), ctx));
		photoGridView.setOnItemClickListener(new NoFastOnItemClickListener() {

			// Builds a UserMedia list from all of the review's image URLs and passes the tapped
			// index as "ID". GalleryActivity can then open at the tapped photo and page through
			// the rest.
			@Override
			public void noFastOnItemClick(AdapterView<?> parentView, View view,
					int itemPosition, long itemId) {
				Intent intent = new Intent(ctx, GalleryActivity.class);
				intent.putExtra("ID", itemPosition);
				ArrayList<UserMedia> photoList = new ArrayList<UserMedia>();
				for (String img : mInfo.getImages()) {
					UserMedia userMedia = new UserMedia();
					userMedia.setMediaUrl(img);
					photoList.add(userMedia);
				}
				intent.putExtra("photoList", photoList);
				ctx.startActivity(intent);
			}
		});

		viewHolder.setText(R.id.txtServiceScore, mInfo.getServiceScore() + "");
		viewHolder.setText(R.id.txtProfessionScore, mInfo.getProfessionScore() + "");
		viewHolder.setText(R.id.txtTimingScore, mInfo.getTimingScore() + "");
		viewHolder.setText(R.id.txtComment, mInfo.getMessage() + "");
		viewHolder.setText(R.id.txtClassName, mInfo.getLesson() + "");
		// The avatar is loaded from the URL that HttpUtil builds at the s_avatar_160 size. When
		// there is no URL, a null Uri clears the image, so a reused row does not keep the previous
		// student's avatar.
		if (!TextUtils.isEmpty(mInfo.getStudentImageUrl())) {
			imgStudent.setImageURI(Uri.parse(HttpUtil.getImageUrl(mInfo.getStudentImageUrl(), ImageModel.s_avatar_160)));
		} else {
			imgStudent.setImageURI((Uri) null);
		}
		return viewHolder.getConvertView();
	}

}
