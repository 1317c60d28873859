package com.evneno.skwy;

/**这里存放生成的各种资源id
 */
public final class R {

	public static final class raw {
		public static final int guidevideo=0x7f060000;
		public static final int skwystudent=0x7f060001;
		public static final int smssdk_pydb=0x7f060002;
	
	}
	public static final class string {

		/**
		 * 编辑订单页面 通信录
		 */
		public static final int myorderdetial_button_title=0x7f0901dc;

		/**
		 * 编辑订单页面 服务地址
		 */
		public static final int myorderdetial_item_address=0x7f0901dd;
		/**
		 * 编辑订单页面 课程名称
		 */
		public static final int myorderdetial_item_class=0x7f0901de;
		/**
		 * 编辑订单页面 购买总课时数
		 */
		public static final int myorderdetial_item_classnum=0x7f0901df;
		/**
		 * 编辑订单页面 上课时间
		 */
		public static final int myorderdetial_item_classtime=0x7f0901e0;
		/**
		 * 编辑订单页面 使用优惠劵
		 */
		public static final int myorderdetial_item_coupon=0x7f0901e1;
		/**
		 * 编辑订单页面 下单时间
		 */
		public static final int myorderdetial_item_creattime=0x7f0901e2;
		/**
		 * 编辑订单页面 上课地点
		 */
		public static final int myorderdetial_item_loctiontype=0x7f0901e3;
		/**
		 * 编辑订单页面 支付时间
		 */
		public static final int myorderdetial_item_paytime=0x7f0901e4;
		/**
		 * 编辑订单页面 支付方式
		 */
		public static final int myorderdetial_item_paytype=0x7f0901e5;
		/**
		 * 编辑订单页面
		 */
		public static final int myorderdetial_item_recharge=0x7f0901e6;
		/**
		 * 编辑订单页面 实际支付金额
		 */
		public static final int myorderdetial_item_relamout=0x7f0901e7;
		/**
		 * 编辑订单页面 老师姓名+出生日期
		 */
		public static final int myorderdetial_item_teacher=0x7f0901e8;
		/**
		 * 编辑订单页面 订单金额
		 */
		public static final int myorderdetial_title_name1=0x7f0901e9;
		/**
		 * 编辑订单页面 付款状态
		 */
		public static final int myorderdetial_title_name2=0x7f0901ea;
		/**
		 * 编辑订单页面 订单状态
		 */
		public static final int myorderdetial_title_name3=0x7f0901eb;
		/**
		 * 编辑订单页面 订单信息
		 */
		public static final int myorderdetial_title_title=0x7f0901ec;
		/**
		 * 我的-其他设置 退出登录
		 */
		public static final int myother_button_outlogin=0x7f0901ed;
		/**
		 * 我的-其他设置 关于我们
		 */
		public static final int myother_item_aboutus=0x7f0901ee;
		/**
		 * 我的-其他设置 清除缓存
		 */
		public static final int myother_item_clear=0x7f0901ef;
		/**
		 * 我的-其他设置 帮助
		 */
		public static final int myother_item_help=0x7f0901f0;
		/**
		 * 我的-其他设置 修改密码
		 */
		public static final int myother_item_password=0x7f0901f1;
		/**
		 * 我的-其他设置 返回
		 */
		public static final int myother_item_return=0x7f0901f2;
		/**
		 * 我的-其他设置 检查更新
		 */
		public static final int myother_item_update=0x7f0901f3;
		/**
		 * 我的-其他设置 其他设置
		 */
		public static final int myother_title_title=0x7f0901f4;
		/**
		 * 我的-我的余额
		 */
		public static final int myrecharge_button_name=0x7f0901f5;
		/**
		 * 我的-我的余额
		 */
		public static final int myrecharge_paytype_name=0x7f0901f6;
		/**
		 * 我的-我的余额
		 */
		public static final int myrecharge_paytype_title=0x7f0901f7;
		/**
		 * 我的-我的余额
		 */
		public static final int myrecharge_text_hint=0x7f0901f8;
		/**
		 * 我的-我的余额
		 */
		public static final int myrecharge_text_title=0x7f0901f9;
		/**
		 * 我的-我的余额
		 */
		public static final int myrecharge_title_title=0x7f0901fa;
		/**
		 * 我的-我的学习
		 * 去上课按钮
		 */
		public static final int mystudy_item_gotolesson=0x7f0901fb;
		/**
		 * 我的-我的学习
		 * 剩余工作日
		 */
		public static final int mystudy_item_surplusnum=0x7f0901fc;
		/**
		 * 我的-我的学习
		 * 我的学习
		 */
		public static final int mystudy_title_title=0x7f0901fd;
		/**
		 * 我的-我的学习详情
		 * 最近上课
		 */
		public static final int mystudydetial_item_last=0x7f0901fe;
		/**
		 * 我的-我的学习详情
		 * 正在上课
		 */
		public static final int mystudydetial_item_now=0x7f0901ff;
		/**
		 * 我的-我的学习详情
		 * 我的学习
		 */
		public static final int mystudydetial_title_title=0x7f090200;
		/**
		 * 我的-我的老师
		 * 评分
		 */
		public static final int myteacher_item_title1=0x7f090201;
		/**
		 * 我的-我的老师
		 */
		public static final int myteacher_item_title2=0x7f090202;
		/**
		 * 我的-我的老师
		 */
		public static final int myteacher_item_unfavorite=0x7f090203;
		/**
		 * 我的-我的老师
		 * 喜爱的老师
		 */
		public static final int myteacher_title_title=0x7f090204;
		/**
		 * 网络问题
		 */
		public static final int network_anomalies=0x7f090205;
		/**
		 * Indicates that the Internet connection appears to be offline.
		 */
		public static final int network_isnot_available=0x7f090206;
		/**
		 * 当前尚未连接网络
		 */
		public static final int network_unavailable =0x7f090207;
		/**
		 * 新聊天通知
		 */
		public static final int newchat=0x7f090208;
		/**
		 * 新通知开关
		 */
		public static final int newnotify=0x7f090209;
		public static final int nickname=0x7f09020a;
		/**
		 * when changing names, need not to set as user name
		 */
		public static final int nickname_description=0x7f09020b;
		/**
		 * Tips on load more messages
		 */
		public static final int no_more_messages=0x7f09020c;
		/**
		 * Tips on trying to add yourself
		 */
		public static final int not_add_myself=0x7f09020d;
		/**
		 * 未连接到服务器
		 */
		public static final int not_connect_to_server=0x7f09020e;
		/**
		 * Tips on trying to delete yourself
		 */
		public static final int not_delete_myself=0x7f09020f;
		/**
		 * 未下载
		 */
		public static final int not_download=0x7f090210;
		/**
		 * 新朋友通知开关
		 */
		public static final int notify=0x7f090211;

