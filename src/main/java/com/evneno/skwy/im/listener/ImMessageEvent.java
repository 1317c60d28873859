package com.evneno.skwy.im.listener;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.evneno.skwy.R;
import com.evneno.skwy.im.ChatActivity;
import com.evneno.skwy.im.ControlViewReceiver;
import com.evneno.skwy.main.LoadingActivity;
import com.evneno.skwy.net.ThreadPoolManager;
import com.evneno.skwy.net.thread.GetSysMsgIsReadThread;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 环信消息监听
 * 
 */
public class ImMessageEvent {
	/**
	 * Every getInstance call replaces this context, so notifications and broadcasts use whichever
	 * context was passed most recently.
	 */
	private static Context ctx;
	private static ImMessageEvent imMessageEvent;
	// 是否有新的系统消息
	private boolean isUnReadSysMsg = false;
	// 是否有新的好友消息
	private boolean isUnReadImMsg = false;

	// 消息提示view容器
	private List<View> sysMsgView = new ArrayList<View>();
	private List<View> imMsgView = new ArrayList<View>();
	private List<View> allMsgView = new ArrayList<View>();

	/**
	 * The instance is created lazily on the first call. This is not synchronized, so it assumes
	 * callers are on a single thread.
	 */
	public static ImMessageEvent getInstance(Context context) {
		ctx = context;
		if (imMessageEvent == null) {
			imMessageEvent = new ImMessageEvent();
		}
		return imMessageEvent;
	}

	/**
	 * 注册用户监听消息
	 */
	public void registerImMessageEvent() {
		// Each call registers a newly created listener object.
		EMChatManager.getInstance().registerEventListener(new  EMEventListener() {
				@Override
				public void onEvent(EMNotifierEvent event) {
					switch (event.getEvent()) {
					case EventNewMessage: // 接收到新消息
						EMMessage message = (EMMessage) event.getData();
						// While ChatActivity is showing, no notification is posted and the unread
						// flag is cleared.
						if (!ChatActivity.isRunning) {
							sendNoice(ctx, message);
							setIsUnReadImMsg(true);
						} else {
							setIsUnReadImMsg(false);
						}
						break;
					case EventOfflineMessage: // 接收到离线消息
						// The flag follows the chat manager's total unread count, not the size of
						// the delivered list.
						int num = EMChatManager.getInstance().getUnreadMsgsCount();
						if (num > 0) {
							setIsUnReadImMsg(true);
						} else {
							setIsUnReadImMsg(false);
						}
						List<EMMessage> list = (List<EMMessage>) event.getData();
						if (list != null) {
							if (list.size() > 0) {
								// Only the first offline message gets a notification.
								sendNoice(ctx, list.get(0));
							}
						}
						break;
					default:
						break;
					}

				}
			});
	}

	/**
	 * 刷新所有的消息图标
	 */
	public void refreshAllPoint() {
		setVisableSysMsg();
		setVisableImMsg();
		setVisableAll();
	}

	/**
	 * This only stores the flag and broadcasts ControlViewReceiver.Action. No view is touched
	 * here.
	 */
	public void setIsUnReadSysMsg(boolean isUnReadSysMsg) {
		this.isUnReadSysMsg = isUnReadSysMsg;
		Intent intent = new Intent();
		intent.setAction(ControlViewReceiver.Action);
		ctx.sendBroadcast(intent);
	}

	public void setIsUnReadImMsg(boolean isUnReadImMsg) {
		this.isUnReadImMsg = isUnReadImMsg;
		Intent intent = new Intent();
		intent.setAction(ControlViewReceiver.Action);
		ctx.sendBroadcast(intent);
	}

	/**
	 * A newly added view immediately takes on the current unread state.
	 */
	public void putSysMsgView(View view) {
		sysMsgView.add(view);
		setVisableSysMsg();
		setVisableAll();
	}

	/**
	 * A removed view keeps whatever visibility it had last.
	 */
	public void removeSysMsgView(View view) {
		if (view != null) {
			sysMsgView.remove(view);
		}
	}

