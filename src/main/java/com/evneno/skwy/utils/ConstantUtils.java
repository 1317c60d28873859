/*
 * Shared int codes and one string key, in groups: screen request and result codes, message codes
 * and a few display values. Each is a compile-time constant, so callers hold a copy of its value
 * and must be rebuilt when one changes.
 */
package com.evneno.skwy.utils;

public class ConstantUtils {

	/**
	 * Screen codes run upward from 3001 through 3023, just above AUTOROLL at 3000; give new ones
	 * values above 3023 so they stay clear of the 4000 and 5000 values.
	 */
	public static final int Request_Course = 3001;
	public static final int Result_Course = 3002;
	public static final int Request_AddressList = 3003;
	public static final int Result_AddressList = 3004;
	public static final int Request_EditAddressList = 3005;
	public static final int Request_CourseToAddNew = 3006;
	public static final int Result_ToMySchedule = 3007;
	public static final int Request_CommentClassTable = 3008;
	public static final int Result_CommentClassTable = 3009;
	public static final int Result_ToMy = 3010;
	public static final int Request_UseCoupon = 3010;
	public static final int Result_UseCoupon = 3011;
	public static final int Request_OrderDetail = 3012;
	public static final int Result_OrderDetail = 3013;
	/**
	 * The three photo codes continue the same numbered sequence instead of starting a separate
	 * range.
	 */
	public static final int PHOTO_REQUEST_CAREMA = 3014;// 拍照
	public static final int PHOTO_REQUEST_GALLERY = 3015;// 从相册中选择
	public static final int PHOTO_REQUEST_CUT = 3016;// 结果
	public static final int Request_MyAccount = 3017;
	public static final int Result_MyAccount = 3018;
	public static final int Request_MSG = 3019;
	public static final int Request_TeacherDetial = 3020;
	public static final int Request_AllLessonsList = 3021;
	public static final int Result_result = 3022;
	public static final int Request_request = 3023;

	// handle message var 2000~

	public static final int Thread_hint = 2000;
	/**
	 * LoadData_over and SHOW_DATAPICK sit at 5000 and 5002, apart from every other group here.
	 */
	public static final int LoadData_over = 5000;
	public static final int SHOW_DATAPICK = 5002;
	// handle message var
	public static final int Thread_GetAdvertisement = 967;
	public static final int Thread_Thread_RechargeActivity = 968;
	public static final int Thread_Thread_RechargeCard = 969;
	public static final int Thread_TeacherKeyword = 970;
	public static final int Thread_UserBalance = 993;
	public static final int Thread_PostComment = 976;

	public static final int Thread_ClassOrder = 994;
	public static final int Thread_RefreshSchedule = 996;
	public static final int Thread_SubmitComment = 1016;
	public static final int Thread_CancelOrder = 1017;
	public static final int Thread_RepayOrder = 1018;
	public static final int Thread_TodoLesson = 1014;
	public static final int Thread_HistoryLesson = 1015;

	public static final int Thread_DefaultAddress = 1021;
	public static final int Thread_Recharge = 1022;
	public static final int Thread_MyStudy = 1023;
	public static final int Thread_Unfavorite = 1024;
	public static final int Thread_Outlog = 1025;
	public static final int Thread_Favorite = 1026;
	/**
	 * ComputeScroll shares the 966 to 1030 numbering, though its name does not start with Thread_.
	 */
	public static final int ComputeScroll = 1027;// 恢复
	public static final int Thread_getNewsfeed = 1028;// 新鲜事
	public static final int Thread_getMessageList = 1029;
	public static final int Thread_getTeacher = 1030;// 随机老师
	/**
	 * DATE_DIALOG_ID is 1, far below the message codes, so it does not collide with them.
	 */
	public static final int DATE_DIALOG_ID = 1;

	/**
	 * HttpTimeOut_Error stands alone at 4000, between the screen codes and the 5000 values.
	 */
	public static final int HttpTimeOut_Error = 4000;
	public static final int Thread_GetAllCity = 1003;
	public static final int Thread_GetAllLesson = 1006;
	public static final int Thread_GetCanUsedCoupon = 1007;
	public static final int Thread_RefundOrder = 992;
	public static final int Thread_AutoLogin = 995;
	public static final int Thread_Over = 997;
	public static final int Thread_ResetPassword = 998;
	public static final int Thread_Register = 999;
	public static final int Thread_Login = 1000;
	public static final int Thread_GetUserInfo = 1001;
	public static final int Thread_GetStudentHomeData = 1004;
	public static final int Thread_GetLessonCategory = 1005;
	public static final int Thread_Lesson = 979;
	public static final int Thread_GetSuitableTeacher = 1010;
	public static final int Thread_GetTeacherTime = 1011;
	public static final int Thread_PostOrder = 1012;
	public static final int Thread_PostAlipay = 1013;
	public static final int Thread_CategoryResult = 980;
	public static final int Thread_Review = 973;
	public static final int Thread_ClassicReview = 974;
	public static final int Thread_SearchNearby = 975;
	public static final int Thread_GetDistance = 977;
	public static final int Thread_GetLecture = 978;
	public static final int Thread_AddNewAddress = 1008;
	public static final int Thread_DeleteAddress = 1009;
	public static final int Thread_OrderInfo = 981;
	public static final int Thread_SuccessFuntion = 982;
	public static final int Thread_GetActivity = 983;
	public static final int Thread_GetPromotionInfo = 984;
	public static final int Thread_GetUserOhterInfo = 985;
	public static final int Thread_GetPromotionPrice = 986;
	public static final int Thread_SendCode = 987;
	public static final int Thread_CancelClass = 988;
	public static final int Thread_GetToken = 989;
	public static final int Thread_AvailableCoupon = 990;
	public static final int Thread_HistoryCoupon = 991;
	public static final int Thread_AllReviewNum = 972;
	public static final int Thread_CourseKeyword = 971;
	public static final int Thread_IsPaySuccess = 1019;
	public static final int Thread_UpdateImg = 1020;
	public static final int Thread_GetPaymentWay = 966;

	/**
	 * AUTOROLL takes 3000, directly below the first screen code, so no screen code may be given
	 * that value.
	 */
	public static final int AUTOROLL = 3000;

	/**
	 * This is the only String constant; as a literal it is interned and is inlined into callers
	 * just like the int codes.
	 */
	public static final String INTENT_WEB_TYPE = "webtype";
}