		/**
		 * 现在刷新列表
		 */
		public static final int now_refresh_list=0x7f090212;
		/**
		 * 确定
		 */
		public static final int ok=0x7f090213;
		/**
		 * 密码
		 */
		public static final int password=0x7f090214;
		/**
		 * 支付详情页面
		 */
		public static final int payover_button_lessondetial=0x7f090215;
		/**
		 * 支付详情页面 我的课程
		 */
		public static final int payover_button_myclass=0x7f090216;
		/**
		 * 支付详情页面 继续购买
		 */
		public static final int payover_button_rebuy=0x7f090217;
		/**
		 * 支付详情页面 错误提示
		 */
		public static final int payover_hint_error=0x7f090218;
		/**
		 * 联系人
		 */
		public static final int people=0x7f090219;
		/**
		 * photo
		 */
		public static final int photo=0x7f09021a;
		/**
		 * Text displayed when photo picked
		 */
		public static final int picture=0x7f09021b;
		/**
		 * Please specify
		 */
		public static final int please_check=0x7f09021c;
		/**
		 * please first set the current nickname
		 */
		public static final int please_set_the_current=0x7f09021d;
		public static final int prompt=0x7f09021e;
		/**
		 * pull_to_refresh_from_bottom_pull_label
		 */
		public static final int pull_to_refresh_from_bottom_pull_label=0x7f09021f;
		/**
		 * pull_to_refresh_from_bottom_refreshing_label
		 */
		public static final int pull_to_refresh_from_bottom_refreshing_label=0x7f090220;
		/**
		 * pull_to_refresh_from_bottom_release_label
		 */
		public static final int pull_to_refresh_from_bottom_release_label=0x7f090221;
		/**
		 * pull_to_refresh_pull_label
		 */
		public static final int pull_to_refresh_pull_label=0x7f090222;
		/**
		 * pull_to_refresh_refreshing_label
		 */
		public static final int pull_to_refresh_refreshing_label=0x7f090223;
		/**
		 * pull_to_refresh_release_label
		 */
		public static final int pull_to_refresh_release_label=0x7f090224;

