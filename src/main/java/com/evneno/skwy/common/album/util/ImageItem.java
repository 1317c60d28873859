package com.evneno.skwy.common.album.util;

import java.io.File;
import java.io.Serializable;

/**
 * A picked picture: its file (and thumbnail) on the device, the camera's temporary file, and the
 * mediaUrl the upload reply gives it. Two items with the same imagePath are the same picture.
 */
public class ImageItem implements Serializable {
	private static final long serialVersionUID = 1L;
	public String imagePath;
	public String thumbnailPath;
	private String mediaUrl;
	private File tempFile;

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getMediaUrl() {
		return mediaUrl;
	}

	public File getTempFile() {
		return tempFile;
	}

	public void setTempFile(File tempFile) {
		this.tempFile = tempFile;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		return o instanceof ImageItem && imagePath != null && imagePath.equals(((ImageItem) o).imagePath);
	}

	@Override
	public int hashCode() {
		return imagePath == null ? 0 : imagePath.hashCode();
	}
}
