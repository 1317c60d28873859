/*
 * Drives the buy-course screen. initData either uses the teacher already held in the view's facade
 * or fetches it, and then requests promotions: all of the teacher's, or a single one by id. Price
 * and distance requests later go out through BuyTeacherCourseBiz. Every reply lands in MyHandle,
 * which passes data to IBuyTeacherCourseView, toggles progress on IBaseView and ends with
 * checkRunning. Fetched promotion prices stay in priceCacheMap, so getPrice and getRealPrice can
 * answer a repeated course-price and policy pair without a new request.
 */
package com.evneno.skwy.subscribe.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.evneno.skwy.basedate.CoursePrice;
import com.evneno.skwy.basedate.PromotionPolicy;
import com.evneno.skwy.basedate.Teacher;
import com.evneno.skwy.homepage.bean.ToBuyTeacherCourseFacade;
import com.evneno.skwy.homepage.teacher.biz.TeacherDetialBiz;
import com.evneno.skwy.main.view.IBaseView;
import com.evneno.skwy.subscribe.biz.BuyTeacherCourseBiz;
import com.evneno.skwy.subscribe.view.IBuyTeacherCourseView;
import com.evneno.skwy.utils.ConstantUtils;
import com.evneno.skwy.utils.ToolUtils;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyTeacherCoursePresenter {

	/**
	 * Built in the field initializer with Handler's no-argument constructor, so it binds to the
	 * Looper of the thread that constructs the presenter.
	 */
	private MyHandle myHandle = new MyHandle();;

	private IBuyTeacherCourseView iBuyTeacherCourseView;
	private IBaseView iBaseView;

	private BuyTeacherCourseBiz buyTeacherCourseBiz;


	/**
	 * Holds prices keyed as "coursePriceId:promotionPolicyId", the key getPrice and getRealPrice
	 * look up; for example, course price 12 with policy 3 gives "12:3". Values are shown via
	 * toString. It only grows through putAll and is never cleared here.
	 */
	private Map priceCacheMap = new HashMap();

	public BuyTeacherCoursePresenter(IBuyTeacherCourseView iBuyTeacherCourseView, IBaseView iBaseView) {
		this.iBuyTeacherCourseView = iBuyTeacherCourseView;
		this.iBaseView = iBaseView;
		this.buyTeacherCourseBiz = new BuyTeacherCourseBiz();

	}

	private class MyHandle extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			// Only a non-empty message that is not the literal text "null" is shown and clears
			// progress; otherwise the progress flag is left as it was.
			case ConstantUtils.Thread_hint: {
				String error = msg.obj == null ? null : msg.obj.toString();
				if (!StringUtils.isEmpty(error) && !error.equals("null")) {
					iBaseView.showMessage(error);
					iBaseView.setIsRunningPD(false);
				}
			}

				break;

			// The only case that reads a Teacher, reached when initData had to fetch one. It
			// repeats initData's first branch, so the promotion request starts only after the
			// teacher has arrived. A null teacher just breaks to checkRunning.
			case ConstantUtils.Thread_getTeacher: {
				iBaseView.setIsRunningPD(false);
				Teacher teacher = msg.obj == null ? null : (Teacher) msg.obj;
				if (teacher == null) {
					break;
				}
				iBuyTeacherCourseView.initData(teacher);
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("teacherId", teacher.getId());

				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Progress is raised again because a promotion request is about to go out.
				iBaseView.setIsRunningPD(true);

				ToBuyTeacherCourseFacade fcd = iBuyTeacherCourseView
						.getToBuyTeacherCourseFacade();
				String promotionId = fcd.getPromotionId();

				if (TextUtils.isEmpty(promotionId)) {
					buyTeacherCourseBiz
							.getCoursePromotion(myHandle, jsonObject);
				} else {
					buyTeacherCourseBiz.getCoursePromotionForOne(myHandle,
							promotionId);
				}

			}
				break;
			// A single policy arrives here and the teacher's list arrives under Thread_Over. Both
			// go to initPromotion, with null when the reply carries nothing.
			case ConstantUtils.Thread_GetPromotionInfo: {
				iBaseView.setIsRunningPD(false);
				PromotionPolicy policy = null;
				if (msg.obj != null) {
					policy = (PromotionPolicy) msg.obj;
				}
				iBuyTeacherCourseView.initPromotion(policy);
			}

				break;

			case ConstantUtils.Thread_Over: {
				iBaseView.setIsRunningPD(false);
				List<PromotionPolicy> policies = msg.obj == null ? null
						: (List<PromotionPolicy>) msg.obj;
				iBuyTeacherCourseView.initPromotion(policies);

			}
				break;
			case ConstantUtils.Thread_GetPromotionPrice: {
				Map map = msg.obj == null ? null
						: (Map) msg.obj;
				if (map != null) {
					priceCacheMap.putAll(map);
					// Shows the value of whichever key the map's iterator yields first, which
					// relies on the reply holding just the price that was requested.
					iBuyTeacherCourseView.initPrice(map.get(map.keySet().iterator().next()).toString());
				} else {
					// Returning here also skips the checkRunning call at the end.
					return;
				}
			}
				break;
			case ConstantUtils.Thread_GetDistance: {
				Double distance = msg.obj == null ? null : (Double) msg.obj;
				iBuyTeacherCourseView.initDistance(distance);
			}
				break;

			}

			// Runs after every case except the early return for a null price reply.
			iBaseView.checkRunning();

		}
	}
	
	/**
	 * Progress is raised before either branch. When the facade already has a teacher, the view is
	 * filled at once and the promotion reply follows later. Otherwise the teacher is fetched first
	 * and the Thread_getTeacher case continues the sequence.
	 */
	public void initData(){
		ToBuyTeacherCourseFacade fcd = iBuyTeacherCourseView
				.getToBuyTeacherCourseFacade();
		JSONObject jsonObject = new JSONObject();

		iBaseView.setIsRunningPD(true);

		if (fcd.getTeacher() != null) {
			try {
				jsonObject.put("teacherId", fcd.getTeacherId());
			} catch (JSONException e) {
				e.printStackTrace();
			}

			String promotionId = fcd.getPromotionId();
			if (TextUtils.isEmpty(promotionId)) {
				// 查询当前老师的优惠信息
				buyTeacherCourseBiz.getCoursePromotion(myHandle, jsonObject);
			} else {
				// 查询单个促销活动
				buyTeacherCourseBiz.getCoursePromotionForOne(myHandle,
						promotionId);
			}
			iBuyTeacherCourseView.initData(fcd.getTeacher());
		} else {
			String teacherHashId = fcd.getHashId();

			TeacherDetialBiz teacherDetialBiz = new TeacherDetialBiz();

			// A hash id takes priority; only without one is the numeric teacher id used.
			if (!TextUtils.isEmpty(teacherHashId)) {
				teacherDetialBiz.getTeacherInfo(myHandle, teacherHashId);
			} else {
				teacherDetialBiz.getTeacherInfoForId(myHandle, fcd.getTeacherId());
			}

		}
	}
	
	public void getDistance(Long teacherId, JSONObject jsonObject){
		buyTeacherCourseBiz.getDistance(myHandle, teacherId, jsonObject);
	}

	/**
	 * Without a policy, the price is computed locally as unit price times the view's course count;
	 * for example, 80 × 3 = 240, formatted by ToolUtils.format. A cached pair is shown directly.
	 * Otherwise a request is sent, and initPrice is called later from the Thread_GetPromotionPrice
	 * case.
	 */
	public void getPrice(final CoursePrice coursePrice,
			PromotionPolicy promotionPolicy) {
		if (promotionPolicy == null) {
			int courseNum = iBuyTeacherCourseView.getCourseNum();
			iBuyTeacherCourseView.initPrice(ToolUtils.format(coursePrice
					.getPrice() * courseNum));
		} else if (priceCacheMap.containsKey(coursePrice.getId() + ":"
				+ promotionPolicy.getId())) {
			iBuyTeacherCourseView
					.initPrice(priceCacheMap.get(coursePrice.getId()
							+ ":" + promotionPolicy.getId()).toString());
		} else {
			JSONObject jo = new JSONObject();
			try {
				jo.put("coursePriceId", coursePrice.getId());
				jo.put("promotionPolicyId", promotionPolicy.getId());
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			buyTeacherCourseBiz.getPromotionPrice(myHandle, jo);
		}
	}

	/**
	 * Same lookup as getPrice, but synchronous and without a request. It returns null when a
	 * policy is given and its price has not been cached yet.
	 */
	public String getRealPrice(CoursePrice coursePrice, PromotionPolicy promotionPolicy) {

		String price = null;
		if (promotionPolicy == null) {
			int courseNum = iBuyTeacherCourseView.getCourseNum();
			price = ToolUtils.format(coursePrice.getPrice() * courseNum);
		} else if (priceCacheMap.containsKey(coursePrice.getId() + ":"
				+ promotionPolicy.getId())) {
			price = priceCacheMap.get(coursePrice.getId()
					+ ":" + promotionPolicy.getId()).toString();
		}
		return price;
	}

}
