package com.evneno.skwy.basedate;

/**
 * 消息：推送通知（t/r/b/c/id），以及"我的消息"列表中的系统消息。
 * Push keys: t = kind ("n" notice, "r" jump, "news"), r = jump target, b = business event,
 * c = notification text, id = target id.
 */
@SuppressWarnings("serial")
public class Message extends AbstractAuditableEntity {

	/**
	 * 跳转目标：a 活动, b banner, n 新闻, t 老师
	 */
	public enum JumpType {
		a, b, n, t
	}

	/**
	 * 业务事件：ct 课程变更, cp 订单更新
	 */
	public enum BizType {
		ct, cp
	}

	/**
	 * 消息类型
	 */
	public enum MessageType {
		SYSTEM("系统消息"), COURSE("课程消息"), ORDER("订单消息");

		private MessageType(String displayName) {
			this.displayName = displayName;
		}

		private String displayName;

		public String getDisplayName() {
			return displayName;
		}

		@Override
		public String toString() {
			return displayName;
		}
	}

	private String t;
	private JumpType r;
	private BizType b;
	private String c;

	private String content;
	private MessageType type;
	// 是否已读
	private boolean viewed;

	public String getT() {
		return t;
	}

	public JumpType getR() {
		return r;
	}

	public BizType getB() {
		return b;
	}

	public String getC() {
		return c;
	}

	public String getContent() {
		return content;
	}

	public MessageType getType() {
		return type;
	}

	public boolean isViewed() {
		return viewed;
	}
}