	public void putImMsgView(View view) {
		imMsgView.add(view);
		setVisableImMsg();
		setVisableAll();
	}

	public void removeImMsgView(View view) {
		if (view != null) {
			imMsgView.remove(view);
		}
	}

	public void putAllMsgView(View view) {
		allMsgView.add(view);
		setVisableAll();
	}

	public void removeAllMsgView(View view) {
		if (view != null) {
			allMsgView.remove(view);
		}
	}

	/**
	 * The combined indicator shows when either flag is set, and hides only when both are clear.
	 */
	public void setVisableAll() {
		for (View view : allMsgView) {
			if (view != null) {
				if (!isUnReadSysMsg && !isUnReadImMsg) {
					view.setVisibility(View.GONE);
				} else {
					view.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	public void setVisableImMsg() {
		for (View view : imMsgView) {
			if (view != null) {
				if (isUnReadImMsg) {
					view.setVisibility(View.VISIBLE);
				} else {
					view.setVisibility(View.GONE);
				}
			}
		}
	}

	public void setVisableSysMsg() {
		for (View view : sysMsgView) {
			if (view != null) {
				if (isUnReadSysMsg) {
					view.setVisibility(View.VISIBLE);
				} else {
					view.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * 初始化系统消息和好友消息状态
	 */
	public void init() {
		// 初始化系统消息状态
		ThreadPoolManager.getInstance().addAsyncTask(
				new GetSysMsgIsReadThread(1, new MsgReadListener() {

					@Override
					public void onSuccess(boolean isUnRead) {
						setIsUnReadSysMsg(isUnRead);

					}

					@Override
					public void onError(String errorHint) {
					}

				}));
		// 初始化好友消息状态
		initUnReadImMsgStatue();
	}

	/**
	 * 初始化Im未读消息状态
	 */
	public void initUnReadImMsgStatue() {
		int num = EMChatManager.getInstance().getUnreadMsgsCount();
		if (num > 0) {
			setIsUnReadImMsg(true);
		} else {
			setIsUnReadImMsg(false);
		}
	}

	/**
	 * 发送通知
	 */
	@SuppressWarnings("deprecation")
	private void sendNoice(Context ctx, EMMessage emMessage) {
		String title = "多艺";
		NotificationManager nm = (NotificationManager) ctx
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = new Notification();
		n.icon = R.drawable.ic_logo;
		n.flags = Notification.FLAG_AUTO_CANCEL;
		n.defaults = Notification.DEFAULT_VIBRATE;
		Intent intent = new Intent();
		// If any task of this package exists, the chat with the sender opens. Otherwise
		// LoadingActivity starts with the sender passed as "toUserName".
		if (isAction(ctx)) {
			intent.setClass(ctx, ChatActivity.class);
			intent.putExtra("userId", emMessage.getFrom());
		} else {
			intent.setClass(ctx, LoadingActivity.class);
			intent.putExtra("toUserName", emMessage.getFrom());
		}
		// NEW_TASK is needed because ctx may not be an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// FLAG_ONE_SHOT makes the pending intent usable only once.
		PendingIntent pi = PendingIntent.getActivity(ctx, 0, intent,
				PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

		// Every occurrence of "txt" in the body's string form is replaced.
		String content = emMessage.getBody().toString().replace("txt", "客服");
		n.setLatestEventInfo(ctx, title, content, pi);
		// The id is fixed at 1, so each notification replaces the previous one.
		nm.notify(1, n);
	}

	public boolean isAction(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// The app counts as running if the top or base activity of any of up to 100 tasks belongs
		// to this package.
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
		boolean isAppRunning = false;
		String MY_PKG_NAME = context.getPackageName();
		for (ActivityManager.RunningTaskInfo info : list) {
			if (info.topActivity.getPackageName().equals(MY_PKG_NAME)
					|| info.baseActivity.getPackageName().equals(MY_PKG_NAME)) {
				isAppRunning = true;
				break;
			}
		}
		return isAppRunning;
	}
}
