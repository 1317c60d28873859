/*
 * Keeps the current user's session data in one shared instance. getInstance creates that instance
 * on first use, and initInfo or setUserInfo can replace it. The token and the default city are
 * also written to the private "userInfo" preferences so they can be read back after a restart, and
 * deleteUserInfo clears the stored phone, password and token. Lessons and categories are cached
 * per city code. getLesson and isLogin read the shared instance through getInstance rather than
 * this object.
 */
package com.evneno.skwy.basedate;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UserInfo implements Serializable {

	public Long       id;
	public String     phone;
	public String     password;
	private String clientVersion;
	public Student student;
	public City deftCity;
	public Address locAddress;
	public String skwyToken;
	/**
	 * Lesson lists keyed by city code. LessonFactory searches this map, while getLesson searches
	 * allLessonHasEnableList using the default city's code.
	 */
	public Map<String, ArrayList<Lesson>> allLessonList = new HashMap<String, ArrayList<Lesson>>();
	public Map<String, ArrayList<Lesson>> allLessonHasEnableList = new HashMap<String, ArrayList<Lesson>>();
	public Map<String, ArrayList<LessonCategory>> allCategoryList = new HashMap<String, ArrayList<LessonCategory>>();
	public ArrayList<Teacher> favorite_teacherList;
	public String           clientId;
	public boolean isShareSucess = false;
	
	private int windowTitleHeight = 0;
	public int getWindowTitleHeight() {
		return windowTitleHeight;
	}
	public void setWindowTitleHeight(int windowTitleHeight) {
		this.windowTitleHeight = windowTitleHeight;
	}
	
	private int screenWidth;
	public int getScreenWidth() {
		return screenWidth;
	}
	public void setScreenWidth(int width) {
		this.screenWidth = width;
	}
	
	public String getClientVersion() {
		return clientVersion;
	}
	public void setClientVersion(String clientVersion) {
		this.clientVersion = clientVersion;
	}
	public String getSkwyToken() {
		return skwyToken;
	}
	/**
	 * Sets the token on this object and on the shared instance, then commits it synchronously
	 * under "skwyToken" so it persists. The one-argument overload below changes memory only.
	 */
	public void setSkwyToken(Context ctx,String skwyToken) {
		this.skwyToken = skwyToken;
		UserInfo.getInstance().setSkwyToken(skwyToken);
		SharedPreferences sharedPreferences = ctx.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor          editor  = sharedPreferences.edit();
		editor.putString("skwyToken", skwyToken);
		editor.commit();
		
	}
	
	public void setSkwyToken(String skwyToken) {
		this.skwyToken = skwyToken;
	}
	
	
	/**
	 * Returns the shared instance, creating an empty one only if none has been set yet;
	 * getUserInfo, by contrast, can return null.
	 */
	public static UserInfo getInstance() {
		if (userInfo == null) {
			userInfo = new UserInfo();
		}
		return userInfo;
	}
	
	public Map<String, ArrayList<Lesson>> getAllLessonHasEnableList() {
		return allLessonHasEnableList;
	}
	public void setAllLessonHasEnableList(Map<String, ArrayList<Lesson>> allLessonHasEnableList) {
		this.allLessonHasEnableList = allLessonHasEnableList;
	}
	public Map<String, ArrayList<LessonCategory>> getAllCategoryList() {
		return allCategoryList;
	}
	public void setAllCategoryList(Map<String, ArrayList<LessonCategory>> allCategoryList) {
		this.allCategoryList = allCategoryList;
	}
	public static UserInfo userInfo;
	public static void initInfo(UserInfo userInfo) {
		UserInfo.userInfo = userInfo;
	}
	public static UserInfo getUserInfo() {
		return userInfo;
	}

	public static void setUserInfo(UserInfo userInfo) {
		UserInfo.userInfo = userInfo;
	}

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public Student getStudent() {
		return student;
	}
	public void setStudent(Student student) {
		this.student = student;
	}
	/**
	 * Returns the in-memory city when set. Otherwise it rebuilds a city from city_code and
	 * city_name and caches it only if a code was stored. With no stored code it returns null and
	 * reads preferences again on the next call.
	 */
	public City getDeftCity(Context ctx) {
		if (deftCity == null) {
			SharedPreferences sharedPreferences = ctx.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
			City city = new City();
			city.setCode(sharedPreferences.getString("city_code", null));
			city.setName(sharedPreferences.getString("city_name", null));
			if ((city.getCode()) != null) {
				deftCity = city; // 读取默认城市
			}
			return deftCity;
		}
		return deftCity;
	}
	/**
	 * deftCity must not be null, since its code and name are read here; getDeftCity reads these
	 * keys back after a restart.
	 */
	public void setDeftCity(City deftCity, Context ctx) {
		this.deftCity = deftCity;
		SharedPreferences sharedPreferences = ctx.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor          editor  = sharedPreferences.edit();
		editor.putString("city_code", deftCity.getCode());
		editor.putString("city_name", deftCity.getName());
		editor.commit();
	}
	public Address getLocAddress() {
		return locAddress;
	}
	public void setLocAddress(Address locAddress) {
		this.locAddress = locAddress;
	}
	public Map<String, ArrayList<Lesson>> getAllLessonList() {
		return allLessonList;
	}
	public void setAllLessonList(Map<String, ArrayList<Lesson>> allLessonList) {
		this.allLessonList = allLessonList;
	}
	public ArrayList<Teacher> getFavorite_teacherList() {
		return favorite_teacherList;
	}
	public void setFavorite_teacherList(ArrayList<Teacher> favorite_teacherList) {
		this.favorite_teacherList = favorite_teacherList;
	}
	public String getClientId() {
		return clientId;
	}
	public void setClientId(String clientId) {
		this.clientId = clientId;
	}
	public boolean isShareSucess() {
		return isShareSucess;
	}
	public void setIsShareSucess(boolean isShareSucess) {
		this.isShareSucess = isShareSucess;
	}
	
	/**
	 * putString with null removes each key. The in-memory fields and the city keys are left
	 * unchanged.
	 */
	public void deleteUserInfo(Context ctx){
		SharedPreferences sharedPreferences = ctx.getSharedPreferences("userInfo",  Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("phone", null);
		editor.putString("password",null);
		editor.putString("skwyToken",null);
		editor.commit();
	}
	
	/**
	 * Searches this object's enabled-lesson map with the shared instance's default city code. It
	 * returns null when the map is null or empty, no city is known, that city has no list, or no
	 * id matches.
	 */
	public Lesson getLesson(long id,Context ctx){
		if(allLessonHasEnableList == null || allLessonHasEnableList.isEmpty()){
			return null;
		}
		City city = UserInfo.getInstance().getDeftCity(ctx);
		ArrayList<Lesson> lessons = city == null ? null : allLessonHasEnableList.get(city.getCode());
		if (lessons == null) {
			return null;
		}
		Iterator<Lesson> iterator = lessons.iterator();
		while (iterator.hasNext()) {
			Lesson tmpLesson = iterator.next();
			// Unboxes the Long so ids are compared by value; a lesson with a null id would throw
			// here.
			if(tmpLesson.getId().longValue() == id){
				return tmpLesson;
			}
		}
		return null;
	}
	//读取登录信息出错时抛出异常
	public boolean isLogin() throws Exception{
		// Checks in order: a loaded student gives true; otherwise a phone and password pair, or
		// else a token, gives false. Only when all of these are missing is the exception thrown.
		boolean isLogin = false;
		Student student = UserInfo.getInstance().getStudent();
		if(student != null){
			isLogin = true;
			return isLogin;
		}
		if (UserInfo.getInstance().getPhone() != null && UserInfo.getInstance().getPassword() != null) {
			isLogin = false;
			return isLogin;
		}
		if (UserInfo.getInstance().getSkwyToken() != null) {
			isLogin = false;
			return isLogin;
		}
		throw new Exception();
	}
	
}