		public static final int push_nick=0x7f090225;
		/**
		 * Tips on receive the passthrough
		 */
		public static final int receive_the_passthrough=0x7f090226;
		/**
		 * Tips on recode video failed
		 */
		public static final int recoding_fail=0x7f090227;
		/**
		 * Tips on recode video
		 */
		public static final int recording_video=0x7f090228;
		/**
		 * refreshing group list
		 */
		public static final int refreshing_group_list=0x7f090229;
		
		/**
		 * 注册页 注册
		 */
		public static final int register =0x7f09022a;
		
		/**
		 * 注册页 获取验证码按钮
		 */
		public static final int register_button_getcode =0x7f09022b;
		/**
		 * 注册页 我已阅读并同意帖子金额<<开始棒使用条款>>
		 */
		public static final int register_button_hint =0x7f09022c;
		/**
		 * 注册页 下一步
		 */
		public static final int register_button_next =0x7f09022d;
		/**
		 * 注册页 EditText 输入验证码
		 */
		public static final int register_code_hint =0x7f09022e;
		/**
		 * 注册页 验证码
		 */
		public static final int register_item_code =0x7f09022f;
		/**
		 * 注册页 手机号码
		 */
		public static final int register_item_phone =0x7f090230;
		/**
		 * 注册页 EditText 输入手机号
		 */
		public static final int register_phone_hint =0x7f090231;
		/**
		 * 注册页 注册
		 */
		public static final int register_title_title =0x7f090232;
		/**
		 * 注册成功页 我的课程
		 */
		public static final int registercomplete_button_name1=0x7f090233;
		/**
		 * 注册成功页 获取优惠劵
		 */
		public static final int registercomplete_button_name2=0x7f090234;
		/**
		 * 注册成功页 恭喜您成功注册，您现已成为开始棒第2013201715号用户
		 */
		public static final int registercomplete_text_title1=0x7f090235;
		/**
		 * 注册成功页 更多精彩活动等待您去发现
		 */
		public static final int registercomplete_text_title2=0x7f090236;
		/**
		 * 注册成功页 注册成功
		 */
		public static final int registercomplete_title_title=0x7f090237;
		/**
		 * 注册成功 资料页  EditText 所在地
		 */
		public static final int registerdetial_address_hint=0x7f090238;
		/**
		 * 注册成功 资料页  所在地
		 */
		public static final int registerdetial_address_name=0x7f090239;
		/**
		 * 注册成功 资料页  EditText 出生日期
		 */
		public static final int registerdetial_birthday_hint=0x7f09023a;
		/**
		 * 注册成功 资料页  出生日期
		 */
		public static final int registerdetial_birthday_name=0x7f09023b;
		/**
		 * 注册成功 资料页 完成
		 */
		public static final int registerdetial_button_name=0x7f09023c;
		/**
		 * 注册成功 资料页  EditText 真实姓名
		 */
		public static final int registerdetial_name_hint=0x7f09023d;
		/**
		 * 注册成功 资料页  真实姓名
		 */
		public static final int registerdetial_name_name=0x7f09023e;
		/**
		 * 注册成功 资料页  EditText 性别
		 */
		public static final int registerdetial_sex_hint=0x7f09023f;
		/**
		 * 注册成功 资料页 性别
		 */
		public static final int registerdetial_sex_name=0x7f090240;
		/**
		 * 资料页 请提供以下的真实信息，让老师更好的帮助你
		 */
		public static final int registerdetial_text_title=0x7f090241;
		/**
		 * 资料页 跳过
		 */
		public static final int registerdetial_title_button=0x7f090242;
		/**
		 * 注册成功 资料页 我的资料
		 */
		public static final int registerdetial_title_title=0x7f090243;
		/**
		 * 注册密码页  完成
		 */
		public static final int registerpassword_button_next=0x7f090244;
		/**
		 * 注册密码页  密码6-16位字母或数字组成
		 */
		public static final int registerpassword_item_hint=0x7f090245;
		/**
		 * 注册密码页  密码
		 */
		public static final int registerpassword_item_password=0x7f090246;
		/**
		 * 注册密码页  重复密码
		 */
		public static final int registerpassword_item_repassword=0x7f090247;
		/**
		 * 注册密码页  开始棒帮你找到老师
		 */
		public static final int registerpassword_text_title=0x7f090248;
		/**
		 * 注册密码页  敬请输入密码
		 */
		public static final int registerpassword_title_title=0x7f090249;
		
