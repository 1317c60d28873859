package com.evneno.skwy.common.album.util;

import java.util.ArrayList;

/**
 * The pictures picked for the current comment, shared by the album, gallery and comment screens.
 */
public class Bimp {
	public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
}
