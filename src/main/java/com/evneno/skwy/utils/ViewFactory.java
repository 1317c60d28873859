/*
 * Builds Fresco image views in code that show a placeholder, center-crop the loaded picture and
 * load from an address passed through HttpUtil.getImageUrl. Both overloads share these steps and
 * differ only in where the placeholder comes from.
 */
package com.evneno.skwy.utils;

import android.content.Context;
import android.net.Uri;

import com.evneno.skwy.R;
import com.evneno.skwy.net.HttpUtil;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

public class ViewFactory {

	public static SimpleDraweeView getSimpleDraweeView(Context context,
			String url) {
		SimpleDraweeView view = new SimpleDraweeView(context);
		GenericDraweeHierarchy hierarchy = view.getHierarchy();
		hierarchy.setPlaceholderImage(R.drawable.bigpic_loading_banner);
		hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
		Uri uri = Uri.parse(HttpUtil.getImageUrl(url, null));
		view.setImageURI(uri);
		return view;
	}

	/**
	 * Same steps as the first overload, but the caller passes the placeholder drawable resource id
	 * instead of the fixed loading banner.
	 */
	public static SimpleDraweeView getSimpleDraweeView(Context context,
			String url, int res) {
		SimpleDraweeView view = new SimpleDraweeView(context);
		GenericDraweeHierarchy hierarchy = view.getHierarchy();
		hierarchy.setPlaceholderImage(res);
		hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
		Uri uri = Uri.parse(HttpUtil.getImageUrl(url, null));
		view.setImageURI(uri);
		return view;
	}

}