		public static final int registration_failed_without_permission=0x7f09024a;
		public static final int relay_call=0x7f09024b;
		/**
		 * release_to_cancel
		 */
		public static final int release_to_cancel=0x7f09024c;
		public static final int remove_group_of=0x7f09024d;
		/**
		 * resend
		 */
		public static final int resend=0x7f09024e;
		/**
		 * robot_chat
		 */
		public static final int robot_chat=0x7f09024f;
		public static final int save=0x7f090250;
		/**
		 * save_the_new_nickname
		 */
		public static final int save_new_nickname=0x7f090251;
		/**
		 * 课程表界面 评价
		 */
		public static final int schedule_button_comment=0x7f090252;
		/**
		 * 课程表界面 课程表
		 */
		public static final int schedule_title_title=0x7f090253;
		/**
		 * 课程表界面 查看教学目标
		 */
		public static final int schedule_view_button=0x7f090254;

		/**
		 * 课程表界面 第二次课
		 */
		public static final int schedule_view_title1=0x7f090255;
		/**
		 * 课程表界面 5月12日星期日 16:30-17:30 六年级三课时数论初步
		 */
		public static final int schedule_view_title2=0x7f090256;

		/**
		 * Tips on sd card does not exist
		 */
		public static final int sd_card_does_not_exist=0x7f090257;
		/**
		 * 搜索
		 */
		public static final int search=0x7f090258;
		/**
		 * search_header
		 */
		public static final int search_header=0x7f090259;
		/**
		 * 新朋友
		 */
		public static final int search_new=0x7f09025a;
		/**
		 * search_pubic_group
		 */
		public static final int search_pubic_group=0x7f09025b;
		/**
		 * searching
		 */
		public static final int searching=0x7f09025c;
		/**
		 * select contacts
		 */
		public static final int select_contacts=0x7f09025d;
		/**
		 * 发送失败
		 */
		public static final int send_fail =0x7f09025e;
		/**
		 * 请检查网络
		 */
		public static final int send_failure_please =0x7f09025f;
		/**
		 * 发送成功
		 */
		public static final int send_successful=0x7f090260;
		/**
		 * send the request is
		 */
		public static final int send_the_request_is=0x7f090261;
		/**
		 * session
		 */
		public static final int session=0x7f090262;
		/**
		 * 设置
		 */
		public static final int set =0x7f090263;
		public static final int setting =0x7f090264;
		public static final int setting_nickname=0x7f090265;
		/**
		 * shake
		 */
		public static final int shake=0x7f090266;
		public static final int share_friends=0x7f090267;
		/**
		* 去微信好友
		* */
		public static final int share_weichar=0x7f090268;
		/**
		 * 去新浪微博
		 * */
		public static final int share_xinlang=0x7f090269;
		/**
		 * 添加新联系人
		 */
		public static final int smssdk_add_contact=0x7f09026a;

