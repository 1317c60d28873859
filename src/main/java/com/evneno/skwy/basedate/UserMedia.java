/*
 * Serializable media item holding a URL, a still URL and a PHOTO or VIDEO kind. Only mediaUrl has
 * a setter, so it is the one field callers can replace.
 */
package com.evneno.skwy.basedate;

import java.io.Serializable;

/**
 * 照片或视频; screenshotUrl is the still of a video.
 */
public class UserMedia implements Serializable {
	private String mediaUrl;
	private String screenshotUrl;
	private FileType fileType;

	public String getMediaUrl() {
		return mediaUrl;
	}

	public void setMediaUrl(String mediaUrl) {
		this.mediaUrl = mediaUrl;
	}

	public String getScreenshotUrl() {
		return screenshotUrl;
	}

	public FileType getFileType() {
		return fileType;
	}

	public enum FileType {
		PHOTO, VIDEO
	}
}
