package com.evneno.skwy.basedate;

import java.io.Serializable;

/**
 * 外部链接跳转: the screen to open (view) and what to show there.
 */
public class WebJumpInfo implements Serializable {
	private String view;
	private JumpInfo info;

	public String getView() {
		return view;
	}

	public JumpInfo getInfo() {
		return info;
	}

	public static class JumpInfo implements Serializable {
		private Long id;
		private String hashId;

		public Long getId() {
			return id;
		}

		public String getHashId() {
			return hashId;
		}
	}
}