		/**
		 * 返回
		 */
		public static final int smssdk_back=0x7f09026b;
		/**
		 * 取消
		 */
		public static final int smssdk_cancel=0x7f09026c;
		/**
		 * 选择邀请的联系人的联系人
		 */
		public static final int smssdk_choice_invite_phones=0x7f09026d;
		/**
		 * 选择国家
		 */
		public static final int smssdk_choose_country=0x7f09026e;
		/**
		 * 关闭认证页面对话框
		 */
		public static final int smssdk_close_identify_page_dialog=0x7f09026f;
		/**
		 * 联系人详情
		 */
		public static final int smssdk_contacts_detail=0x7f090270;
		/**
		 * Tips text on showing in app contact list
		 */
		public static final int smssdk_contacts_in_app=0x7f090271;
		/**
		 * Tips text on showing out app contact list
		 */
		public static final int smssdk_contacts_out_app=0x7f090272;
		/**
		 * contacts phones
		 */
		public static final int smssdk_contacts_phones=0x7f090273;
		/**
		 * 国家
		 */
		public static final int smssdk_country=0x7f090274;
		/**
		 * 此号码所在地区暂不支持短信服务
		 */
		public static final int smssdk_country_not_support_currently=0x7f090275;
		/**
		 * hint when identify code from voice call has invaild by frequent get and verify today
		 */
		public static final int smssdk_get_phone_verifycode_today_frequentlly=0x7f090276;
		/**
		 * hint when identify code has invaild by frequent get or verify today
		 */
		public static final int smssdk_get_verifycode_frequentlly=0x7f090277;
		/**
		 * identify code
		 */
		public static final int smssdk_identify_code=0x7f090278;
		/**
		 * invite(button name)
		 */
		public static final int smssdk_invite=0x7f090279;
		/**
		 * invite content
		 */
		public static final int smssdk_invite_content=0x7f09027a;
		/**
		 * 我们将发送短信验证码到这个号码: <br><br>************
		 */
		public static final int smssdk_make_sure_country_mobile=0x7f09027b;
		/**
		 * Tips text 确认接收验证码语音电话的号码: <br>************
		 */
		public static final int smssdk_make_sure_mobile_detail=0x7f09027c;
		/**
		 * Tips text after the phone number
		 */
		public static final int smssdk_make_sure_mobile_num=0x7f09027d;
		/**
		 * hint for make sure mobile number
		 */
		public static final int smssdk_make_sure_send_sounds=0x7f09027e;
		/**
		 * 无法连接到网络，请检查网络连接设置
		 */
		public static final int smssdk_network_error=0x7f09027f;
		/**
		 * 下一步
		 */
		public static final int smssdk_next=0x7f090280;
		/**
		 * Tips on app contact list not invite
		 */
		public static final int smssdk_not_invite=0x7f090281;
		/**
		 * 确定
		 */
		public static final int smssdk_ok=0x7f090282;
		/**
		 * TOAST after identify page submit success
		 */
		public static final int smssdk_receive_msg=0x7f090283;
		/**
		 * 提交
		 */
		public static final int smssdk_regist=0x7f090284;
		/**
		 * Tips text re-obtain identify code
		 */
		public static final int smssdk_resend_identify_code=0x7f090285;
		/**
		 * 搜索
		 */
		public static final int smssdk_search=0x7f090286;
		/**
		 * 搜索联系人
		 */
		public static final int smssdk_search_contact=0x7f090287;
		/**
		 * 发送邀请
		 */
		public static final int smssdk_send_invitation=0x7f090288;
		/**
		 * 重新获取
		 */
		public static final int smssdk_send_mobile_detail=0x7f090289;
		/**
		 * Tips on sending identify code with sounds
		 */
		public static final int smssdk_send_sounds_identify_code=0x7f09028a;
		/**
		 * Has send identify code with voice call
		 */
		public static final int smssdk_send_sounds_success=0x7f09028b;
		/**
		 * submit(button name)
		 */
		public static final int smssdk_submit=0x7f09028c;
		/**
		 * Tips text on receiving identify code
		 */
		public static final int smssdk_unreceive_identify_code=0x7f09028d;
		/**
		 * Tips after user info was submitted
		 */
		public static final int smssdk_user_info_submited=0x7f09028e;
		/**
		 * 验证码已经发送
		 */
		public static final int smssdk_virificaition_code_sent=0x7f09028f;
		/**
		 * 验证码错误
		 */
		public static final int smssdk_virificaition_code_wrong=0x7f090290;
		/**
		 * 重新发送
		 */
		public static final int smssdk_wait=0x7f090291;
		/**
		 * write identify code
		 */
		public static final int smssdk_write_identify_code=0x7f090292;
		/**
		 * Tips text on showing write mobile number
		 */
		public static final int smssdk_write_mobile_phone=0x7f090293;
		/**
		 * Tips text on not write mobile phone or not write right mobile phone
		 */
		public static final int smssdk_write_right_mobile_phone=0x7f090294;
		/**
		 * Tips Text showed on identify success
		 */
		public static final int smssdk_your_ccount_is_verified=0x7f090295;
		/**
		 * 提交订单页 立即购买
		 */
		public static final int submitorder_buy_buynow=0x7f090296;
		/**
		 * 提交订单页 支付宝支付
		 */
		public static final int submitorder_paytype_type1=0x7f090297;
		/**
		 * 提交订单页 网银支付
		 */
		public static final int submitorder_paytype_type2=0x7f090298;
		/**
		 * 提交订单页 提交订单
		 */
		public static final int submitorder_title_title=0x7f090299;
		/**
		 * 提交订单页 普通开始棒课程包
		 */
		public static final int submitorder_title_title1=0x7f09029a;
		/**
		 * 提交订单页 ￥2040/10课时
		 */
		public static final int submitorder_title_title2=0x7f09029b;
		/**
		 * 提交订单页 姓名-----张三
		 */
		public static final int submitorder_title_title3=0x7f09029c;
		/**
		 * 确认开课按钮
		 */
		public static final int subscribe_bottom_hint=0x7f09029d;
		/**
		 * 确认选择按钮
		 */
		public static final int subscribe_button_selected=0x7f09029e;
		/**
		 * 确认开课 星期五
		 */
		public static final int subscribe_selecttime_friday=0x7f09029f;
		/**
		 * 确认开课 星期一
		 */
		public static final int subscribe_selecttime_monday=0x7f0902a0;
		/**
		 * 确认开课 星期六
		 */
		public static final int subscribe_selecttime_saturday=0x7f0902a1;
		/**
		 * 确认开课 星期日
		 */
		public static final int subscribe_selecttime_sunday=0x7f0902a2;
		/**
		 * 确认开课 星期四
		 */
		public static final int subscribe_selecttime_thursday=0x7f0902a3;
		/**
		 * 确认开课 选择时间
		 */
		public static final int subscribe_selecttime_title1=0x7f0902a4;
		/**
		 * 确认开课 选择时间
		 */
		public static final int subscribe_selecttime_title2=0x7f0902a5;
		/**
		 * 确认开课 星期二
		 */
		public static final int subscribe_selecttime_tuesday=0x7f0902a6;
		/**
		 * 确认开课 星期三
		 */
		public static final int subscribe_selecttime_wednesday=0x7f0902a7;
		/**
		 * 确认开课 可选
		 */
		public static final int subscribe_title_canselect=0x7f0902a8;
		/**
		 * 确认开课 不可选
		 */
		public static final int subscribe_title_notselect=0x7f0902a9;
		/**
		 * 确认开课 已选
		 */
		public static final int subscribe_title_selected=0x7f0902aa;
		/**
		 * 确认开课按钮
		 */
		public static final int subscribe_title_title=0x7f0902ab;

