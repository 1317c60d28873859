/*
 * Form contract exposing phone, token, filter JSON and city code, with callbacks for submit,
 * pre-registration, token phone and chat.
 */
package com.evneno.skwy.homepage.view;

import org.json.JSONObject;

public interface ITeacherHelpView {
   String getPhone();
   String getToken();
   JSONObject getFilterJsonObject();
   void submitSuccess();

   void preRegister();

   void initTokenPhone(String t);

   String getCityCode();

   void openChatView();

}
