/*
 * Shows a list of Order objects as rows, using one of four row layouts chosen by each order's
 * type. getItemViewType maps the order's OrderType to a layout index, and getViewTypeCount reports
 * four, so the list only hands a recycled convertView back to rows of the same layout. getView
 * casts the order to the subclass for that type, gets a row through ViewHolder.getViewHolder, and
 * fills images, text, visibility and status colors from the order. The constructor keeps the
 * caller's list and context as given, and rows are read straight from that list by position.
 */
package com.evneno.skwy.my.order.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.ActivityOrderInfo;
import com.evneno.skwy.basedate.CourseOrderInfo;
import com.evneno.skwy.basedate.ImageModel;
import com.evneno.skwy.basedate.MixedCourseOrderInfo;
import com.evneno.skwy.basedate.Order;
import com.evneno.skwy.basedate.baseenum.OrderType;
import com.evneno.skwy.common.ProductOrderInfo;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.utils.ToolUtils;
import com.evneno.skwy.utils.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class MyOrderListAdapter extends BaseAdapter {
	/**
	 * Kept by reference, not copied, so positions index the caller's list directly; a null list
	 * shows as zero rows.
	 */
	private ArrayList<Order> orderList;
	/**
	 * Passed to ViewHolder to inflate rows and used to read color resources.
	 */
	private Context ctx;
	// 声明常量
	private final int TYPE_COURSE_ORDER = 0;
	/**
	 * Each index must stay in the range 0 to TYPE_COUNT - 1, because BaseAdapter requires view
	 * types below getViewTypeCount().
	 */
	private final int TYPE_ACTIVITY_ORDER = 1;
	private final int TYPE_LECTURE_ORDER = 2;
	private final int TYPE_PRODUCT_ORDER = 3;
	/**
	 * Must match the number of distinct row layouts that getItemViewType can return.
	 */
	private final int TYPE_COUNT = 4;

	public MyOrderListAdapter(Context ctx, ArrayList<Order> orderlist) {
		this.orderList = orderlist;
		this.ctx = ctx;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so getView and getItemViewType are never called against
		// it.
		return orderList == null ? 0 : orderList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	// 通过getItemViewType（）方法来确定当前的position对应的条目是什么
	// 指定是某种类型的条目，就是type
	public int getItemViewType(int position) {
		// getType() must not be null, because equals is called on it.
		Order order = orderList.get(position);
		if (order.getType().equals(OrderType.COURSE_ORDER)) {
			return TYPE_COURSE_ORDER;
		} else if (order.getType().equals(OrderType.ACTIVITY_ORDER)) {
			return TYPE_ACTIVITY_ORDER;
		} else if (order.getType().equals(OrderType.LECTURE_ORDER)) {
			return TYPE_LECTURE_ORDER;
		} else if (order.getType().equals(OrderType.PRODUCT_ORDER)) {
			return TYPE_PRODUCT_ORDER;
		}
		// Any other type falls back to index 0, the course layout, so getView then casts that
		// order to CourseOrderInfo.
		return 0;
	}

	// 告知系统一共有多少种样式的数据
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:MM");
		// The type picks both the layout and the cast below, so an order's type and class must
		// agree; for example, an ACTIVITY_ORDER that is not an ActivityOrderInfo throws
		// ClassCastException.
		int type = getItemViewType(position);
		if (type == TYPE_COURSE_ORDER) {
			CourseOrderInfo courseOrderInfo = (CourseOrderInfo) orderList.get(position);
			// 申明一个listviewholder
			ViewHolder classholder = ViewHolder.getViewHolder(ctx, R.layout.listview_myclassorder, position, convertView, parent);
			ImageView imgStar = (ImageView) classholder.getView(R.id.imgStar);
			ImageView imgTryLesson = (ImageView) classholder.getView(R.id.imgTryLesson);
			ImageView imgRefund = (ImageView) classholder.getView(R.id.imgRefund);
			ImageView imgVideo = (ImageView) classholder.getView(R.id.imgVideo);
			SimpleDraweeView imgTeacher = (SimpleDraweeView) classholder.getView(R.id.imgTeacher);
			View lineView = classholder.getView(R.id.lineView);
			TextView txtLocationType = (TextView)classholder.getView(R.id.txtLocationType);
			TextView txtStatus = (TextView)classholder.getView(R.id.txtStatus);
			// The avatar URL is built from the stored image path with the s_avatar_160 model.
			imgTeacher.setImageURI(Uri.parse(HttpUtil.getImageUrl(courseOrderInfo.getImageUrl(), ImageModel.s_avatar_160)));
			// A rank must not be null. Only "3", "4" and "5" set a star image (for example, "4"
			// shows four stars); any other rank leaves the image as it was, which on a recycled
			// row is the previous order's stars.
			if (courseOrderInfo.getRank().equals("3")) {
				imgStar.setImageResource(R.drawable.icon_three_star);
			} else if (courseOrderInfo.getRank().equals("4")) {
				imgStar.setImageResource(R.drawable.icon_four_star);
			} else if (courseOrderInfo.getRank().equals("5")) {
				imgStar.setImageResource(R.drawable.icon_five_star);
			}
			// 如果(courseOrderInfo.isTrial() = true)为试听课
			if (courseOrderInfo.isTrial()) {
				// Visibility is set in both branches because a recycled row keeps whatever state
				// it had before.
				imgTryLesson.setVisibility(View.VISIBLE);
			} else {
				imgTryLesson.setVisibility(View.GONE);
			}

			// Video courses hide the location type and its divider line, and other courses show
			// them.
			if (courseOrderInfo.isVideo()) {
				imgVideo.setVisibility(View.VISIBLE);
				lineView.setVisibility(View.GONE);
				txtLocationType.setVisibility(View.GONE);
			} else {
				imgVideo.setVisibility(View.GONE);
				lineView.setVisibility(View.VISIBLE);
				txtLocationType.setVisibility(View.VISIBLE);
			}
			
			classholder.setText(R.id.txtClassName, courseOrderInfo.getLessonName());
			classholder.setText(R.id.txtTeatherName, courseOrderInfo.getTeacherName());
			// getLocationType() must not be null, because its display name is read directly.
			txtLocationType.setText(courseOrderInfo.getLocationType().getDisplayName());
			classholder.setText(R.id.txtAmount, ToolUtils.format(courseOrderInfo.getTotalAmount()));
			// Only UNPAID gets the button color; every other status gets the assist text color.
			if (courseOrderInfo.getStatus().equals(Order.OrderStatus.UNPAID)) {
				txtStatus.setTextColor(ctx.getResources().getColor(R.color.btn_bg_general));
			} else {
				txtStatus.setTextColor(ctx.getResources().getColor(R.color.textColor_general_assist));
			}
			txtStatus.setText(courseOrderInfo.getStatus().getDisplayName());
			// The quantity is shown with a unit suffix, so 12 shows as "12 课时".
			classholder.setText(R.id.txtLessonNum, courseOrderInfo.getQuantity() + " 课时");
			
			convertView = classholder.getConvertView();
		} else if (type == TYPE_ACTIVITY_ORDER) {
			ActivityOrderInfo activityOrderInfo = (ActivityOrderInfo) orderList.get(position);
			// 申明一个listviewholder
			ViewHolder rechargeholder = ViewHolder.getViewHolder(ctx, R.layout.listview_myactivityorder, position, convertView, parent);
			TextView txtStatus = (TextView) rechargeholder.getView(R.id.txtStatus);
			SimpleDraweeView imgImageView = (SimpleDraweeView) rechargeholder.getView(R.id.imgImageView);
			// Activity images pass no image model, unlike the course avatar.
			imgImageView.setImageURI(Uri.parse(HttpUtil.getImageUrl(activityOrderInfo.getImageUrl(), null)));
			rechargeholder.setText(R.id.txtAmount, ToolUtils.format(activityOrderInfo.getTotalAmount()));
			if (activityOrderInfo.getStatus().equals(Order.OrderStatus.UNPAID)) {
				txtStatus.setTextColor(ctx.getResources().getColor(R.color.btn_bg_general));
			} else {
				// Non-unpaid activity statuses use a fixed color literal instead of a resource.
				txtStatus.setTextColor(Color.parseColor("#818a8d"));
			}
			txtStatus.setText(activityOrderInfo.getStatus().getDisplayName());
			// This runs after the display name is set, so for PAID it replaces that name; swapping
			// the two steps would lose the override.
			if (activityOrderInfo.getStatus().equals(Order.OrderStatus.PAID)) {
				// 设置成未开始
				txtStatus.setText("未开始");
			}
			rechargeholder.setText(R.id.txtTitle, activityOrderInfo.getName());
			convertView = rechargeholder.getConvertView();
		} else if (type == TYPE_LECTURE_ORDER) {
			// Lecture-type orders are read as MixedCourseOrderInfo.
			MixedCourseOrderInfo classLessonOrderInfo = (MixedCourseOrderInfo) orderList.get(position);
			ViewHolder classLessonViewHolder = ViewHolder.getViewHolder(ctx, R.layout.listview_lectureorder, position, convertView, parent);
			TextView txtStatus = (TextView) classLessonViewHolder.getView(R.id.txtStatus);
			ImageView imgExperience = (ImageView) classLessonViewHolder.getView(R.id.imgExperience);
			SimpleDraweeView imgIcon = (SimpleDraweeView) classLessonViewHolder.getView(R.id.imgIcon);
			if (classLessonOrderInfo.isTrial()) {
				imgExperience.setVisibility(View.VISIBLE);
			} else {
				imgExperience.setVisibility(View.GONE);
			}
			imgIcon.setImageURI(Uri.parse(HttpUtil.getImageUrl(classLessonOrderInfo.getImageUrl(), null)));
			classLessonViewHolder.setText(R.id.txtClassLessonName, classLessonOrderInfo.getName());
			// The order's owner fills the same teacher-name field that the course layout uses.
			classLessonViewHolder.setText(R.id.txtTeatherName, classLessonOrderInfo.getOwner());
			classLessonViewHolder.setText(R.id.txtAmount, ToolUtils.format(classLessonOrderInfo.getTotalAmount()));
			if (classLessonOrderInfo.getStatus().equals(Order.OrderStatus.UNPAID)) {
				txtStatus.setTextColor(ctx.getResources().getColor(R.color.btn_bg_general));
			} else {
				txtStatus.setTextColor(ctx.getResources().getColor(R.color.textColor_general_assist));
			}
			txtStatus.setText(classLessonOrderInfo.getStatus().getDisplayName());
			// Same override as for activities: a PAID lecture replaces its status name with the
			// fixed text below.
			if (classLessonOrderInfo.getStatus().equals(Order.OrderStatus.PAID)) {
				// 设置成未开始
				txtStatus.setText("未开始");
			}
			classLessonViewHolder.setText(R.id.txtLessonNum, classLessonOrderInfo.getQuantity() + " 课时");

			convertView = classLessonViewHolder.getConvertView();
		} else if (type == TYPE_PRODUCT_ORDER) {
			// 用相应的holder去装载相应的view
			ViewHolder productViewHolder = ViewHolder.getViewHolder(ctx, R.layout.listview_goods_detail, position, convertView, parent);
			ProductOrderInfo info = (ProductOrderInfo) orderList.get(position);
			TextView txtState = (TextView) productViewHolder.getView(R.id.txtState);
			productViewHolder.setImageView(R.id.imgGoods, info.getCoverImageUrl());
			productViewHolder.setText(R.id.txtGoodsName, info.getTitle());
			productViewHolder.setText(R.id.goodsPriceBig, "\u00a5" + ToolUtils.format(info.getTotalAmount()));
			productViewHolder.setText(R.id.goodsPriceSmall, "\u00a5" + ToolUtils.format(info.getPrice()));
			// Quantity 3 shows as "x3".
			productViewHolder.setText(R.id.txtQty, "x" + info.getQuantity());
			productViewHolder.setText(R.id.txtSubtitle, info.getSubTitle());
			if (info.getStatus().equals(Order.OrderStatus.UNPAID)) {  //订单为待支付 背景黄色，字体为去付款
				// The background is set here and cleared in the other two branches, so a recycled
				// row never keeps the unpaid background.
				txtState.setBackgroundResource(R.drawable.shape_bg_yellow);
				txtState.setTextColor(Color.parseColor("#f8b500"));
				txtState.setText("去付款");
			} else if (info.getStatus().equals(Order.OrderStatus.PAID)) {
				// A paid order first shows its status name, and the block below replaces that with
				// the logistics name when one exists.
				txtState.setText(info.getStatus().getDisplayName());
				txtState.setBackgroundResource(android.R.color.transparent);
				txtState.setTextColor(Color.parseColor("#818a8d"));
				
				//物流状态非空
				if (info.getLogisticsStatus() != null) {
					txtState.setText(info.getLogisticsStatus().getDisplayName());
					txtState.setBackgroundResource(android.R.color.transparent);
					// ABOARD gets one color, and every other logistics status gets a second color.
					if (info.getLogisticsStatus().equals(ProductOrderInfo.LogisticsStatus.ABOARD)) {
						txtState.setTextColor(Color.parseColor("#8fbf3e"));	
					}else{
						txtState.setTextColor(Color.parseColor("#e84c00"));
					}
				}				
            }
			
			else {
				// 字体色为818a8d
				txtState.setBackgroundResource(android.R.color.transparent);
				// The text color is set before the text; this branch covers every status other
				// than UNPAID and PAID.
				txtState.setTextColor(Color.parseColor("#818a8d"));
				txtState.setText(info.getStatus().getDisplayName());
			}
			convertView = productViewHolder.getConvertView();
		}
		// getItemViewType returns only 0 to 3, so one branch always runs and this is the holder's
		// row view.
		return convertView;
	}
}
