/*
 * Lists the device's external-storage pictures grouped by folder bucket, each picture with its
 * path and, where the media store has one, a thumbnail path. The single shared instance needs init
 * with a Context before the first getImagesBucketList, because the content resolver is only set
 * there. The built list stays cached on the instance until a refresh is asked for. Buckets come
 * out ordered by each folder's most recently modified picture, and pictures within a bucket run
 * newest first.
 */
package com.evneno.skwy.common.album.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's pictures from the media store, grouped by folder (bucket).
 */
public class AlbumHelper {
	private static AlbumHelper instance;
	private ContentResolver contentResolver;
	private List<ImageBucket> bucketList;

	private AlbumHelper() {
	}

	public static synchronized AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	public void init(Context context) {
		contentResolver = context.getContentResolver();
	}

	/**
	 * The list is read once and kept; refresh reads it again.
	 */
	public List<ImageBucket> getImagesBucketList(boolean refresh) {
		if (refresh || bucketList == null) {
			bucketList = buildBucketList();
		}
		return bucketList;
	}

	private List<ImageBucket> buildBucketList() {
		// Thumbnail paths keyed by image id so the second query can attach them; a later row for
		// the same id overwrites an earlier one.
		Map<String, String> thumbnails = new HashMap<String, String>();
		Cursor cursor = contentResolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA }, null,
				null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				thumbnails.put(cursor.getString(0), cursor.getString(1));
			}
			cursor.close();
		}

		// LinkedHashMap keeps buckets in first-seen order, and rows arrive newest first, so a
		// folder's place follows its newest picture.
		Map<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
		cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
						MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME },
				null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// Columns follow the projection: 0 is _ID, 1 DATA, 2 BUCKET_ID, 3
				// BUCKET_DISPLAY_NAME.
				ImageBucket bucket = buckets.get(cursor.getString(2));
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.bucketName = cursor.getString(3);
					bucket.imageList = new ArrayList<ImageItem>();
					buckets.put(cursor.getString(2), bucket);
				}
				ImageItem item = new ImageItem();
				item.imagePath = cursor.getString(1);
				// Null when the thumbnail query had no row for this image id.
				item.thumbnailPath = thumbnails.get(cursor.getString(0));
				bucket.imageList.add(item);
				bucket.count++;
			}
			cursor.close();
		}
		return new ArrayList<ImageBucket>(buckets.values());
	}
}
