/*
 * Lets a comment form supply id, type, photos and a filter JSON, and receive added photo paths and
 * a success URL.
 */
package com.evneno.skwy.homepage.view;

import android.net.Uri;

import java.util.List;

import org.json.JSONObject;

public interface ICommentItemView {
   String getId();
   void commentSuccess(String url);
   String getType();
   void addUpdataPhoto(String path);
   List<Uri> getPhotoList();
   JSONObject getFiterJson();
}