		/**
		 * Tips on sure to empty this
		 */
		public static final int sure_to_empty_this=0x7f0902ac;
		/**
		 * tb_munion_tip_download_prefix
		 */
		public static final int tb_munion_tip_download_prefix=0x7f0902ad;
		/**
		 * teacherdetial_button_name
		 * 邀请退课包
		 */
		public static final int teacherdetial_button_name=0x7f0902ae;
		/**
		 * teacherdetial_item_title1
		 * 学历
		 */
		public static final int teacherdetial_item_title1=0x7f0902af;
		/**
		 * teacherdetial_item_title2
		 * 经历
		 */
		public static final int teacherdetial_item_title2=0x7f0902b0;
		/**
		 * teacherdetial_title_introduction
		 * 自我介绍
		 */
		public static final int teacherdetial_title_introduction=0x7f0902b1;
		/**
		 * teacherdetial_title_qualification
		 * 任教资质
		 */
		public static final int teacherdetial_title_qualification=0x7f0902b2;
		/**
		 * teacherdetial_title_sku
		 * 可教sku
		 */
		public static final int teacherdetial_title_sku=0x7f0902b3;
		/**
		 * teacherdetial_title_titleaward
		 * 荣誉称号
		 */
		public static final int teacherdetial_title_titleaward=0x7f0902b4;
		/**
		 * teacherdetial_view_lesson
		 * 查看试听课
		 */
		public static final int teacherdetial_view_lesson=0x7f0902b5;
		/**
		 * teacherdirect_button_search
		 * 搜索
		 */
		public static final int teacherdirect_button_search=0x7f0902b6;
		/**
		 * teacherdirect_item_title1
		 * 在此搜索老师或课程
		 */
		public static final int teacherdirect_item_title1=0x7f0902b7;
		/**
		 * teacherdirect_item_title2
		 * 返回
		 */
		public static final int teacherdirect_item_title2=0x7f0902b8;
		/**
		 * teacherdirect_qrcode_hint
		 * 将二维码中间鼠标对准框中
		 */
		public static final int teacherdirect_qrcode_hint=0x7f0902b9;
		/**
		 * teacherdirect_text_hint
		 * EditText 提示字
		 */
		public static final int teacherdirect_text_hint=0x7f0902ba;
		/**
		 * teacherdirect_title_title
		 * 老师直通车
		 */
		public static final int teacherdirect_title_title=0x7f0902bb;
			/**
		 * Tips on temporary does not
		 */
		public static final int temporary_does_not=0x7f0902bc;
		/**
		 * text_ack_msg
		 */
		public static final int text_ack_msg=0x7f0902bd;
		/**
		 * text_delivered_msg
		 */
		public static final int text_delivered_msg=0x7f0902be;
		/**
		 * the_current_group
		 */
		public static final int the_current_group=0x7f0902bf;
		/**
		 * Tips on setting the current network
		 */
		public static final int the_current_network=0x7f0902c0;
		/**
		 * user profile
		 */
		public static final int title_user_profile=0x7f0902c1;
		/**
		 * please input new nickname
		 */
		public static final int toast_nick_not_isnull=0x7f0902c2;
		/**
		 * toast_no_support
		 */
		public static final int toast_no_support=0x7f0902c3;
		/**
		 * 修改昵称失败
		 */
		public static final int toast_updatenick_fail=0x7f0902c4;

