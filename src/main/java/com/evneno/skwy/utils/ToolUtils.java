/*
 * Groups static helpers for money text, phone checks, manifest metadata, address merging, view
 * snapshots, blurring, Uri paths, tap throttling and image files. Only fastblur, boxBlur and index
 * work together. lastClickTime is the one piece of shared state, and only the synchronized
 * isFastDoubleClick changes it.
 */
package com.evneno.skwy.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.regex.Pattern;

/**
 * 常用工具方法
 */
public class ToolUtils {

	/**
	 * Matches eleven digits that start with 1 and whose second digit is 3 to 9; a second digit of
	 * 2 fails.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	/**
	 * Uptime of the last accepted tap; 0 means no tap yet.
	 */
	private static long lastClickTime;

	// 金额格式，保留两位小数
	public static String format(double value) {
		// Always gives two decimals: 3 gives "3.00" and 0.5 gives "0.50".
		return new DecimalFormat("0.00").format(value);
	}

	// 手机号校验
	public static boolean isMobileNO(String mobile) {
		return mobile != null && MOBILE.matcher(mobile).matches();
	}

	// 读取清单文件中的 meta-data
	public static String getAppMetaData(Context ctx, String key) {
		// Returns null when the package is not found, the manifest has no meta-data or the key is
		// absent; numeric values come back through toString.
		try {
			ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
					PackageManager.GET_META_DATA);
			if (info.metaData != null) {
				Object value = info.metaData.get(key);
				return value == null ? null : value.toString();
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	// 文件是否存在
	public static boolean isExist(String path) {
		return path != null && new File(path).exists();
	}

	/**
	 * 把选中的联想地址并入已输入的地址：已输入内容的结尾若与选中内容的开头重合，则替换重合部分，否则直接追加。
	 */
	public static String addAndReplaceString(String oldText, String picked) {
		// An empty oldText always matches here, so picked is returned unchanged.
		if (picked.startsWith(oldText)) {
			return picked;
		}
		// Tries suffixes from longest to shortest, so the widest overlap wins: "abcd" with "cdef"
		// matches at i = 2 and gives "abcdef".
		for (int i = 0; i < oldText.length(); i++) {
			if (picked.startsWith(oldText.substring(i))) {
				return oldText.substring(0, i) + picked;
			}
		}
		return oldText + picked;
	}

	// 把控件绘制成图片
	public static Bitmap getBitmapFromView(View view) {
		// UNSPECIFIED lets the view take its own preferred size before it is laid out at the
		// origin.
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		// The bitmap is at least 1x1, since createBitmap rejects zero sizes.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getMeasuredWidth()),
				Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/**
	 * 模糊处理：三次盒式模糊，近似高斯模糊
	 */
	public static Bitmap fastblur(Bitmap source, int radius) {
		// Works on a mutable copy, so the source bitmap stays as it was, even when radius is below
		// 1.
		Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
		if (radius < 1) {
			return bitmap;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pix = new int[w * h];
		bitmap.getPixels(pix, 0, w, 0, 0, w, h);
		int[] tmp = new int[w * h];
		// Each pass blurs rows into tmp and then columns back into pix, so pix holds the result
		// after every pass.
		for (int pass = 0; pass < 3; pass++) {
			boxBlur(pix, tmp, w, h, radius, true);
			boxBlur(tmp, pix, w, h, radius, false);
		}
		bitmap.setPixels(pix, 0, w, 0, 0, w, h);
		return bitmap;
	}

	// 沿一个方向做盒式模糊，边缘取最近的像素
	private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
		int lines = horizontal ? h : w;
		int len = horizontal ? w : h;
		// Window size: a radius of 2 averages 5 pixels.
		int div = 2 * r + 1;
		for (int line = 0; line < lines; line++) {
			int a = 0, red = 0, g = 0, b = 0;
			// Builds the window for position 0 with indices clamped into the line, so the first
			// pixel counts r + 1 times at the leading edge.
			for (int i = -r; i <= r; i++) {
				int p = in[index(line, Math.min(Math.max(i, 0), len - 1), w, horizontal)];
				// The unsigned shift keeps alpha in the range 0 to 255.
				a += p >>> 24;
				red += (p >> 16) & 0xff;
				g += (p >> 8) & 0xff;
				b += p & 0xff;
			}
			for (int i = 0; i < len; i++) {
				out[index(line, i, w, horizontal)] = ((a / div) << 24) | ((red / div) << 16) | ((g / div) << 8)
						| (b / div);
				// Slides the window one step: it drops pixel i - r and adds pixel i + r + 1, both
				// clamped to the ends of the line.
				int pOut = in[index(line, Math.max(i - r, 0), w, horizontal)];
				int pIn = in[index(line, Math.min(i + r + 1, len - 1), w, horizontal)];
				a += (pIn >>> 24) - (pOut >>> 24);
				red += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
				g += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
				b += (pIn & 0xff) - (pOut & 0xff);
			}
		}
	}

	private static int index(int line, int i, int w, boolean horizontal) {
		// Row-major indexing: a horizontal line is a row with i as its column, and a vertical line
		// is a column with i as its row.
		return horizontal ? line * w + i : i * w + line;
	}

	// 由 Uri 取得文件路径
	public static String getRealFilePath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		String scheme = uri.getScheme();
		// No scheme or a file scheme gives the path directly; schemes other than file and content
		// give null.
		if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
			return uri.getPath();
		}
		String data = null;
		if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			Cursor cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);
			// A null cursor, no row or no DATA column all leave the result null.
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
					if (index > -1) {
						data = cursor.getString(index);
					}
				}
				cursor.close();
			}
		}
		return data;
	}

	// 状态栏高度
	public static int getStatusBarHeight(Context context) {
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
	}

	// 500 毫秒内的重复点击视为连击
	public static synchronized boolean isFastDoubleClick() {
		long time = SystemClock.uptimeMillis();
		long interval = time - lastClickTime;
		// Measured from the last accepted tap, since rejected taps don't update it: if a tap is
		// accepted at 1000 ms, one at 1300 is rejected and one at 1600 is accepted.
		if (lastClickTime > 0 && interval >= 0 && interval < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	// 读取图片的旋转角度
	public static int readPictureDegree(String path) {
		try {
			ExifInterface exif = new ExifInterface(path);
			// A missing tag reads as normal; mirrored orientations and read failures also give 0.
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return 0;
		}
	}

	// 按最大边长压缩读取图片
	public static Bitmap revitionImageSize(String path, int maxSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Doubles the sample size until both sides fit: 4000x3000 with maxSize 1000 gives 4.
		while (options.outWidth / sample > maxSize || options.outHeight / sample > maxSize) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	// 旋转图片
	public static Bitmap rotateBitMap(Bitmap bitmap, int degree) {
		if (bitmap == null) {
			return null;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		// Returns a bitmap sized to the rotated bounds; filter true smooths the resampling.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	// 保存图片
	public static void savePicToSdcard(Bitmap bitmap, String path) {
		if (bitmap == null) {
			return;
		}
		try {
			// Writes JPEG at quality 90, replacing any existing file; a failure to open the path
			// is printed and otherwise ignored.
			FileOutputStream out = new FileOutputStream(path);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
