/*
 * Loads a teacher's featured and full review lists through TeacherCommentBiz and passes the
 * replies to the list view. Replies arrive as Messages on MyHandler. Each list reply clears the
 * progress flag, ends pull-to-refresh and hands over the list, which may be null. The handler also
 * passes on the total review count and hint messages, and it ends by calling checkRunning.
 */
package com.evneno.skwy.homepage.teacher.presenter;

import android.os.Handler;
import android.os.Message;

import com.evneno.skwy.basedate.Review;
import com.evneno.skwy.homepage.teacher.biz.TeacherCommentBiz;
import com.evneno.skwy.homepage.teacher.view.ITeacherCommentListView;
import com.evneno.skwy.main.view.IBaseView;
import com.evneno.skwy.utils.ConstantUtils;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.List;

public class TeacherCommentListPresenter {
	/**
	 * Handler's no-argument constructor binds to the Looper of the thread that creates it. The
	 * presenter must therefore be built on a thread with a Looper, normally the UI thread, where
	 * handleMessage then runs.
	 */
	private MyHandler myHandler = new MyHandler();
	private ITeacherCommentListView iTeacherCommentListView;
	private IBaseView iBaseView;
	private TeacherCommentBiz teacherCommentBiz;

	public TeacherCommentListPresenter(ITeacherCommentListView iTeacherCommentListView, IBaseView iBaseView) {
		super();
		this.iTeacherCommentListView = iTeacherCommentListView;
		this.iBaseView = iBaseView;
		teacherCommentBiz = new TeacherCommentBiz();
	}

	/**
	 * Starts both requests together and marks a progress thread as running before each one. Each
	 * reply clears the flag in its case below.
	 */
	public void loadData() {
		iBaseView.setIsRunningPDThread(true);
		teacherCommentBiz.getClassicComment(myHandler, iTeacherCommentListView.getTeacherId(), iTeacherCommentListView.getClassicPageInfo());
		iBaseView.setIsRunningPDThread(true);
		teacherCommentBiz.getAllComment(myHandler, iTeacherCommentListView.getTeacherId(), iTeacherCommentListView.getAllCommentPageInfo());
	}

	/**
	 * For paging or refresh, this uses the view's current page info and does not set the running
	 * flag.
	 */
	public void loadAllComment() {
		teacherCommentBiz.getAllComment(myHandler, iTeacherCommentListView.getTeacherId(), iTeacherCommentListView.getAllCommentPageInfo());
	}

	public void loadClassicComment() {
		teacherCommentBiz.getClassicComment(myHandler, iTeacherCommentListView.getTeacherId(), iTeacherCommentListView.getClassicPageInfo());
	}

	class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// The view receives null when the task sent no object, so it must accept a null list.
			case ConstantUtils.Thread_ClassicReview:// 精选评论
				iBaseView.setIsRunningPDThread(false);
				iTeacherCommentListView.pulltoRefreshOver();
				List<Review> reviewsClassic = null;
				if (msg.obj != null) {
					reviewsClassic = (List<Review>) msg.obj;
				}
				iTeacherCommentListView.initClassicReview(reviewsClassic);
				break;
			case ConstantUtils.Thread_Review:// 全部评论
				iBaseView.setIsRunningPDThread(false);
				iTeacherCommentListView.pulltoRefreshOver();
				List<Review> reviewsAll = null;
				if (msg.obj != null) {
					reviewsAll = (List<Review>) msg.obj;
				}
				iTeacherCommentListView.initAllReview(reviewsAll);
				break;
			// The count defaults to 0 when no number arrives.
			case ConstantUtils.Thread_AllReviewNum:// 评论数量
				int reviewNum = 0;
				if (msg.obj != null) {
					reviewNum = (Integer) msg.obj;
				}
				iTeacherCommentListView.initReviewNum(reviewNum);
				break;
			// A hint is shown only when it is non-empty and is not the text "null". In that case
			// refresh and progress also stop. Otherwise nothing changes.
			case ConstantUtils.Thread_hint:// 提示消息
				String message = null;
				if (msg.obj != null) {
					message = msg.obj.toString() + "";
				}
				if (!StringUtils.isEmpty(message) && !message.equals("null")) {
					iBaseView.showMessage(message);
					iTeacherCommentListView.pulltoRefreshOver();
					iBaseView.setIsRunningPD(false);
				}
				break;
			}
			// This runs after every message, including any with an unhandled what code.
			iBaseView.checkRunning();
		}

	}

}