		/**
		 * 修改昵称成功
		 */
		public static final int toast_updatenick_success=0x7f0902c5;

		/**
		 * 修改头像失败
		 */
		public static final int toast_updatephoto_fail=0x7f0902c6;

		/**
		 * 修改头像成功
		 */
		public static final int toast_updatephoto_success=0x7f0902c7;
		/**
		 * 取消
		 */
		public static final int umeng_common_action_cancel =0x7f0902c8;

		/**
		 * 继续
		 */
		public static final int umeng_common_action_continue=0x7f0902c9;

		/**
		 * 已存在
		 */
		public static final int umeng_common_action_info_exist=0x7f0902ca;

		/**
		 * 暂停
		 */
		public static final int umeng_common_action_pause =0x7f0902cb;

		/**
		 * 下载失败
		 */
		public static final int umeng_common_download_failed=0x7f0902cc;
		/**
		 * 下载完成, 点击图标安装
		 */
		public static final int umeng_common_download_finish =0x7f0902cd;

		/**
		 * Download 
		 */
		public static final int umeng_common_download_notification_prefix=0x7f0902ce;

		/**
		 * icon
		 */
		public static final int umeng_common_icon   =0x7f0902cf;

		/**
		 * 信息有误
		 */
		public static final int umeng_common_info_interrupt  =0x7f0902d0;

