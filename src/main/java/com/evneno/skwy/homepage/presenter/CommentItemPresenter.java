/*
 * Posts a comment on an item, with optional photos uploaded first. postPhoto asks the server for
 * upload keys and tokens for the view's photos. The Thread_GetToken reply then starts one upload
 * per token through the upload library's UploadManager, pairing each token with the photo at the
 * same list index. Each finished upload is parsed by MyUpCompletionHandler, and its media URL is
 * handed back to the view through addUpdataPhoto. postComment is a separate request that sends the
 * item id, type and filter JSON and reports success through commentSuccess. The progress dialog is
 * raised before each request and cleared on replies, hints or failures.
 */
package com.evneno.skwy.homepage.presenter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.evneno.skwy.basedate.ImageUpdateInfo;
import com.evneno.skwy.common.album.util.ImageItem;
import com.evneno.skwy.homepage.biz.CommentItemBiz;
import com.evneno.skwy.homepage.view.ICommentItemView;
import com.evneno.skwy.main.MyApplication;
import com.evneno.skwy.main.view.IBaseView;
import com.evneno.skwy.utils.ConstantUtils;
import com.evneno.skwy.utils.GsonUtils;
import com.evneno.skwy.utils.ToolUtils;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentItemPresenter {

	private ICommentItemView iCommentItemView;
	private IBaseView iBaseView;
	private CommentItemBiz commentItemBiz;
	private MyHandler myHandler;

	public CommentItemPresenter(ICommentItemView iCommentItemView,
			IBaseView iBaseView) {
		myHandler = new MyHandler();
		this.iCommentItemView = iCommentItemView;
		this.iBaseView = iBaseView;
		commentItemBiz = new CommentItemBiz();
	}

	/**
	 * 获取上传的图片地址
	 */
	public void postPhoto() {
		iBaseView.setIsRunningPD(true);
		/** 获取图片上传的地址 */
		commentItemBiz.postPhoto(myHandler, iCommentItemView.getPhotoList());
	}

	public void postComment() {
		iBaseView.setIsRunningPD(true);
		commentItemBiz.postComment(myHandler, iCommentItemView.getId(),
				iCommentItemView.getType(), iCommentItemView.getFiterJson());
	}

	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String des;
			switch (msg.what) {
			case ConstantUtils.Thread_GetToken:
				// The dialog is cleared first so the failure return below leaves it off. It is
				// raised again once tokens exist, to cover the uploads.
				iBaseView.setIsRunningPD(false);
				// 接收上传图片的信息
				ArrayList<ImageUpdateInfo> imageUpdateInfoList = msg.obj == null ? null
						: (ArrayList<ImageUpdateInfo>) msg.obj;
				if (imageUpdateInfoList == null) {
					iBaseView.showMessage("上传图片失败");
					return;
				}

				iBaseView.setIsRunningPD(true);
				// 图片上传到七牛
				UploadManager uploadManager = new UploadManager();
				// The token list sets the loop count, and each token i is matched with uriList
				// entry i, so both lists must follow the same photo order.
				List<Uri> uriList = iCommentItemView.getPhotoList();
				for (int i = 0; i < imageUpdateInfoList.size(); i++) {
					ImageUpdateInfo imageUpdateInfo = imageUpdateInfoList
							.get(i);
					Map<String, String> params = new HashMap<String, String>();
					Uri uri = uriList.get(i);
					Context context = MyApplication.getContextObject();
					String fileUrl = ToolUtils.getRealFilePath(context, uri);
					// The extension is the text after the last dot: "/sdcard/a.b.jpg" splits into
					// ["/sdcard/a", "b", "jpg"], giving ".jpg" as x:fileExt.
					String[] name = fileUrl.split("\\.");
					// 设置参数 -- 文件扩展名
					params.put("x:fileExt", "." + name[name.length - 1]);
					// Only the custom parameters are set; the remaining options are left null or
					// false.
					UploadOptions uploadOptions = new UploadOptions(params,
							null, false, null, null);
					// Each put is asynchronous and gets its own completion handler, so URLs reach
					// the view in completion order, which may differ from photo order.
					uploadManager.put(fileUrl, imageUpdateInfo.getKey(),
							imageUpdateInfo.getToken(),
							new MyUpCompletionHandler(), uploadOptions);
				}
				break;
			case ConstantUtils.Thread_PostComment:
				iBaseView.setIsRunningPD(false);
				String comment = msg.obj.toString();
				iCommentItemView.commentSuccess(comment);
				break;
			// Thread_AutoLogin hands control to the base view's auto-login flow after clearing
			// progress.
			case ConstantUtils.Thread_AutoLogin:
				iBaseView.setIsRunningPD(false);
				iBaseView.startAutoLogin();
				break;
			case ConstantUtils.Thread_hint:
				des = msg.obj == null ? null : msg.obj.toString();
				if (!StringUtils.isEmpty(des) && !des.equals("null")) {
					iBaseView.showMessage(des);
					iBaseView.setIsRunningPD(false);
				}
				break;
			}
			iBaseView.checkRunning();
		}
	}

	/** 图片上传完成回调 */
	private class MyUpCompletionHandler implements UpCompletionHandler {

		/**
		 * Reads the JSON reply for one upload. A status of 0 means success, and "data" then holds
		 * JSON for an ImageItem; any other status shows the reply's "message". A null response or
		 * a JSONException clears progress and returns without adding a URL.
		 */
		@Override
		public void complete(String key, ResponseInfo info,
				JSONObject response) {
			String destr = "";
			if (response == null) {
				iBaseView.showMessage("上传图片失败");
				iBaseView.setIsRunningPD(false);
				return;
			}
			try {
				int status = response.getInt("status");
				if (status != 0) {
					String message = response.getString("message");
					iBaseView.showMessage(message);
					iBaseView.setIsRunningPD(false);
					return;
				}

				destr = response.getString("data");
			} catch (JSONException e) {
				e.printStackTrace();
				iBaseView.setIsRunningPD(false);
				return;
			}

			// 上传图片的信息
			ImageItem imageItem = GsonUtils.fromJson(destr, ImageItem.class);
			String imgUrl = imageItem.getMediaUrl();
			// The progress state raised before the uploads is not cleared on this success path.
			iCommentItemView.addUpdataPhoto(imgUrl);
		}
	}
}
