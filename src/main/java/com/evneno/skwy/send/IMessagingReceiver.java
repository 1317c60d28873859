/*
 * Handles push broadcasts by the integer action in their extras. Action 10001 carries a JSON
 * payload, which is parsed with Gson into a Message and turned into a status-bar notification.
 * Action 10002 delivers a client id, which is stored on the UserInfo singleton and bound on a
 * background thread when a student is known. The notification's target screen depends on the
 * message type and on whether one of this app's tasks is running.
 */
package com.evneno.skwy.send;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.Message;
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.homepage.bean.ToTeacherDetialFacade;
import com.evneno.skwy.homepage.bean.ToWebDetaialFacade;
import com.evneno.skwy.homepage.teacher.TeacherDetialActivity;
import com.evneno.skwy.im.listener.ImMessageEvent;
import com.evneno.skwy.main.LoadingActivity;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.web.WebDetailActivity;
import com.evneno.skwy.web.biz.WebBiz;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IMessagingReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context ctx, Intent intent) {
		Bundle bundle = intent.getExtras();
		String data = null;
		byte[] payload = null;
		Message mNotice = null;
		// A missing action reads as 0, which goes to the default branch and does nothing.
		int action = bundle.getInt("action");
		switch (action) {
		case 10001:// 接收到透传消息
			payload = bundle.getByteArray("payload");
			// An empty or missing payload is dropped quietly. Parse and notification errors are
			// caught and ignored, so one bad message cannot crash the receiver.
			if (payload != null && payload.length > 0) {
				data = new String(payload);
				try {
					if (data != null) {
						Gson g = new Gson();
						Type type = new TypeToken<Message>() {
						}.getType();
						mNotice = g.fromJson(data, type);
					}
					if (mNotice != null) {
						sendNoice(ctx, mNotice);
					}
				} catch (Exception e) {
				}
			}
			break;
		case 10002:
			// 获取ClientID(CID)
			// 第三方应用需要将CID上传到第三方服务器，并且将当前用户帐号和CID进行关联，以便日后通过用户帐号查找CID进行消息推送
			String cid = bundle.getString("clientid");
			UserInfo.getInstance().setClientId(cid);
			// The binding thread reads the id back from UserInfo, so it must be stored first.
			// Without a logged-in student, the id is only stored.
			if(!TextUtils.isEmpty(cid)&& UserInfo.getInstance().getStudent()!=null){
				new Thread(new bindClientIdThread()).start();
				
			}
			break;
		case 10007:
			// 获取在线状态
			bundle.get("onlineState");
			break;

		default:
			break;
		}
	}

	/**
	 * 发送notice到通知栏
	 * 
	 * @param context
	 * @param notice
	 */
	public void sendNoice(Context context, Message notice) {
		String mTitle = "多艺";
		NotificationManager mNM = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification mNotification = new Notification();
		mNotification.icon = R.drawable.ic_logo;
		mNotification.flags = Notification.FLAG_AUTO_CANCEL;
		mNotification.defaults = Notification.DEFAULT_VIBRATE;
		// Type "n" marks a system message. It can ask the main screen to refresh the schedule, and
		// it always raises the unread-system-message flag before the notification is built.
		if (notice.getT().equals("n")) {
			// 系统消息
			if (notice.getB()!= null&& notice.getB().equals(Message.BizType.ct)) {
				// 课程更改通知,通知主界面更改课程状态
				Intent intent = new Intent();
				// The main activity listens for this action and reads the "result" extra to decide
				// what to refresh.
				intent.putExtra("result", "refreshSchedule"); // 课程更改通知,通知主界面更新课程信息
				intent.setAction("com.evneno.skwy.mainactivity");
				context.sendBroadcast(intent);
			}
			if(notice.getB()!= null&& notice.getB().equals(Message.BizType.cp)){
				//订单信息更新，通知个人界面更新
			}
			ImMessageEvent.getInstance(context).setIsUnReadSysMsg(true);

		}
		// If no branch below sets a target class, the intent stays empty and the notification is
		// still posted.
		Intent intent = new Intent();
		// When the app has a task, a routing ("r") message opens its target directly. Activity,
		// banner and news-feed jumps open the web screen with different title and type settings,
		// and a teacher jump opens the teacher detail screen.
		if(isAction(context)){
			//如果程序运行在前端
			if (notice.getT().equals("r")) {
				if(notice.getR().equals(Message.JumpType.a)){//如果是活动
					intent.setClass(context, WebDetailActivity.class);
					ToWebDetaialFacade facade = new ToWebDetaialFacade();
					facade.setShareable(true);
					facade.setShowTitle(false);
					facade.setType(WebBiz.WebType.activity.getValue());
					facade.setId(notice.getId().toString());
					intent.putExtra("facade", facade);
				}else if(notice.getR().equals(Message.JumpType.b)){
					intent.setClass(context, WebDetailActivity.class);
					ToWebDetaialFacade facade = new ToWebDetaialFacade();
					facade.setShareable(true);
					facade.setShowTitle(true);
					facade.setType(WebBiz.WebType.banner.getValue());
					facade.setId(notice.getId().toString());
					intent.putExtra("facade", facade);
				}else if(notice.getR().equals(Message.JumpType.n)){
					//系统消息
					intent.setClass(context, WebDetailActivity.class);
					ToWebDetaialFacade facade = new ToWebDetaialFacade();
					facade.setShareable(true);
					facade.setShowTitle(true);
					facade.setTitle("详情");
					facade.setType(WebBiz.WebType.newsfeed.getValue());
					facade.setId(notice.getId().toString());
					intent.putExtra("facade", facade);
				}else if(notice.getR().equals(Message.JumpType.t)){
					//通知老师详情
					intent.setClass(context,TeacherDetialActivity.class);
					ToTeacherDetialFacade teacherFacade = new ToTeacherDetialFacade();
					teacherFacade.setHashId(notice.getId().toString());
					intent.putExtra("facade", teacherFacade);
				}
			}
			
		}else{
			// When the app is not running, the whole Message goes to LoadingActivity so that the
			// app can start up before it routes.
			if (notice.getT().equals("news")||notice.getT().equals("r")) {
				intent.setClass(context, LoadingActivity.class);
				intent.putExtra("notice", notice);
			} 
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so a newer notice
		// overwrites the extras of the earlier one.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
		mNotification.setLatestEventInfo(context, mTitle, notice.getC(),
				pendingIntent);
		// The fixed id 1 makes each new notice replace the one before it in the status bar.
		mNM.notify(1, mNotification);

	}

	/**
	 * 判断APP是不是在运行
	 * @param context
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public boolean isAction(Context context) {
	    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        boolean isAppRunning = false;
	    String MY_PKG_NAME = context.getPackageName();
	    // Looks at up to 100 tasks. The app counts as running if any task has one of its
	    // activities at the top or at the base.
	    List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo info : list) {
            if (info.topActivity.getPackageName().equals(MY_PKG_NAME)
                            || info.baseActivity.getPackageName().equals(MY_PKG_NAME)) {
                isAppRunning = true;
                break;
            }
        }
	    return isAppRunning;  
	}
	
	private class bindClientIdThread implements Runnable{
	

		@Override
		public void run() {
			
			try{
				// Runs off the main thread because the POST is a blocking network call. Failures
				// are swallowed, so binding is not retried here.
				String url = HttpUtil.Host+"/api/v1/student/client_id/bind";
				Map<String, Object> aobj = new HashMap<String, Object>();
				aobj.put("deviceType", "ANDROID");
				aobj.put("clientId", UserInfo.getInstance().getClientId());
				HttpUtil.postRequestNoLogin(url,aobj);
				
			}catch(Exception e){}
		}
	}
	
}