		/**
		 * 网络断开...取消下载
		 */
		public static final int umeng_common_network_break_alert =0x7f0902d1;

		/**
		 * 差量更新 下载完成，开始安装
		 */
		public static final int umeng_common_patch_finish  =0x7f0902d2;

		/**
		 * umeng_pause_notification_prefix
		 */
		public static final int umeng_common_pause_notification_prefix=0x7f0902d3;

		/**
		 * 静默下载完成，如需安装新版本，点击刷新按钮
		 */
		public static final int umeng_common_silent_download_finish =0x7f0902d4;

		/**
		 * 正在下载...
		 */
		public static final int umeng_common_start_download_notification =0x7f0902d5;

		/**
		 * 正在合成安装包...
		 */
		public static final int umeng_common_start_patch_notification  =0x7f0902d6;


		/**
		 * unable_to_connect
		 */
		public static final int unable_to_connect =0x7f0902d7;
		/**
		 * unable_to_get_loaction
		 */
		public static final int unable_to_get_loaction=0x7f0902d8;
		/**
		 * usecoupinlist_button_hint
		 * 点击充值按钮充值
		 */
		public static final int usecoupinlist_button_hint=0x7f0902d9;
		/**
		 * usecoupinlist_button_name
		 * 确定
		 */
		public static final int usecoupinlist_button_name=0x7f0902da;
		/**
		 * usecoupinlist_item_name
		 * ￥100（元）优惠劵
		 */
		public static final int usecoupinlist_item_name=0x7f0902db;
		/**
		 * usecoupinlist_title_title
		 * 选择优惠劵
		 */
		public static final int usecoupinlist_title_title=0x7f0902dc;
		/**
		 * user card
		 */
		public static final int user_card=0x7f0902dd;
		/**
		 * user name
		 */
		public static final int user_name=0x7f0902de;
		/**
		 * video
		 */
		public static final int video=0x7f0902df;
		/**
		 * voice
		 */
		public static final int voice=0x7f0902e0;
		/**
		 * voice_call
		 */
		public static final int voice_call=0x7f0902e1;
		/**
		 * audio
		 */
		public static final int voice_prefix=0x7f0902e2;
		/**
		 * 养生棋
		 */
		public static final int yangshengqi=0x7f0902e3;
		/**
		 * you_are_group
		 */
		public static final int you_are_group=0x7f0902e4;

	}
}
