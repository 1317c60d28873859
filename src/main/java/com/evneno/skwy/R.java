package com.evneno.skwy;

/**这里存放生成的各种资源id
 */
/*
 * Generated resource class. The nested drawable class maps drawable
 * resource names to their ids.
 */
public final class R {
    public static final class styleable {

        public static final int[] AdjustDrawableTextView = new int[]{0x7F010000, 0x7F010001};
        public static final int AdjustDrawableTextView_drawableWidth = 0;
        public static final int AdjustDrawableTextView_drawableHieght = 1;

        public static final int[] CircleImageView = new int[]{0x7F010002, 0x7F010003};
        public static final int CircleImageView_border_width = 0;
        public static final int CircleImageView_border_color = 1;

        public static final int[] CmbEditText = new int[]{
                0x7F010004, 0x7F010005, 0x7F010006
        };
        public static final int CmbEditText_KeyBoardType = 0;
        public static final int CmbEditText_Length = 1;
        public static final int CmbEditText_isPassword = 2;

        public static final int[] DotView = new int[]{
                0x7F010007, 0x7F010008, 0x7F010009, 0x7F01000A
        };
        public static final int DotView_dot_radius = 0;
        public static final int DotView_dot_span = 1;
        public static final int DotView_dot_unselected_color = 2;
        public static final int DotView_dot_selected_color = 3;

        public static final int[] EaseChatExtendMenu = new int[]{
                0x7F01000B
        };
        public static final int EaseChatExtendMenu_numColumns = 0;

        public static final int[] EaseChatMessageList = new int[]{
                0x7F01000C, 0x7F01000D, 0x7F01000E, 0x7F01000F
        };
        public static final int EaseChatMessageList_msgListMyBubbleBackground = 0;
        public static final int EaseChatMessageList_msgListOtherBubbleBackground = 1;
        public static final int EaseChatMessageList_msgListShowUserAvatar = 2;
        public static final int EaseChatMessageList_msgListShowUserNick = 3;

        public static final int[] EaseContactList = new int[]{
                0x7F010010, 0x7F010011, 0x7F010012, 0x7F010013,
                0x7F010014
        };
        public static final int EaseContactList_ctsListPrimaryTextColor = 0;
        public static final int EaseContactList_ctsListPrimaryTextSize = 1;
        public static final int EaseContactList_ctsListShowSiderBar = 2;
        public static final int EaseContactList_ctsListInitialLetterBg = 3;
        public static final int EaseContactList_ctsListInitialLetterColor = 4;

        public static final int[] EaseConversationList = new int[]{
                0x7F010015, 0x7F010016, 0x7F010017, 0x7F010018,
                0x7F010019, 0x7F01001A
        };
        public static final int EaseConversationList_cvsListPrimaryTextColor = 0;
        public static final int EaseConversationList_cvsListSecondaryTextColor = 1;
        public static final int EaseConversationList_cvsListTimeTextColor = 2;
        public static final int EaseConversationList_cvsListPrimaryTextSize = 3;
        public static final int EaseConversationList_cvsListSecondaryTextSize = 4;
        public static final int EaseConversationList_cvsListTimeTextSize = 5;

        public static final int[] EaseEmojiconMenu = new int[]{
                0x7F01001B, 0x7F01001C
        };
        public static final int EaseEmojiconMenu_bigEmojiconRows = 0;
        public static final int EaseEmojiconMenu_emojiconColumns = 1;

        public static final int[] EaseImageView = new int[]{
                0x7F01001D, 0x7F01001E, 0x7F01001F, 0x7F010020,
                0x7F010021, 0x7F010022
        };
        public static final int EaseImageView_ease_border_color = 0;
        public static final int EaseImageView_ease_border_width = 1;
        public static final int EaseImageView_ease_press_alpha = 2;
        public static final int EaseImageView_ease_press_color = 3;
        public static final int EaseImageView_ease_radius = 4;
        public static final int EaseImageView_ease_shape_type = 5;

        public static final int[] EaseSwitchButton = new int[]{
                0x7F010023, 0x7F010024, 0x7F010025
        };
        public static final int EaseSwitchButton_switchOpenImage = 0;
        public static final int EaseSwitchButton_switchCloseImage = 1;
        public static final int EaseSwitchButton_switchStatus = 2;

        public static final int[] EaseTitleBar = new int[]{
                0x7F010026, 0x7F010027, 0x7F010028, 0x7F010029
        };
        public static final int EaseTitleBar_titleBarTitle = 0;
        public static final int EaseTitleBar_titleBarLeftImage = 1;
        public static final int EaseTitleBar_titleBarRightImage = 2;
        public static final int EaseTitleBar_titleBarBackground = 3;

        public static final int[] GenericDraweeView = new int[]{
                0x7F01002A, 0x7F01002B, 0x7F01002C, 0x7F01002D,
                0x7F01002E, 0x7F01002F, 0x7F010030, 0x7F010031,
                0x7F010032, 0x7F010033, 0x7F010034, 0x7F010035,
                0x7F010036, 0x7F010037, 0x7F010038, 0x7F010039,
                0x7F01003A, 0x7F01003B, 0x7F01003C, 0x7F01003D,
                0x7F01003E, 0x7F01003F, 0x7F010040, 0x7F010041,
                0x7F010042
        };
        public static final int GenericDraweeView_fadeDuration = 0;
        public static final int GenericDraweeView_viewAspectRatio = 1;
        public static final int GenericDraweeView_placeholderImage = 2;
        public static final int GenericDraweeView_placeholderImageScaleType = 3;
        public static final int GenericDraweeView_retryImage = 4;
        public static final int GenericDraweeView_retryImageScaleType = 5;
        public static final int GenericDraweeView_failureImage = 6;
        public static final int GenericDraweeView_failureImageScaleType = 7;
        public static final int GenericDraweeView_progressBarImage = 8;
        public static final int GenericDraweeView_progressBarImageScaleType = 9;
        public static final int GenericDraweeView_progressBarAutoRotateInterval = 10;
        public static final int GenericDraweeView_actualImageScaleType = 11;
        public static final int GenericDraweeView_backgroundImage = 12;
        public static final int GenericDraweeView_overlayImage = 13;
        public static final int GenericDraweeView_pressedStateOverlayImage = 14;
        public static final int GenericDraweeView_roundAsCircle = 15;
        public static final int GenericDraweeView_roundedCornerRadius = 16;
        public static final int GenericDraweeView_roundTopLeft = 17;
        public static final int GenericDraweeView_roundTopRight = 18;
        public static final int GenericDraweeView_roundBottomRight = 19;
        public static final int GenericDraweeView_roundBottomLeft = 20;
        public static final int GenericDraweeView_roundWithOverlayColor = 21;
        public static final int GenericDraweeView_roundingBorderWidth = 22;
        public static final int GenericDraweeView_roundingBorderColor = 23;
        public static final int GenericDraweeView_roundingBorderPadding = 24;

        public static final int[] MoreActionView = new int[]{
                0x7F010043, 0x7F010044, 0x7F010045
        };
        public static final int MoreActionView_more_action_dot_radius = 0;
        public static final int MoreActionView_more_action_dot_span = 1;
        public static final int MoreActionView_more_action_dot_color = 2;

        public static final int[] MyRadioButton = new int[]{
                0x7F010046, 0x7F010047, 0x7F010048, 0x7F010049,
                0x7F01004A
        };
        public static final int MyRadioButton_drawableSize = 0;
        public static final int MyRadioButton_drawableTop = 1;
        public static final int MyRadioButton_drawableLeft = 2;
        public static final int MyRadioButton_drawableRight = 3;
        public static final int MyRadioButton_drawableBottom = 4;

        public static final int[] PercentLayout_Layout = new int[]{
                0x7F01004B, 0x7F01004C, 0x7F01004D, 0x7F01004E,
                0x7F01004F, 0x7F010050, 0x7F010051, 0x7F010052,
                0x7F010053
        };
        public static final int PercentLayout_Layout_layout_widthPercent = 0;
        public static final int PercentLayout_Layout_layout_heightPercent = 1;
        public static final int PercentLayout_Layout_layout_marginPercent = 2;
        public static final int PercentLayout_Layout_layout_marginLeftPercent = 3;
        public static final int PercentLayout_Layout_layout_marginTopPercent = 4;
        public static final int PercentLayout_Layout_layout_marginRightPercent = 5;
        public static final int PercentLayout_Layout_layout_marginBottomPercent = 6;
        public static final int PercentLayout_Layout_layout_marginStartPercent = 7;
        public static final int PercentLayout_Layout_layout_marginEndPercent = 8;

        public static final int[] PtrClassicHeader = new int[]{
                0x7F010054
        };
        public static final int PtrClassicHeader_ptr_rotate_ani_time = 0;

        public static final int[] PtrFrameLayout = new int[]{
                0x7F010055, 0x7F010056, 0x7F010057, 0x7F010058,
                0x7F010059, 0x7F01005A, 0x7F01005B, 0x7F01005C
        };
        public static final int PtrFrameLayout_ptr_header = 0;
        public static final int PtrFrameLayout_ptr_content = 1;
        public static final int PtrFrameLayout_ptr_resistance = 2;
        public static final int PtrFrameLayout_ptr_ratio_of_header_height_to_refresh = 3;
        public static final int PtrFrameLayout_ptr_duration_to_close = 4;
        public static final int PtrFrameLayout_ptr_duration_to_close_header = 5;
        public static final int PtrFrameLayout_ptr_pull_to_fresh = 6;
        public static final int PtrFrameLayout_ptr_keep_header_when_refresh = 7;

        public static final int[] PullToRefresh = new int[]{
                0x7F01005D, 0x7F01005E, 0x7F01005F, 0x7F010060,
                0x7F010061, 0x7F010062, 0x7F010063, 0x7F010064,
                0x7F010065, 0x7F010066, 0x7F010067, 0x7F010068,
                0x7F010069, 0x7F01006A, 0x7F01006B, 0x7F01006C,
                0x7F01006D, 0x7F01006E, 0x7F01006F
        };
        public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
        public static final int PullToRefresh_ptrHeaderBackground = 1;
        public static final int PullToRefresh_ptrHeaderTextColor = 2;
        public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
        public static final int PullToRefresh_ptrMode = 4;
        public static final int PullToRefresh_ptrShowIndicator = 5;
        public static final int PullToRefresh_ptrDrawable = 6;
        public static final int PullToRefresh_ptrDrawableStart = 7;
        public static final int PullToRefresh_ptrDrawableEnd = 8;
        public static final int PullToRefresh_ptrOverScroll = 9;
        public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
        public static final int PullToRefresh_ptrAnimationStyle = 12;
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
        public static final int PullToRefresh_ptrAdapterViewBackground = 16;
        public static final int PullToRefresh_ptrDrawableTop = 17;
        public static final int PullToRefresh_ptrDrawableBottom = 18;

        public static final int[] RoundProgressBar = new int[]{
                0x7F010070, 0x7F010071, 0x7F010072, 0x7F010073,
                0x7F010074, 0x7F010075, 0x7F010076, 0x7F010077,
                0x7F010078, 0x7F010079
        };
        public static final int RoundProgressBar_roundColor = 0;
        public static final int RoundProgressBar_roundProgressColor = 1;
        public static final int RoundProgressBar_roundWidth = 2;
        public static final int RoundProgressBar_textScoreColor = 3;
        public static final int RoundProgressBar_textScoreSize = 4;
        public static final int RoundProgressBar_textNumColor = 5;
        public static final int RoundProgressBar_textNumSize = 6;
        public static final int RoundProgressBar_max = 7;
        public static final int RoundProgressBar_textIsDisplayable = 8;
        public static final int RoundProgressBar_style = 9;

        public static final int[] ScrollHeaderFrame = new int[]{
                0x7F01007A, 0x7F01007B, 0x7F01007C, 0x7F01007D
        };
        public static final int ScrollHeaderFrame_scrollheaderframe_header = 0;
        public static final int ScrollHeaderFrame_scrollheaderframe_conent_container = 1;
        public static final int ScrollHeaderFrame_scrollheaderframe_footer = 2;
        public static final int ScrollHeaderFrame_scrollheaderframe_disable = 3;

        public static final int[] SliderBanner = new int[]{
                0x7F01007E, 0x7F01007F, 0x7F010080
        };
        public static final int SliderBanner_slider_banner_indicator = 0;
        public static final int SliderBanner_slider_banner_pager = 1;
        public static final int SliderBanner_slider_banner_time_interval = 2;

        public static final int[] ViewPageIndexPointView = new int[]{
                0x7F010081, 0x7F010082, 0x7F010083, 0x7F010084,
                0x7F010085
        };
        public static final int ViewPageIndexPointView_size = 0;
        public static final int ViewPageIndexPointView_margin = 1;
        public static final int ViewPageIndexPointView_height = 2;
        public static final int ViewPageIndexPointView_selectDrawable = 3;
        public static final int ViewPageIndexPointView_defaultDrawable = 4;
    }

    public static final class xml {
        public static final int cmbkb_number = 0x7F050000;
        public static final int cmbkb_number_symbols = 0x7F050001;
        public static final int cmbkb_number_with_change = 0x7F050002;
        public static final int cmbkb_number_with_dot = 0x7F050003;
        public static final int cmbkb_number_with_x = 0x7F050004;
        public static final int cmbkb_qwerty = 0x7F050005;
        public static final int cmbkb_symbols = 0x7F050006;
    }

    public static final class style {
        public static final int AnimBottom = 0x7F080005;
        public static final int AnimFade = 0x7F080006;
        public static final int AnimFade2 = 0x7F080007;
        public static final int AnimHead = 0x7F080008;
        public static final int AnimTop = 0x7F080009;
        public static final int AnimTop2 = 0x7F08000A;
        public static final int Anim_style = 0x7F08000B;
        public static final int Anim_style2 = 0x7F080000;
        public static final int AppBaseTheme = 0x7F080001;
        public static final int AppTheme = 0x7F08000C;
        public static final int CMBAnimBottom = 0x7F08000D;
        public static final int CmbDialogStyle = 0x7F08000E;
        public static final int CmbDialogStyleBottom = 0x7F08000F;
        public static final int CmbDialogStyleBottomDark = 0x7F080010;
        public static final int CommonDialog = 0x7F080011;
        public static final int CubeTheme_NoBackground = 0x7F080012;
        public static final int CubeTheme_NoTitleFullScreen = 0x7F080013;
        public static final int CubeTheme_NoWindowAniAndNoTitle = 0x7F080014;
        public static final int CustomProgressDialog = 0x7F080015;
        public static final int FullBleedTheme = 0x7F080004;
        public static final int HeadScale = 0x7F080016;
        public static final int MyAlertDialog = 0x7F080017;
        public static final int MyDateDialog = 0x7F080018;
        public static final int MyDialogStyle = 0x7F080019;
        public static final int MyDialogStyleBottom = 0x7F08001A;
        public static final int MyDialogStyleTop = 0x7F08001B;
        public static final int MyLoadingDialog = 0x7F08001C;
        public static final int MySelectDialog = 0x7F08001D;
        public static final int MySelectPhotoDialog = 0x7F08001E;
        public static final int bottom_line_edit_text_style = 0x7F08001F;
        public static final int bottom_text = 0x7F080020;
        public static final int btnSelected = 0x7F080021;
        public static final int chat_content_date_style = 0x7F080022;
        public static final int chat_text_date_style = 0x7F080023;
        public static final int chat_text_name_style = 0x7F080024;
        public static final int devide_line_eee = 0x7F080025;
        public static final int horizontal_slide = 0x7F080002;
        public static final int mProgress_horizontal = 0x7F080026;
        public static final int mProgress_horizontal_webview = 0x7F080027;
        public static final int mediaview = 0x7F080028;
        public static final int nornal_style = 0x7F080003;
        public static final int text_size_big = 0x7F080029;
        public static final int text_size_middle = 0x7F08002A;
        public static final int text_size_small = 0x7F08002B;
        public static final int text_size_verysmall = 0x7F08002C;
    }

    public static final class string {
        public static final int Add_a_button_was_clicked = 0x7F09000E;
        public static final int Add_a_friend = 0x7F09000F;
        public static final int Add_group_members_fail = 0x7F090010;
        public static final int Agree_with_failure = 0x7F090011;
        public static final int Agreed_to_your_group_chat_application = 0x7F090012;
        public static final int Application_and_notify = 0x7F090013;
        public static final int Apply_to_the_group_of = 0x7F090014;
        public static final int Are_agree_with = 0x7F090015;
        public static final int Are_connected_to_each_other = 0x7F090016;
        public static final int Are_logged_out = 0x7F090017;
        public static final int Are_moving_to_blacklist = 0x7F090018;
        public static final int Are_removed = 0x7F090019;
        public static final int Cant_chat_with_yourself = 0x7F09001A;
        public static final int Change_the_group_name = 0x7F09001B;
        public static final int Confirm_password_cannot_be_empty = 0x7F09001C;
        public static final int Connection_failure = 0x7F09001D;
        public static final int Current_version = 0x7F09001E;
        public static final int Delete_failed = 0x7F09001F;
        public static final int Delete_the_contact = 0x7F090020;
        public static final int Did_not_download = 0x7F090021;
        public static final int Dissolve_group_chat_tofail = 0x7F090022;
        public static final int Download_the_pictures = 0x7F090023;
        public static final int Download_the_pictures_new = 0x7F090024;
        public static final int Empty_the_chat_record = 0x7F090025;
        public static final int Exit_the_group_chat = 0x7F090026;
        public static final int Exit_the_group_chat_failure = 0x7F090027;
        public static final int Failed_to_create_groups = 0x7F090028;
        public static final int Failed_to_download_file = 0x7F090029;
        public static final int Failed_to_get_group_chat_information = 0x7F09002A;
        public static final int Failed_to_join_the_group_chat = 0x7F09002B;
        public static final int File_does_not_exist = 0x7F09002C;
        public static final int Group_chat = 0x7F09002D;
        public static final int Group_chat_information = 0x7F09002E;
        public static final int Group_chat_profile = 0x7F09002F;
        public static final int Group_name_cannot_be_empty = 0x7F090030;
        public static final int Group_of_Lord = 0x7F090031;
        public static final int Hands_free = 0x7F090032;
        public static final int Has_agreed_to = 0x7F090033;
        public static final int Has_agreed_to_your_friend_request = 0x7F090034;
        public static final int Has_been_cancelled = 0x7F090035;
        public static final int Has_refused_to = 0x7F090036;
        public static final int Have_downloaded = 0x7F090037;
        public static final int In_the_call = 0x7F090038;
        public static final int Into_the_blacklist = 0x7F090039;
        public static final int Introduction = 0x7F09003A;
        public static final int Invite_you_to_join_a_group_chat = 0x7F09003B;
        public static final int Is_download_voice_click_later = 0x7F09003C;
        public static final int Is_landing = 0x7F09003D;
        public static final int Is_moved_into_blacklist = 0x7F09003E;
        public static final int Is_not_yet_connected_to_the_server = 0x7F09003F;
        public static final int Is_sending_a_request = 0x7F090040;
        public static final int Is_the_registered = 0x7F090041;
        public static final int Is_to_create_a_group_chat = 0x7F090042;
        public static final int Is_unblock = 0x7F090043;
        public static final int Join_the_group_chat = 0x7F090044;
        public static final int Log_Upload_failed = 0x7F090045;
        public static final int Log_uploaded_successfully = 0x7F090046;
        public static final int Login_failed = 0x7F090047;
        public static final int Logoff_notification = 0x7F090048;
        public static final int Making_sure_your_location = 0x7F090049;
        public static final int Modify_the_group_name_successful = 0x7F09004A;
        public static final int Move_into_blacklist_failure = 0x7F09004B;
        public static final int Move_into_blacklist_success = 0x7F09004C;
        public static final int Move_into_the_blacklist_new = 0x7F09004D;
        public static final int Network_error = 0x7F09004E;
        public static final int Not_Set = 0x7F09004F;
        public static final int Open_group_chat = 0x7F090050;
        public static final int Open_group_members_invited = 0x7F090051;
        public static final int Open_the_equipment_failure = 0x7F090052;
        public static final int Password_cannot_be_empty = 0x7F090053;
        public static final int Please_enter_a_username = 0x7F090054;
        public static final int Recording_without_permission = 0x7F090055;
        public static final int Refused = 0x7F090056;
        public static final int Registered_successfully = 0x7F090057;
        public static final int Registration_failed = 0x7F090058;
        public static final int Remove_the_notification = 0x7F090059;
        public static final int Removed_from_the_failure = 0x7F09005A;
        public static final int Request_add_buddy_failure = 0x7F09005B;
        public static final int Request_to_add_you_as_a_friend = 0x7F09005C;
        public static final int Request_to_join = 0x7F09005D;
        public static final int Select_the_contact = 0x7F09005E;
        public static final int Send_the_following_pictures = 0x7F09005F;
        public static final int Send_voice_need_sdcard_support = 0x7F090060;
        public static final int Shielding_of_the_message = 0x7F090061;
        public static final int The_delete_button_is_clicked = 0x7F090062;
        public static final int The_file_is_not_greater_than_10_m = 0x7F090063;
        public static final int The_new_group_chat = 0x7F090064;
        public static final int The_other_is_hang_up = 0x7F090065;
        public static final int The_other_is_not_online = 0x7F090066;
        public static final int The_other_is_on_the_phone = 0x7F090067;
        public static final int The_other_is_on_the_phone_please = 0x7F090068;
        public static final int The_other_party_did_not_answer = 0x7F090069;
        public static final int The_other_party_did_not_answer_new = 0x7F09006A;
        public static final int The_other_party_has_refused_to = 0x7F09006B;
        public static final int The_other_party_is_not_online = 0x7F09006C;
        public static final int The_other_party_refused_to_accept = 0x7F09006D;
        public static final int course_address_hint = 0x7f0902e5;
        public static final int customer_general = 0x7f0902e6;
        public static final int customer_teacher = 0x7f0902e7;
        public static final int hint_address_input = 0x7f0902e8;
        public static final int hint_getuser_error = 0x7f0902e9;
        public static final int hint_http_timeout = 0x7f0902ea;
        public static final int hint_server_error = 0x7f0902eb;
        public static final int home_number = 0x7f0902ec;
        public static final int login_hint_password = 0x7f0902ed;
        public static final int login_hint_phoneempty = 0x7f0902ee;
        public static final int login_hint_phoneerror = 0x7f0902ef;
        public static final int my_man = 0x7f0902f0;
        public static final int my_woman = 0x7f0902f1;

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

	public static final class raw {
		public static final int guidevideo=0x7f060000;
		public static final int skwystudent=0x7f060001;
		public static final int smssdk_pydb=0x7f060002;
	}

	public final static class layout {
		public static final int activity_aboutus = 0x7f030000;
		public static final int activity_activitywebdetial = 0x7f030001;
		public static final int activity_addnewaddress = 0x7f030002;
		public static final int activity_addshoppingaddress = 0x7f030003;
		public static final int activity_alllessonlist = 0x7f030004;
		public static final int activity_applyrefund = 0x7f030005;
		public static final int activity_articlelist = 0x7f030006;
		public static final int activity_baidumap = 0x7f030007;
		public static final int activity_buyteachercourse = 0x7f030008;
		public static final int activity_cancelclass = 0x7f030009;
		public static final int activity_chat = 0x7f03000a;
		public static final int activity_city = 0x7f03000b;
		public static final int activity_classdetail = 0x7f03000c;
		public static final int activity_classhelperdetail = 0x7f03000d;
		public static final int activity_classhelpersecond = 0x7f03000e;
		public static final int activity_cmbpay = 0x7f03000f;
		public static final int activity_commentclasstable = 0x7f030010;
		public static final int activity_commentcomplete = 0x7f030011;
		public static final int activity_commentitem = 0x7f030012;
		public static final int activity_course = 0x7f030013;
		public static final int activity_coursedetail = 0x7f030014;
		public static final int activity_experiencelist = 0x7f030015;
		public static final int activity_feedback = 0x7f030016;
		public static final int activity_forgetpassword = 0x7f030017;
		public static final int activity_getmanulteacher = 0x7f030018;
		public static final int activity_getnewteacherlist = 0x7f030019;
		public static final int activity_getteacher = 0x7f03001a;
		public static final int activity_guide = 0x7f03001b;
		public static final int activity_guidemedia = 0x7f03001c;
		public static final int activity_hotactivitylist = 0x7f03001d;
		public static final int activity_informationdetial = 0x7f03001e;
		public static final int activity_informationlist = 0x7f03001f;
		public static final int activity_informationmore = 0x7f030020;
		public static final int activity_lecturelist = 0x7f030021;
		public static final int activity_line = 0x7f030022;
		public static final int activity_loading = 0x7f030023;
		public static final int activity_login = 0x7f030024;
		public static final int activity_main = 0x7f030025;
		public static final int activity_media = 0x7f030026;
		public static final int activity_messagedetail = 0x7f030027;
		public static final int activity_modifypassword = 0x7f030028;
		public static final int activity_moreinfomation2 = 0x7f030029;
		public static final int activity_myaccount = 0x7f03002a;
		public static final int activity_myactivityorderdetial = 0x7f03002b;
		public static final int activity_myaddresslist = 0x7f03002c;
		public static final int activity_mycoupon = 0x7f03002d;
		public static final int activity_mycourse = 0x7f03002e;
		public static final int activity_myinfoedit = 0x7f03002f;
		public static final int activity_mylectureorderdetail = 0x7f030030;
		public static final int activity_mymessage = 0x7f030031;
		public static final int activity_mymessagelist = 0x7f030032;
		public static final int activity_myorder = 0x7f030033;
		public static final int activity_myorderdetail = 0x7f030034;
		public static final int activity_myother = 0x7f030035;
		public static final int activity_myproductdetail = 0x7f030036;
		public static final int activity_myrecharge = 0x7f030037;
		public static final int activity_mystudy = 0x7f030038;
		public static final int activity_myteacher = 0x7f030039;
		public static final int activity_nearbymap = 0x7f03003a;
		public static final int activity_payactivity = 0x7f03003b;
		public static final int activity_register = 0x7f03003c;
		public static final int activity_registercomplete = 0x7f03003d;
		public static final int activity_registerdetial = 0x7f03003e;
		public static final int activity_registerpassword = 0x7f03003f;
		public static final int activity_schoollist = 0x7f030040;
		public static final int activity_search = 0x7f030041;
		public static final int activity_searchteacherresult = 0x7f030042;
		public static final int activity_selectcity = 0x7f030043;
		public static final int activity_selectcourse = 0x7f030044;
		public static final int activity_shoppingaddresslist = 0x7f030045;
		public static final int activity_submitorder = 0x7f030046;
		public static final int activity_subscribecourse = 0x7f030047;
		public static final int activity_teachercommentlist = 0x7f030048;
		public static final int activity_teacherdetial = 0x7f030049;
		public static final int activity_teacherdirect = 0x7f03004a;
		public static final int activity_teacherhelp = 0x7f03004b;
		public static final int activity_teachersearchresult = 0x7f03004c;
		public static final int activity_title = 0x7f03004d;
		public static final int activity_transactionslist = 0x7f03004e;
		public static final int activity_usecouponlist = 0x7f03004f;
		public static final int activity_viewcomment = 0x7f030050;
		public static final int activity_weblist = 0x7f030051;
		public static final int activity_webpay = 0x7f030052;
		public static final int activity_webview = 0x7f030053;
		public static final int activity_webviewforinvited = 0x7f030054;
		public static final int activiy_payfail = 0x7f030055;
		public static final int activiy_payover = 0x7f030056;
		public static final int cmbkeyboard = 0x7f030057;
		public static final int controllerplaying = 0x7f030058;
		public static final int cube_mints_base_block_menu_item = 0x7f030059;
		public static final int cube_mints_base_content_frame_with_title_header = 0x7f03005a;
		public static final int cube_mints_base_fragment_block_menu = 0x7f03005b;
		public static final int cube_mints_base_header_bar_title = 0x7f03005c;
		public static final int cube_mints_base_list_menu_item = 0x7f03005d;
		public static final int cube_mints_update_notify = 0x7f03005e;
		public static final int cube_ptr_classic_default_header = 0x7f03005f;
		public static final int cube_ptr_simple_loading = 0x7f030060;
		public static final int cube_views_load_more_default_footer = 0x7f030061;
		public static final int dialog_loading = 0x7f030062;
		public static final int dialog_photo = 0x7f030063;
		public static final int dialog_select = 0x7f030064;
		public static final int dialog_showmsg = 0x7f030065;
		public static final int ease_activity_baidumap = 0x7f030066;
		public static final int ease_activity_show_big_image = 0x7f030067;
		public static final int ease_activity_show_file = 0x7f030068;
		public static final int ease_alert_dialog = 0x7f030069;
		public static final int ease_chat_menu_item = 0x7f03006a;
		public static final int ease_chat_message_list = 0x7f03006b;
		public static final int ease_commom_back_btn = 0x7f03006c;
		public static final int ease_conversation_item = 0x7f03006d;
		public static final int ease_emojicon = 0x7f03006e;
		public static final int ease_expression_gridview = 0x7f03006f;
		public static final int ease_fragment_chat = 0x7f030070;
		public static final int ease_fragment_contact_list = 0x7f030071;
		public static final int ease_fragment_conversation_list = 0x7f030072;
		public static final int ease_layout_chat_primary_menu = 0x7f030073;
		public static final int ease_layout_emojicon_menu = 0x7f030074;
		public static final int ease_row_big_expression = 0x7f030075;
		public static final int ease_row_chat_history = 0x7f030076;
		public static final int ease_row_contact = 0x7f030077;
		public static final int ease_row_expression = 0x7f030078;
		public static final int ease_row_received_bigexpression = 0x7f030079;
		public static final int ease_row_received_file = 0x7f03007a;
		public static final int ease_row_received_location = 0x7f03007b;
		public static final int ease_row_received_message = 0x7f03007c;
		public static final int ease_row_received_picture = 0x7f03007d;
		public static final int ease_row_received_video = 0x7f03007e;
		public static final int ease_row_received_video_call = 0x7f03007f;
		public static final int ease_row_received_voice = 0x7f030080;
		public static final int ease_row_received_voice_call = 0x7f030081;
		public static final int ease_row_sent_bigexpression = 0x7f030082;
		public static final int ease_row_sent_file = 0x7f030083;
		public static final int ease_row_sent_location = 0x7f030084;
		public static final int ease_row_sent_message = 0x7f030085;
		public static final int ease_row_sent_picture = 0x7f030086;
		public static final int ease_row_sent_video = 0x7f030087;
		public static final int ease_row_sent_video_call = 0x7f030088;
		public static final int ease_row_sent_voice = 0x7f030089;
		public static final int ease_row_sent_voice_call = 0x7f03008a;
		public static final int ease_scroll_tab_item = 0x7f03008b;
		public static final int ease_search_bar = 0x7f03008c;
		public static final int ease_search_bar_with_padding = 0x7f03008d;
		public static final int ease_showvideo_activity = 0x7f03008e;
		public static final int ease_widget_chat_input_menu = 0x7f03008f;
		public static final int ease_widget_chat_primary_menu = 0x7f030090;
		public static final int ease_widget_contact_list = 0x7f030091;
		public static final int ease_widget_emojicon = 0x7f030092;
		public static final int ease_widget_emojicon_tab_bar = 0x7f030093;
		public static final int ease_widget_switch_button = 0x7f030094;
		public static final int ease_widget_title_bar = 0x7f030095;
		public static final int ease_widget_voice_recorder = 0x7f030096;
		public static final int file_list_item = 0x7f030097;
		public static final int footbar_layout = 0x7f030098;
		public static final int fragment_find = 0x7f030099;
		public static final int fragment_homepage = 0x7f03009a;
		public static final int fragment_my = 0x7f03009b;
		public static final int fragment_schedule = 0x7f03009c;
		public static final int getui_notification = 0x7f03009d;
		public static final int gridview_certificate = 0x7f03009e;
		public static final int gridview_childrencategory = 0x7f03009f;
		public static final int gridview_class = 0x7f0300a0;
		public static final int gridview_findbanner = 0x7f0300a1;
		public static final int gridview_hotlecture = 0x7f0300a2;
		public static final int gridview_lesson = 0x7f0300a3;
		public static final int gridview_mystudydetial = 0x7f0300a4;
		public static final int gridview_photo = 0x7f0300a5;
		public static final int gridview_product = 0x7f0300a6;
		public static final int gridview_viewphoto = 0x7f0300a7;
		public static final int increment_popup_dialog = 0x7f0300a8;
		public static final int listview_accounttransaction = 0x7f0300a9;
		public static final int listview_categorytopics_homepage = 0x7f0300aa;
		public static final int listview_comment = 0x7f0300ab;
		public static final int listview_course = 0x7f0300ac;
		public static final int listview_coursetime = 0x7f0300ad;
		public static final int listview_experience = 0x7f0300ae;
		public static final int listview_filter = 0x7f0300af;
		public static final int listview_forward = 0x7f0300b0;
		public static final int listview_getteacher = 0x7f0300b1;
		public static final int listview_goods_detail = 0x7f0300b2;
		public static final int listview_historycourse = 0x7f0300b3;
		public static final int listview_hotactivity = 0x7f0300b4;
		public static final int listview_information = 0x7f0300b5;
		public static final int listview_lecture = 0x7f0300b6;
		public static final int listview_lectureorder = 0x7f0300b7;
		public static final int listview_lesson = 0x7f0300b8;
		public static final int listview_lessonlist = 0x7f0300b9;
		public static final int listview_myactivityorder = 0x7f0300ba;
		public static final int listview_myaddresslist = 0x7f0300bb;
		public static final int listview_myclass = 0x7f0300bc;
		public static final int listview_myclassorder = 0x7f0300bd;
		public static final int listview_mycoupon = 0x7f0300be;
		public static final int listview_mycourse = 0x7f0300bf;
		public static final int listview_mymsg = 0x7f0300c0;
		public static final int listview_mystudydetial = 0x7f0300c1;
		public static final int listview_myteacher = 0x7f0300c2;
		public static final int listview_newteacher = 0x7f0300c3;
		public static final int listview_rank = 0x7f0300c4;
		public static final int listview_school = 0x7f0300c5;
		public static final int listview_searchhistory = 0x7f0300c6;
		public static final int listview_searchresult = 0x7f0300c7;
		public static final int listview_searchteacher = 0x7f0300c8;
		public static final int listview_select = 0x7f0300c9;
		public static final int listview_selectcategory = 0x7f0300ca;
		public static final int listview_selectcity = 0x7f0300cb;
		public static final int listview_selectlessoncategory = 0x7f0300cc;
		public static final int listview_selectreason = 0x7f0300cd;
		public static final int listview_shoppingaddresslist = 0x7f0300ce;
		public static final int listview_teacher = 0x7f0300cf;
		public static final int listview_teachercourse = 0x7f0300d0;
		public static final int listview_usecoupon = 0x7f0300d1;
		public static final int notification_inc = 0x7f0300d2;
		public static final int plugin_camera_album = 0x7f0300d3;
		public static final int plugin_camera_gallery = 0x7f0300d4;
		public static final int plugin_camera_select_imageview = 0x7f0300d5;
		public static final int popview_item = 0x7f0300d6;
		public static final int pull_to_refresh_header_horizontal = 0x7f0300d7;
		public static final int pull_to_refresh_header_vertical = 0x7f0300d8;
		public static final int qcloud_player_media_controller = 0x7f0300d9;
		public static final int qcloud_player_select_streams_list_item = 0x7f0300da;
		public static final int qcloud_player_video_root = 0x7f0300db;
		public static final int selector_item = 0x7f0300dc;
		public static final int smssdk_back_verify_dialog = 0x7f0300dd;
		public static final int smssdk_contact_detail_page = 0x7f0300de;
		public static final int smssdk_contact_list_page = 0x7f0300df;
		public static final int smssdk_contacts_listview_item = 0x7f0300e0;
		public static final int smssdk_country_list_page = 0x7f0300e1;
		public static final int smssdk_input_identify_num_page = 0x7f0300e2;
		public static final int smssdk_listview_title_layout = 0x7f0300e3;
		public static final int smssdk_progress_dialog = 0x7f0300e4;
		public static final int smssdk_regist_page = 0x7f0300e5;
		public static final int smssdk_search_title_layout = 0x7f0300e6;
		public static final int smssdk_send_msg_dialog = 0x7f0300e7;
		public static final int smssdk_title_layout = 0x7f0300e8;
		public static final int subtitle_setting_layout = 0x7f0300e9;
		public static final int tb_munion_aditem = 0x7f0300ea;
		public static final int tb_munion_adview = 0x7f0300eb;
		public static final int template_evaluationitem = 0x7f0300ec;
		public static final int umeng_common_download_notification = 0x7f0300ed;
		public static final int umeng_update_dialog = 0x7f0300ee;
		public static final int view_allranklist = 0x7f0300ef;
		public static final int view_bankpromotiondetial = 0x7f0300f0;
		public static final int view_banner = 0x7f0300f1;
		public static final int view_bottomteacher = 0x7f0300f2;
		public static final int view_categorylist = 0x7f0300f3;
		public static final int view_categorytopics_tilte = 0x7f0300f4;
		public static final int view_categorytopics_value = 0x7f0300f5;
		public static final int view_course = 0x7f0300f6;
		public static final int view_coursenum = 0x7f0300f7;
		public static final int view_cycle_viewpager_contet = 0x7f0300f8;
		public static final int view_cycle_viewpager_indicator = 0x7f0300f9;
		public static final int view_defaultloading = 0x7f0300fa;
		public static final int view_experience = 0x7f0300fb;
		public static final int view_filter = 0x7f0300fc;
		public static final int view_findlecture = 0x7f0300fd;
		public static final int view_guide = 0x7f0300fe;
		public static final int view_guidemedia = 0x7f0300ff;
		public static final int view_home_bannercategory = 0x7f030100;
		public static final int view_homepageactivity = 0x7f030101;
		public static final int view_homepagehotteacher = 0x7f030102;
		public static final int view_homepageproduct = 0x7f030103;
		public static final int view_information = 0x7f030104;
		public static final int view_item_itemfilter = 0x7f030105;
		public static final int view_itemfilter = 0x7f030106;
		public static final int view_keyword = 0x7f030107;
		public static final int view_lesson = 0x7f030108;
		public static final int view_lessonselect = 0x7f030109;
		public static final int view_listviewnovalue = 0x7f03010a;
		public static final int view_nearbyitem = 0x7f03010b;
		public static final int view_operation_item = 0x7f03010c;
		public static final int view_orderlist = 0x7f03010d;
		public static final int view_paymentway = 0x7f03010e;
		public static final int view_paytype = 0x7f03010f;
		public static final int view_preregister = 0x7f030110;
		public static final int view_refreshhead = 0x7f030111;
		public static final int view_review = 0x7f030112;
		public static final int view_school = 0x7f030113;
		public static final int view_school_experience = 0x7f030114;
		public static final int view_search_foot = 0x7f030115;
		public static final int view_selectcategory = 0x7f030116;
		public static final int view_selectphoto = 0x7f030117;
		public static final int view_selecttime = 0x7f030118;
		public static final int view_share = 0x7f030119;
		public static final int view_siglereview = 0x7f03011a;
		public static final int view_star = 0x7f03011b;
		public static final int view_starexplain = 0x7f03011c;
		public static final int view_starview = 0x7f03011d;
		public static final int view_teacher = 0x7f03011e;
		public static final int view_text_whiteline = 0x7f03011f;
		public static final int viewpager_items = 0x7f030120;
		public static final int wheel_selecttime = 0x7f030121;
		public static final int wheel_value = 0x7f030122;
	}

	public final static class integer {
		public static final int homepage_article_image_scale_height = 0x7f0c0000;
		public static final int homepage_article_image_scale_width = 0x7f0c0001;
		public static final int homepage_banner_image_scale_height = 0x7f0c0002;
		public static final int homepage_banner_image_scale_width = 0x7f0c0003;
	}

	public final static class id {
		public static final int FILL = 0x7f0b001f;
		public static final int Normal = 0x7f0b0007;
		public static final int Number = 0x7f0b0008;
		public static final int STROKE = 0x7f0b0020;
		public static final int aboutusLayout = 0x7f0b0142;
		public static final int activityLayout = 0x7f0b0100;
		public static final int ad_image = 0x7f0b0393;
		public static final int addCourseTimeLayout = 0x7f0b0177;
		public static final int addNewLayout = 0x7f0b011a;
		public static final int addressLayout = 0x7f0b0051;
		public static final int addresseeLayout = 0x7f0b014a;
		public static final int adjust_button_group = 0x7f0b0381;
		public static final int adjust_display_panel = 0x7f0b035b;
		public static final int adjust_prompt = 0x7f0b0382;
		public static final int albumLayout = 0x7f0b03f6;
		public static final int alert_message = 0x7f0b01f2;
		public static final int alipayLayout = 0x7f0b0154;
		public static final int alipayPromotionLayout = 0x7f0b03ec;
		public static final int allListView = 0x7f0b018e;
		public static final int allSexLayout = 0x7f0b0083;
		public static final int app_logo = 0x7f0b02ae;
		public static final int app_logo_province = 0x7f0b02af;
		public static final int app_name = 0x7f0b02b0;
		public static final int app_name_title = 0x7f0b02ad;
		public static final int app_need_size = 0x7f0b02b3;
		public static final int app_progress = 0x7f0b02b4;
		public static final int app_size = 0x7f0b02b2;
		public static final int app_version = 0x7f0b02b1;
		public static final int articleList = 0x7f0b0047;
		public static final int availableListView = 0x7f0b0121;
		public static final int avatar = 0x7f0b0208;
		public static final int avatar_container = 0x7f0b0207;
		public static final int balanceLayout = 0x7f0b0160;
		public static final int bankCardLayout = 0x7f0b03e5;
		public static final int bankCardPromotionLayout = 0x7f0b03e6;
		public static final int bannerCategoryViewPager = 0x7f0b025a;
		public static final int bannerViewPager = 0x7f0b0259;
		public static final int banner_operation_gridview = 0x7f0b0253;
		public static final int bgLayout = 0x7f0b0308;
		public static final int bmapView = 0x7f0b0049;
		public static final int both = 0x7f0b0016;
		public static final int bottomButtonLayout = 0x7f0b01a5;
		public static final int bottomLayout = 0x7f0b00ba;
		public static final int bottomReFundLayout = 0x7f0b0116;
		public static final int btnAdd = 0x7f0b0057;
		public static final int btnBuy = 0x7f0b005a;
		public static final int btnCancel = 0x7f0b0032;
		public static final int btnClean = 0x7f0b03da;
		public static final int btnComfirm = 0x7f0b03db;
		public static final int btnComment = 0x7f0b0080;
		public static final int btnComplete = 0x7f0b0166;
		public static final int btnConfirm = 0x7f0b0033;
		public static final int btnCustomized = 0x7f0b00a0;
		public static final int btnDelete = 0x7f0b0039;
		public static final int btnExchange = 0x7f0b011e;
		public static final int btnFindTeacher = 0x7f0b00ca;
		public static final int btnGetCode = 0x7f0b00c5;
		public static final int btnGoToLesson = 0x7f0b00c3;
		public static final int btnGotoPay = 0x7f0b0115;
		public static final int btnHasId = 0x7f0b03f1;
		public static final int btnLogin = 0x7f0b00cb;
		public static final int btnMinus = 0x7f0b0055;
		public static final int btnMore = 0x7f0b00d6;
		public static final int btnNext = 0x7f0b0096;
		public static final int btnOutLogin = 0x7f0b0144;
		public static final int btnReFund = 0x7f0b0117;
		public static final int btnRecharge = 0x7f0b00fc;
		public static final int btnRegister = 0x7f0b03f0;
		public static final int btnRelease = 0x7f0b017a;
		public static final int btnSave = 0x7f0b002f;
		public static final int btnSearch = 0x7f0b0169;
		public static final int btnSearchNear = 0x7f0b00d7;
		public static final int btnSendFriend = 0x7f0b00a3;
		public static final int btnStart = 0x7f0b00d9;
		public static final int btnSubmit = 0x7f0b009d;
		public static final int btnSubscribe = 0x7f0b02e2;
		public static final int btnTeacher = 0x7f0b0164;
		public static final int btnViewOrder = 0x7f0b01c8;
		public static final int btn_add = 0x7f0b036a;
		public static final int btn_cancel = 0x7f0b01f3;
		public static final int btn_dialog_cancel = 0x7f0b0360;
		public static final int btn_dialog_ok = 0x7f0b035f;
		public static final int btn_invite = 0x7f0b0365;
		public static final int btn_location_send = 0x7f0b01ed;
		public static final int btn_more = 0x7f0b0239;
		public static final int btn_next = 0x7f0b0378;
		public static final int btn_ok = 0x7f0b01f4;
		public static final int btn_press_to_speak = 0x7f0b0233;
		public static final int btn_send = 0x7f0b023a;
		public static final int btn_set_mode_keyboard = 0x7f0b0232;
		public static final int btn_set_mode_voice = 0x7f0b0231;
		public static final int btn_sounds = 0x7f0b0370;
		public static final int btn_submit = 0x7f0b0372;
		public static final int bubble = 0x7f0b0212;
		public static final int buttonLayout = 0x7f0b02e1;
		public static final int categoryLayout = 0x7f0b003e;
		public static final int categoryTopicsList = 0x7f0b0265;
		public static final int causeFourLayout = 0x7f0b0064;
		public static final int causeOneLayout = 0x7f0b005b;
		public static final int causeThreeLayout = 0x7f0b0061;
		public static final int SKULayout = 0x7f0b040c;
		public static final int btnOpen = 0x7f0b040d;
		public static final int buyLayout = 0x7f0b040e;
		public static final int cancelLayout = 0x7f0b040f;
		public static final int causeTwoLayout = 0x7f0b0410;
		public static final int childList = 0x7f0b0411;
		public static final int classLayout = 0x7f0b0412;
		public static final int classLessonNameLayout = 0x7f0b0413;
		public static final int classOverLayout = 0x7f0b0414;
		public static final int classTableLayout = 0x7f0b0415;
		public static final int classTableTimeLayout = 0x7f0b0416;
		public static final int classicListView = 0x7f0b0417;
		public static final int classingLayout = 0x7f0b0418;
		public static final int clickLayout = 0x7f0b0419;
		public static final int clickView = 0x7f0b041a;
		public static final int closeAlbum = 0x7f0b041b;
		public static final int commentLayout = 0x7f0b041c;
		public static final int commentListView = 0x7f0b041d;
		public static final int commentTeacherLayout = 0x7f0b041e;
		public static final int competenceBar = 0x7f0b041f;
		public static final int contactLayout = 0x7f0b0420;
		public static final int container = 0x7f0b0421;
		public static final int contentLayout = 0x7f0b0422;
		public static final int content_frame = 0x7f0b0423;
		public static final int couponLayout = 0x7f0b0424;
		public static final int couponListView = 0x7f0b0425;
		public static final int courseChildGridView = 0x7f0b0426;
		public static final int courseContentLayout = 0x7f0b0427;
		public static final int courseFatherList = 0x7f0b0428;
		public static final int courseLayout = 0x7f0b0429;
		public static final int courseList = 0x7f0b042a;
		public static final int courseTimeList = 0x7f0b042b;
		public static final int errorLayout = 0x7f0b042c;
		public static final int evaluationGridView = 0x7f0b042d;
		public static final int examLayout = 0x7f0b042e;
		public static final int exchangeLayout = 0x7f0b042f;
		public static final int experienceLayout = 0x7f0b0430;
		public static final int experienceList = 0x7f0b0431;
		public static final int favoriteLayout = 0x7f0b0432;
		public static final int favoriteListView = 0x7f0b0433;
		public static final int fifteenUpLayout = 0x7f0b0434;
		public static final int filterLayout = 0x7f0b0435;
		public static final int findGoodsView = 0x7f0b0436;
		public static final int findnearLayout = 0x7f0b0437;
		public static final int firstLineLayout = 0x7f0b0438;
		public static final int fiveStarLayout = 0x7f0b0439;
		public static final int fiveToTenLayout = 0x7f0b043a;
		public static final int fourStarLayout = 0x7f0b043b;
		public static final int gallery01 = 0x7f0b043c;
		public static final int gallery_back = 0x7f0b043d;
		public static final int goodsPriceBig = 0x7f0b043e;
		public static final int goodsPriceSmall = 0x7f0b043f;
		public static final int gridView = 0x7f0b0440;
		public static final int guideMediaView = 0x7f0b0441;
		public static final int guidePage = 0x7f0b0442;
		public static final int helpLayout = 0x7f0b0443;
		public static final int historyCourseList = 0x7f0b0444;
		public static final int historyLayout = 0x7f0b0445;
		public static final int historyListView = 0x7f0b0446;
		public static final int hotActivityListView = 0x7f0b0447;
		public static final int hotLectureView = 0x7f0b0448;
		public static final int hotTeacherView = 0x7f0b0449;
		public static final int hotTeacherViewPager = 0x7f0b044a;
		public static final int hotecturesGridview = 0x7f0b044b;
		public static final int imgActivity = 0x7f0b044c;
		public static final int imgAlipay = 0x7f0b044d;
		public static final int imgAptitude = 0x7f0b044e;
		public static final int imgBackground = 0x7f0b044f;
		public static final int imgBanner = 0x7f0b0450;
		public static final int imgCategorytopics = 0x7f0b0451;
		public static final int imgClass = 0x7f0b0452;
		public static final int imgClean = 0x7f0b0453;
		public static final int imgCloseSearch = 0x7f0b0454;
		public static final int imgCustPoint = 0x7f0b0455;
		public static final int imgDelete = 0x7f0b0456;
		public static final int imgDirect = 0x7f0b0457;
		public static final int imgDown = 0x7f0b0458;
		public static final int imgExperience = 0x7f0b0459;
		public static final int imgFavorite = 0x7f0b045a;
		public static final int imgFiveStar = 0x7f0b045b;
		public static final int imgFourStar = 0x7f0b045c;
		public static final int imgGoods = 0x7f0b045d;
		public static final int imgHead = 0x7f0b045e;
		public static final int imgHeadBg = 0x7f0b045f;
		public static final int imgIcon = 0x7f0b0460;
		public static final int imgImRedPoint = 0x7f0b0461;
		public static final int imgImageView = 0x7f0b0462;
		public static final int imgItem = 0x7f0b0463;
		public static final int imgLecture = 0x7f0b0464;
		public static final int imgLoading = 0x7f0b0465;
		public static final int imgLocType = 0x7f0b0466;
		public static final int imgLogo = 0x7f0b0467;
		public static final int imgMsg = 0x7f0b0468;
		public static final int imgMsgPoint = 0x7f0b0469;
		public static final int imgOpenAlbum = 0x7f0b046a;
		public static final int imgOther = 0x7f0b046b;
		public static final int imgPacket = 0x7f0b046c;
		public static final int imgPhoto = 0x7f0b046d;
		public static final int imgPointLayout = 0x7f0b046e;
		public static final int imgProduct = 0x7f0b046f;
		public static final int imgRefund = 0x7f0b0470;
		public static final int imgReturn = 0x7f0b0471;
		public static final int imgReturnTitle = 0x7f0b0472;
		public static final int imgRightIcon = 0x7f0b0473;
		public static final int imgSearch = 0x7f0b0474;
		public static final int imgSelectIcon = 0x7f0b0475;
		public static final int imgSex = 0x7f0b0476;
		public static final int imgShare = 0x7f0b0477;
		public static final int imgShareTitle = 0x7f0b0478;
		public static final int imgStar = 0x7f0b0479;
		public static final int imgStar1 = 0x7f0b047a;
		public static final int imgStar2 = 0x7f0b047b;
		public static final int imgStar3 = 0x7f0b047c;
		public static final int imgStar4 = 0x7f0b047d;
		public static final int imgStar5 = 0x7f0b047e;
		public static final int imgStatus = 0x7f0b047f;
		public static final int imgStudent = 0x7f0b0480;
		public static final int imgSuccess = 0x7f0b0481;
		public static final int imgSysRedPoint = 0x7f0b0482;
		public static final int imgTeacher = 0x7f0b0483;
		public static final int imgTeacherIcon = 0x7f0b0484;
		public static final int imgThreeStar = 0x7f0b0485;
		public static final int imgTitle = 0x7f0b0486;
		public static final int imgTitleIcon = 0x7f0b0487;
		public static final int imgTopBarReturn = 0x7f0b0488;
		public static final int imgTopBarShare = 0x7f0b0489;
		public static final int imgTryLesson = 0x7f0b048a;
		public static final int imgType = 0x7f0b048b;
		public static final int imgUnfavorite = 0x7f0b048c;
		public static final int imgUser = 0x7f0b048d;
		public static final int imgVideo = 0x7f0b048e;
		public static final int imgView = 0x7f0b048f;
		public static final int imgWechat = 0x7f0b0490;
		public static final int imgWechatPay = 0x7f0b0491;
		public static final int infoLayout = 0x7f0b0492;
		public static final int informationListView = 0x7f0b0493;
		public static final int initiateLayout = 0x7f0b0494;
		public static final int interestLayout = 0x7f0b0495;
		public static final int intermediateLayout = 0x7f0b0496;
		public static final int introductionLayout = 0x7f0b0497;
		public static final int itemViewPager = 0x7f0b0498;
		public static final int itemsLayout = 0x7f0b0499;
		public static final int itemsPager = 0x7f0b049a;
		public static final int itemsPagerLayout = 0x7f0b049b;
		public static final int juniorLayout = 0x7f0b049c;
		public static final int layoutAddress = 0x7f0b049d;
		public static final int layoutGetCity = 0x7f0b049e;
		public static final int layoutMessage = 0x7f0b049f;
		public static final int layoutNext = 0x7f0b04a0;
		public static final int layoutNote = 0x7f0b04a1;
		public static final int layoutOnline = 0x7f0b04a2;
		public static final int layoutShopping = 0x7f0b04a3;
		public static final int layoutState = 0x7f0b04a4;
		public static final int layoutTeacher = 0x7f0b04a5;
		public static final int layoutTeacherImg = 0x7f0b04a6;
		public static final int lectureList = 0x7f0b04a7;
		public static final int lecturedListView = 0x7f0b04a8;
		public static final int lecturingListView = 0x7f0b04a9;
		public static final int lessonGridView = 0x7f0b04aa;
		public static final int lessonLayout = 0x7f0b04ab;
		public static final int lessonList = 0x7f0b04ac;
		public static final int lessonListView = 0x7f0b04ad;
		public static final int lessonSKULayout = 0x7f0b04ae;
		public static final int lessonedListView = 0x7f0b04af;
		public static final int levelLayout = 0x7f0b04b0;
		public static final int line = 0x7f0b04b1;
		public static final int lineView = 0x7f0b04b2;
		public static final int listSelectCity = 0x7f0b04b3;
		public static final int listView = 0x7f0b04b4;
		public static final int listViewForward = 0x7f0b04b5;
		public static final int listview = 0x7f0b04b6;
		public static final int load_more_list_view_container = 0x7f0b04b7;
		public static final int load_more_list_view_container_all = 0x7f0b04b8;
		public static final int load_more_list_view_container_available = 0x7f0b04b9;
		public static final int load_more_list_view_container_classic = 0x7f0b04ba;
		public static final int load_more_list_view_container_history = 0x7f0b04bb;
		public static final int load_more_list_view_container_lectured = 0x7f0b04bc;
		public static final int load_more_list_view_container_lecturing = 0x7f0b04bd;
		public static final int loadingView = 0x7f0b04be;
		public static final int locTypeLayout = 0x7f0b04bf;
		public static final int loctypeLayout = 0x7f0b04c0;
		public static final int mainLayout = 0x7f0b04c1;
		public static final int manLayout = 0x7f0b04c2;
		public static final int markeLayout = 0x7f0b04c3;
		public static final int moreLayout = 0x7f0b04c4;
		public static final int myAccountLayout = 0x7f0b04c5;
		public static final int myCourseLayout = 0x7f0b04c6;
		public static final int myDiscountLayout = 0x7f0b04c7;
		public static final int myGrid = 0x7f0b04c8;
		public static final int myInfoLayout = 0x7f0b04c9;
		public static final int myInvitationCode = 0x7f0b04ca;
		public static final int myMsgListView = 0x7f0b04cb;
		public static final int myOrderListView = 0x7f0b04cc;
		public static final int myOtherLayout = 0x7f0b04cd;
		public static final int myStudyLayout = 0x7f0b04ce;
		public static final int myStudyListView = 0x7f0b04cf;
		public static final int myTeacherLayout = 0x7f0b04d0;
		public static final int myText = 0x7f0b04d1;
		public static final int newTeacherListView = 0x7f0b04d2;
		public static final int noPromotionLayout = 0x7f0b04d3;
		public static final int noTeacherLayout = 0x7f0b04d4;
		public static final int notFirstLineLayout = 0x7f0b04d5;
		public static final int noteLayout = 0x7f0b04d6;
		public static final int nullLayout = 0x7f0b04d7;
		public static final int operationFifth = 0x7f0b04d8;
		public static final int operationFourth = 0x7f0b04d9;
		public static final int operationFrist = 0x7f0b04da;
		public static final int operationSecond = 0x7f0b04db;
		public static final int operationThird = 0x7f0b04dc;
		public static final int orderLayout = 0x7f0b04dd;
		public static final int otherLayout = 0x7f0b04de;
		public static final int passwordLayout = 0x7f0b04df;
		public static final int payLayout = 0x7f0b04e0;
		public static final int payTimeLayout = 0x7f0b04e1;
		public static final int payTypeAmountLayout = 0x7f0b04e2;
		public static final int payTypeView = 0x7f0b04e3;
		public static final int payedLayout = 0x7f0b04e4;
		public static final int paymentWayView = 0x7f0b04e5;
		public static final int pb_progressbar = 0x7f0b04e6;
		public static final int phoneGridview = 0x7f0b04e7;
		public static final int phoneLayout = 0x7f0b04e8;
		public static final int photoGridView = 0x7f0b04e9;
		public static final int photographLayout = 0x7f0b04ea;
		public static final int placeLayout = 0x7f0b04eb;
		public static final int player = 0x7f0b04ec;
		public static final int popLine = 0x7f0b04ed;
		public static final int priceOneLayout = 0x7f0b04ee;
		public static final int priceThreeLayout = 0x7f0b04ef;
		public static final int priceTwoLayout = 0x7f0b04f0;
		public static final int productGridView = 0x7f0b04f1;
		public static final int professionStar = 0x7f0b04f2;
		public static final int progressBar = 0x7f0b04f3;
		public static final int promotionLayout = 0x7f0b04f4;
		public static final int radGroupLocType = 0x7f0b04f5;
		public static final int radGroupSex = 0x7f0b04f6;
		public static final int radGroupStar = 0x7f0b04f7;
		public static final int radGroupTry = 0x7f0b04f8;
		public static final int radioGroup = 0x7f0b04f9;
		public static final int rdoBtnActivity = 0x7f0b04fa;
		public static final int rdoBtnAlipay = 0x7f0b04fb;
		public static final int rdoBtnAllSex = 0x7f0b04fc;
		public static final int rdoBtnBalance = 0x7f0b04fd;
		public static final int rdoBtnCauseFour = 0x7f0b04fe;
		public static final int rdoBtnCauseOne = 0x7f0b04ff;
		public static final int rdoBtnCauseThree = 0x7f0b0500;
		public static final int rdoBtnCauseTwo = 0x7f0b0501;
		public static final int rdoBtnExam = 0x7f0b0502;
		public static final int rdoBtnFifteenUp = 0x7f0b0503;
		public static final int rdoBtnFind = 0x7f0b0504;
		public static final int rdoBtnFiveToTen = 0x7f0b0505;
		public static final int rdoBtnHomepage = 0x7f0b0506;
		public static final int rdoBtnInitiate = 0x7f0b0507;
		public static final int rdoBtnInterest = 0x7f0b0508;
		public static final int rdoBtnIntermediate = 0x7f0b0509;
		public static final int rdoBtnItem = 0x7f0b050a;
		public static final int rdoBtnJunior = 0x7f0b050b;
		public static final int rdoBtnLevel = 0x7f0b050c;
		public static final int rdoBtnMan = 0x7f0b050d;
		public static final int rdoBtnMy = 0x7f0b050e;
		public static final int rdoBtnPlace = 0x7f0b050f;
		public static final int rdoBtnPriceOne = 0x7f0b0510;
		public static final int rdoBtnPriceThree = 0x7f0b0511;
		public static final int rdoBtnPriceTwo = 0x7f0b0512;
		public static final int rdoBtnSelect = 0x7f0b0513;
		public static final int rdoBtnSenior = 0x7f0b0514;
		public static final int rdoBtnStudenLoc = 0x7f0b0515;
		public static final int rdoBtnTeacherLoc = 0x7f0b0516;
		public static final int rdoBtnTenToFifteen = 0x7f0b0517;
		public static final int rdoBtnWomen = 0x7f0b0518;
		public static final int rdoBtnZeroLevel = 0x7f0b0519;
		public static final int reasonList = 0x7f0b051a;
		public static final int refreshScroll = 0x7f0b051b;
		public static final int remarkLayout = 0x7f0b051c;
		public static final int returnLayout = 0x7f0b051d;
		public static final int reviewsLayout = 0x7f0b051e;
		public static final int rotate_header_scroll_view = 0x7f0b051f;
		public static final int roundPB = 0x7f0b0520;
		public static final int ruleLayout = 0x7f0b0521;
		public static final int schoolList = 0x7f0b0522;
		public static final int schoolsLayout = 0x7f0b0523;
		public static final int scrollView = 0x7f0b0524;
		public static final int searchListView = 0x7f0b0525;
		public static final int selectLayout = 0x7f0b0526;
		public static final int selectList = 0x7f0b0527;
		public static final int selectPhotoView = 0x7f0b0528;
		public static final int seniorLayout = 0x7f0b0529;
		public static final int serviceBar = 0x7f0b052a;
		public static final int serviceStar = 0x7f0b052b;
		public static final int sexLayout = 0x7f0b052c;
		public static final int sex_man = 0x7f0b052d;
		public static final int sex_unlimited = 0x7f0b052e;
		public static final int sex_women = 0x7f0b052f;
		public static final int shareView = 0x7f0b0530;
		public static final int showTitleLayout = 0x7f0b0531;
		public static final int sigleExperienceLayout = 0x7f0b0532;
		public static final int sigleReviewLayout = 0x7f0b0533;
		public static final int sigleSchoolLayout = 0x7f0b0534;
		public static final int starBar = 0x7f0b0535;
		public static final int starLayout = 0x7f0b0536;
		public static final int starViewPager = 0x7f0b0537;
		public static final int star_five = 0x7f0b0538;
		public static final int star_four = 0x7f0b0539;
		public static final int star_three = 0x7f0b053a;
		public static final int star_unlimited = 0x7f0b053b;
		public static final int starsLayout = 0x7f0b053c;
		public static final int statusLayout = 0x7f0b053d;
		public static final int store_house_ptr_frame = 0x7f0b053e;
		public static final int store_house_ptr_frame_all = 0x7f0b053f;
		public static final int store_house_ptr_frame_available = 0x7f0b0540;
		public static final int store_house_ptr_frame_classic = 0x7f0b0541;
		public static final int store_house_ptr_frame_history = 0x7f0b0542;
		public static final int store_house_ptr_frame_lectured = 0x7f0b0543;
		public static final int store_house_ptr_frame_lecturing = 0x7f0b0544;
		public static final int studenLocLayout = 0x7f0b0545;
		public static final int studentCommentLayout = 0x7f0b0546;
		public static final int studentPhotoGridView = 0x7f0b0547;
		public static final int studentTagLayout = 0x7f0b0548;
		public static final int subtitleLayout = 0x7f0b0549;
		public static final int suitableList = 0x7f0b054a;
		public static final int surface_view = 0x7f0b054b;
		public static final int tagLayout = 0x7f0b054c;
		public static final int teacherChildGridView = 0x7f0b054d;
		public static final int teacherCommentLayout = 0x7f0b054e;
		public static final int teacherContentLayout = 0x7f0b054f;
		public static final int teacherCourseList = 0x7f0b0550;
		public static final int teacherFatherList = 0x7f0b0551;
		public static final int teacherHelpLayout = 0x7f0b0552;
		public static final int teacherInfoLayout = 0x7f0b0553;
		public static final int teacherLayout = 0x7f0b0554;
		public static final int teacherListView = 0x7f0b0555;
		public static final int teacherLocLayout = 0x7f0b0556;
		public static final int teacherPhotoGridView = 0x7f0b0557;
		public static final int tenToFifteenLayout = 0x7f0b0558;
		public static final int thread_refundOrder = 0x7f0b0559;
		public static final int threeStarLayout = 0x7f0b055a;
		public static final int timingBar = 0x7f0b055b;
		public static final int timingStar = 0x7f0b055c;
		public static final int titleLayout = 0x7f0b055d;
		public static final int titleLayoutNoScroll = 0x7f0b055e;
		public static final int titleScroll = 0x7f0b055f;
		public static final int titleView = 0x7f0b0560;
		public static final int topBarLayout = 0x7f0b0561;
		public static final int transactionsList = 0x7f0b0562;
		public static final int try_no = 0x7f0b0563;
		public static final int try_unlimited = 0x7f0b0564;
		public static final int try_yes = 0x7f0b0565;
		public static final int txtAccount = 0x7f0b0566;
		public static final int txtActivityName = 0x7f0b0567;
		public static final int txtActivityOrder = 0x7f0b0568;
		public static final int txtActivityTime = 0x7f0b0569;
		public static final int txtAddress = 0x7f0b056a;
		public static final int txtAge = 0x7f0b056b;
		public static final int txtAlipayPay = 0x7f0b056c;
		public static final int txtAlipayPromotion = 0x7f0b056d;
		public static final int txtAll = 0x7f0b056e;
		public static final int txtAmount = 0x7f0b056f;
		public static final int txtAmout = 0x7f0b0570;
		public static final int txtArticleLike = 0x7f0b0571;
		public static final int txtArticleSubtitle = 0x7f0b0572;
		public static final int txtArticleTitle = 0x7f0b0573;
		public static final int txtAssHint = 0x7f0b0574;
		public static final int txtAvailable = 0x7f0b0575;
		public static final int txtAvgScore = 0x7f0b0576;
		public static final int txtBalance = 0x7f0b0577;
		public static final int txtBalanceCourse = 0x7f0b0578;
		public static final int txtBalancePay = 0x7f0b0579;
		public static final int txtBalanceRefund = 0x7f0b057a;
		public static final int txtBankCardNoProMsg = 0x7f0b057b;
		public static final int txtBankCardProMsg = 0x7f0b057c;
		public static final int txtBankPromotion = 0x7f0b057d;
		public static final int txtBirthday = 0x7f0b057e;
		public static final int txtBuy = 0x7f0b057f;
		public static final int txtBuyPrice = 0x7f0b0580;
		public static final int txtCancel = 0x7f0b0581;
		public static final int txtCategory = 0x7f0b0582;
		public static final int txtCategoryName = 0x7f0b0583;
		public static final int txtCategoryTitle = 0x7f0b0584;
		public static final int txtCauseDetial = 0x7f0b0585;
		public static final int txtCauseFour = 0x7f0b0586;
		public static final int txtCauseOne = 0x7f0b0587;
		public static final int txtCauseThree = 0x7f0b0588;
		public static final int txtCauseTwo = 0x7f0b0589;
		public static final int txtCity = 0x7f0b058a;
		public static final int txtClassLessonName = 0x7f0b058b;
		public static final int txtClassLevel = 0x7f0b058c;
		public static final int txtClassName = 0x7f0b058d;
		public static final int txtClassNum = 0x7f0b058e;
		public static final int txtClassPrice = 0x7f0b058f;
		public static final int txtClassTime = 0x7f0b0590;
		public static final int txtClassic = 0x7f0b0591;
		public static final int txtCode = 0x7f0b0592;
		public static final int txtComment = 0x7f0b0593;
		public static final int txtCommentNum = 0x7f0b0594;
		public static final int txtCompetenceScore = 0x7f0b0595;
		public static final int txtCondition = 0x7f0b0596;
		public static final int txtConfirm = 0x7f0b0597;
		public static final int txtContent = 0x7f0b0598;
		public static final int txtCounty = 0x7f0b0599;
		public static final int txtCoupon = 0x7f0b059a;
		public static final int txtCouponAmount = 0x7f0b059b;
		public static final int txtCourseCatogory = 0x7f0b059c;
		public static final int txtCourseName = 0x7f0b059d;
		public static final int txtCourseQty = 0x7f0b059e;
		public static final int txtCourseQtyTotal = 0x7f0b059f;
		public static final int txtCourseType = 0x7f0b05a0;
		public static final int txtCreatTime = 0x7f0b05a1;
		public static final int txtCreattime = 0x7f0b05a2;
		public static final int txtDate = 0x7f0b05a3;
		public static final int txtDateTime = 0x7f0b05a4;
		public static final int txtDay = 0x7f0b05a5;
		public static final int txtDescription = 0x7f0b05a6;
		public static final int txtDistance = 0x7f0b05a7;
		public static final int txtDistanceName = 0x7f0b05a8;
		public static final int txtDomain = 0x7f0b05a9;
		public static final int txtEmpty = 0x7f0b05aa;
		public static final int txtEndTime = 0x7f0b05ab;
		public static final int txtExpress = 0x7f0b05ac;
		public static final int txtFavorite = 0x7f0b05ad;
		public static final int txtFiveStar = 0x7f0b05ae;
		public static final int txtFiveStarPrice = 0x7f0b05af;
		public static final int txtFourStar = 0x7f0b05b0;
		public static final int txtFourStarPrice = 0x7f0b05b1;
		public static final int txtGender = 0x7f0b05b2;
		public static final int txtGetVCode = 0x7f0b05b3;
		public static final int txtGoodsName = 0x7f0b05b4;
		public static final int txtGotoClass = 0x7f0b05b5;
		public static final int txtGotoplace = 0x7f0b05b6;
		public static final int txtHasId = 0x7f0b05b7;
		public static final int txtHashId = 0x7f0b05b8;
		public static final int txtHint = 0x7f0b05b9;
		public static final int txtHistory = 0x7f0b05ba;
		public static final int txtImCustomer = 0x7f0b05bb;
		public static final int txtInputAddr = 0x7f0b05bc;
		public static final int txtInputCode = 0x7f0b05bd;
		public static final int txtInputRecharge = 0x7f0b05be;
		public static final int txtInputRechargeCard = 0x7f0b05bf;
		public static final int txtInstitution = 0x7f0b05c0;
		public static final int txtIntroduction = 0x7f0b05c1;
		public static final int txtInvitationCode = 0x7f0b05c2;
		public static final int txtItem = 0x7f0b05c3;
		public static final int txtItemName = 0x7f0b05c4;
		public static final int txtItemScore = 0x7f0b05c5;
		public static final int txtJoinNum = 0x7f0b05c6;
		public static final int txtJump = 0x7f0b05c7;
		public static final int txtLastComment = 0x7f0b05c8;
		public static final int txtLectureOrder = 0x7f0b05c9;
		public static final int txtLectured = 0x7f0b05ca;
		public static final int txtLecturing = 0x7f0b05cb;
		public static final int txtLesson = 0x7f0b05cc;
		public static final int txtLessonName = 0x7f0b05cd;
		public static final int txtLessonNum = 0x7f0b05ce;
		public static final int txtLessonPrice = 0x7f0b05cf;
		public static final int txtLessonType = 0x7f0b05d0;
		public static final int txtLessoned = 0x7f0b05d1;
		public static final int txtLoc = 0x7f0b05d2;
		public static final int txtLocType = 0x7f0b05d3;
		public static final int txtLocationType = 0x7f0b05d4;
		public static final int txtLoctiontype = 0x7f0b05d5;
		public static final int txtLoctype = 0x7f0b05d6;
		public static final int txtMark = 0x7f0b05d7;
		public static final int txtMessage = 0x7f0b05d8;
		public static final int txtMonth = 0x7f0b05d9;
		public static final int txtMore = 0x7f0b05da;
		public static final int txtMoreLesson = 0x7f0b05db;
		public static final int txtMsgContent = 0x7f0b05dc;
		public static final int txtMsgDate = 0x7f0b05dd;
		public static final int txtMsgNum = 0x7f0b05de;
		public static final int txtMsgTime = 0x7f0b05df;
		public static final int txtMsgTitle = 0x7f0b05e0;
		public static final int txtMsgType = 0x7f0b05e1;
		public static final int txtMyPerformance = 0x7f0b05e2;
		public static final int txtName = 0x7f0b05e3;
		public static final int txtNext = 0x7f0b05e4;
		public static final int txtNote = 0x7f0b05e5;
		public static final int txtNowAddress = 0x7f0b05e6;
		public static final int txtNowComment = 0x7f0b05e7;
		public static final int txtNowPassword = 0x7f0b05e8;
		public static final int txtNullHint = 0x7f0b05e9;
		public static final int txtNum = 0x7f0b05ea;
		public static final int txtNumCourse = 0x7f0b05eb;
		public static final int txtNumDiscount = 0x7f0b05ec;
		public static final int txtOldPrice = 0x7f0b05ed;
		public static final int txtOrder = 0x7f0b05ee;
		public static final int txtOrderNumber = 0x7f0b05ef;
		public static final int txtOther = 0x7f0b05f0;
		public static final int txtOtherTitle = 0x7f0b05f1;
		public static final int txtOverTitle = 0x7f0b05f2;
		public static final int txtOverallScore = 0x7f0b05f3;
		public static final int txtPassword = 0x7f0b05f4;
		public static final int txtPayAmount = 0x7f0b05f5;
		public static final int txtPaytime = 0x7f0b05f6;
		public static final int txtPaytype = 0x7f0b05f7;
		public static final int txtPaytypeName = 0x7f0b05f8;
		public static final int txtPhone = 0x7f0b05f9;
		public static final int txtPrice = 0x7f0b05fa;
		public static final int txtProductName = 0x7f0b05fb;
		public static final int txtProductPrice = 0x7f0b05fc;
		public static final int txtProfessionScore = 0x7f0b05fd;
		public static final int txtPromotion = 0x7f0b05fe;
		public static final int txtQty = 0x7f0b05ff;
		public static final int txtRePassword = 0x7f0b0600;
		public static final int txtRealName = 0x7f0b0601;
		public static final int txtRecharge = 0x7f0b0602;
		public static final int txtRechargeActivity = 0x7f0b0603;
		public static final int txtRechargeCard = 0x7f0b0604;
		public static final int txtRedPoint = 0x7f0b0605;
		public static final int txtRefund = 0x7f0b0606;
		public static final int txtRegister = 0x7f0b0607;
		public static final int txtRemark = 0x7f0b0608;
		public static final int txtResetPassword = 0x7f0b0609;
		public static final int txtRestriction = 0x7f0b060a;
		public static final int txtRule = 0x7f0b060b;
		public static final int txtSave = 0x7f0b060c;
		public static final int txtSearch = 0x7f0b060d;
		public static final int txtSearchBtn = 0x7f0b060e;
		public static final int txtSend = 0x7f0b060f;
		public static final int txtServiceLevelScore = 0x7f0b0610;
		public static final int txtServiceLoc = 0x7f0b0611;
		public static final int txtServiceScore = 0x7f0b0612;
		public static final int txtSex = 0x7f0b0613;
		public static final int txtShortDescription = 0x7f0b0614;
		public static final int txtSold = 0x7f0b0615;
		public static final int txtSource = 0x7f0b0616;
		public static final int txtSrotOrder = 0x7f0b0617;
		public static final int txtStar = 0x7f0b0618;
		public static final int txtStarExplain = 0x7f0b0619;
		public static final int txtStarName = 0x7f0b061a;
		public static final int txtStarTime = 0x7f0b061b;
		public static final int txtState = 0x7f0b061c;
		public static final int txtStatus = 0x7f0b061d;
		public static final int txtStatusNum = 0x7f0b061e;
		public static final int txtStudentComment = 0x7f0b061f;
		public static final int txtStudentLoc = 0x7f0b0620;
		public static final int txtStudentName = 0x7f0b0621;
		public static final int txtStudentgo = 0x7f0b0622;
		public static final int txtStudynum = 0x7f0b0623;
		public static final int txtSubmite = 0x7f0b0624;
		public static final int txtSubtitle = 0x7f0b0625;
		public static final int txtSubtitle_pick = 0x7f0b0626;
		public static final int txtTag = 0x7f0b0627;
		public static final int txtTeacher = 0x7f0b0628;
		public static final int txtTeacherAge = 0x7f0b0629;
		public static final int txtTeacherCatogory = 0x7f0b062a;
		public static final int waitPayLayout = 0x7f0b062b;
		public static final int zeroLevelLayout = 0x7f0b062c;
        public static final int txtTeacherClassOne=0x7f0b0406;
        public static final int txtTeacherClassTwo=0x7f0b040a;
        public static final int txtTeacherDescriptionOne=0x7f0b0407;
        public static final int txtTeacherDescriptionTwo=0x7f0b040b;
        public static final int txtTeacherGo=0x7f0b03b0;
        public static final int txtTeacherLessons=0x7f0b0192;
        public static final int txtTeacherLoc=0x7f0b004e;
        public static final int txtTeacherName=0x7f0b007d;
        public static final int txtTeacherOne=0x7f0b0405;
        public static final int txtTeacherTag=0x7f0b02ec;
        public static final int txtTeacherTwo=0x7f0b0409;
        public static final int txtTeatherName=0x7f0b02fc;
        public static final int txtTest=0x7f0b02e6;
        public static final int txtThreeStar=0x7f0b00ac;
        public static final int txtThreeStarPrice=0x7f0b00ae;
        public static final int txtTime=0x7f0b02dd;
        public static final int txtTiming=0x7f0b01bf;
        public static final int txtTimingScore=0x7f0b0186;
        public static final int txtTitle=0x7f0b0040;
        public static final int txtTopBarTitle=0x7f0b01a2;
        public static final int txtTopReviews=0x7f0b03fb;
        public static final int txtTotleAmount=0x7f0b01c5;
        public static final int txtTotleAmout=0x7f0b0108;
        public static final int txtTransactions=0x7f0b00f6;
        public static final int txtType=0x7f0b007e;
        public static final int txtUnfavorite=0x7f0b0315;
        public static final int txtUserAddress=0x7f0b014d;
        public static final int txtUserName=0x7f0b014b;
        public static final int txtUserPhone=0x7f0b014c;
        public static final int txtUserProtocol=0x7f0b0145;
        public static final int txtVCode=0x7f0b03ee;
        public static final int txtVesion=0x7f0b013d;
        public static final int txtVideoMark=0x7f0b0179;
        public static final int txtView=0x7f0b0344;
        public static final int txtViewTime=0x7f0b0175;
        public static final int txtWaitTitle=0x7f0b0069;
        public static final int txtWechatPromotion=0x7f0b03eb;
        public static final int txtYear=0x7f0b0311;
        public static final int txtfavorite=0x7f0b015a;
        public static final int type_studentloc=0x7f0b03d0;
        public static final int type_teacherloc=0x7f0b03d1;
        public static final int type_unlimited=0x7f0b03cf;
        public static final int umeng_common_icon_view=0x7f0b039b;
        public static final int umeng_common_notification=0x7f0b039f;
        public static final int umeng_common_notification_controller=0x7f0b039c;
        public static final int umeng_common_progress_bar=0x7f0b03a2;
        public static final int umeng_common_progress_text=0x7f0b03a1;
        public static final int umeng_common_rich_notification_cancel=0x7f0b039e;
        public static final int umeng_common_rich_notification_continue=0x7f0b039d;
        public static final int umeng_common_title=0x7f0b03a0;
        public static final int umeng_update_content=0x7f0b03a6;
        public static final int umeng_update_frame=0x7f0b03a3;
        public static final int umeng_update_id_cancel=0x7f0b03a9;
        public static final int umeng_update_id_check=0x7f0b03a7;
        public static final int umeng_update_id_close=0x7f0b03a5;
        public static final int umeng_update_id_ignore=0x7f0b03aa;
        public static final int umeng_update_id_ok=0x7f0b03a8;
        public static final int umeng_update_wifi_indicator=0x7f0b03a4;
        public static final int unShowTitleLayout=0x7f0b0025;
        public static final int unread_msg_number=0x7f0b0209;
        public static final int update=0x7f0b02b7;
        public static final int updateLayout=0x7f0b0143;
        public static final int update_msg=0x7f0b02b8;
        public static final int update_msg1=0x7f0b02b9;
        public static final int update_msg2=0x7f0b02ba;
        public static final int update_notification_icon=0x7f0b01df;
        public static final int update_notification_layout=0x7f0b01de;
        public static final int update_notification_progress=0x7f0b01e1;
        public static final int update_notification_text=0x7f0b01e0;
        public static final int upload_status=0x7f0b02b6;
        public static final int vPager=0x7f0b01f9;
        public static final int videoGoneLayout=0x7f0b0139;
        public static final int videoLayout=0x7f0b0318;
        public static final int videoMarkLayout=0x7f0b0178;
        public static final int video_frame=0x7f0b0351;
        public static final int video_src=0x7f0b034d;
        public static final int viewLayout=0x7f0b017f;
        public static final int viewPager=0x7f0b03c2;
        public static final int viewPagerLayout=0x7f0b03c1;
        public static final int view_holder=0x7f0b01d2;
        public static final int voice_recorder=0x7f0b01fd;
        public static final int vwpImage=0x7f0b00e0;
        public static final int waitClassLayout=0x7f0b0068;
        public static final int webview=0x7f0b0006;
        public static final int wechatLayout=0x7f0b0152;
        public static final int wechatPromotionLayout=0x7f0b03ea;
        public static final int weicharLayout=0x7f0b0029;
        public static final int welcomeLayout=0x7f0b013f;
        public static final int wifi_download=0x7f0b02be;
        public static final int womenLayout=0x7f0b0085;
        public static final int wvArea=0x7f0b0036;
        public static final int wvCity=0x7f0b0035;
        public static final int wvLayout=0x7f0b0030;
        public static final int wvProvince=0x7f0b0034;
        public static final int xinlangLayout=0x7f0b002b;
	}

    public static final class drawable {
        public static final int add_address=0x7f020000;
        public static final int add_photo=0x7f020001;
        public static final int angle=0x7f020002;
        public static final int appraisal_star_default=0x7f020003;
        public static final int appraisal_star_pressed=0x7f020004;
        public static final int arrow_down=0x7f020005;
        public static final int arrow_up=0x7f020006;
        public static final int attention=0x7f020007;
        public static final int banner_lunbo_selected=0x7f020008;
        public static final int banner_lunbonew_default=0x7f020009;
        public static final int bg_common_yellow=0x7f02000a;
        public static final int bg_list=0x7f02000b;
        public static final int bg_login=0x7f02000c;
        public static final int bg_my=0x7f02000d;
        public static final int bg_num_default=0x7f02000e;
        public static final int bg_num_selected=0x7f02000f;
        public static final int bg_pop=0x7f020010;
        public static final int bg_select_false=0x7f020011;
        public static final int bg_select_true=0x7f020012;
        public static final int bg_teacherdetial=0x7f020013;
        public static final int bg_ticket=0x7f020014;
        public static final int bg_ticket_history=0x7f020015;
        public static final int bg_topbar=0x7f020016;
        public static final int bigpic_loading_banner=0x7f020017;
        public static final int bigpic_loading_teacher=0x7f020018;
        public static final int bottom_select_homepage=0x7f020019;
        public static final int bottom_select_my=0x7f02001a;
        public static final int bottom_select_news=0x7f02001b;
        public static final int bottom_select_schedule=0x7f02001c;
        public static final int bottom_text_color=0x7f02001d;
        public static final int btn_add_picture=0x7f02001e;
        public static final int btn_arrow=0x7f02001f;
        public static final int btn_attention_selected=0x7f020020;
        public static final int btn_attention_selected_shop=0x7f020021;
        public static final int btn_attention_shop=0x7f020022;
        public static final int btn_attention_teacher=0x7f020023;
        public static final int btn_back_black_topbar=0x7f020024;
        public static final int btn_classes_order=0x7f020025;
        public static final int btn_courses_default=0x7f020026;
        public static final int btn_courses_select=0x7f020027;
        public static final int btn_delect=0x7f020028;
        public static final int btn_discover_default=0x7f020029;
        public static final int btn_discover_selected=0x7f02002a;
        public static final int btn_events_default=0x7f02002b;
        public static final int btn_events_selected=0x7f02002c;
        public static final int btn_home_default=0x7f02002d;
        public static final int btn_home_selected=0x7f02002e;
        public static final int btn_list=0x7f02002f;
        public static final int btn_mark_no_blue_default=0x7f020030;
        public static final int btn_mark_no_blue_selected=0x7f020031;
        public static final int btn_mark_no_orange_default=0x7f020032;
        public static final int btn_mark_no_orange_selected=0x7f020033;
        public static final int btn_mark_no_red_default=0x7f020034;
        public static final int btn_mark_no_red_selected=0x7f020035;
        public static final int btn_more=0x7f020036;
        public static final int btn_my_default=0x7f020037;
        public static final int btn_my_selected=0x7f020038;
        public static final int btn_num_add=0x7f020039;
        public static final int btn_num_add_default=0x7f02003a;
        public static final int btn_num_add_pressed=0x7f02003b;
        public static final int btn_num_add_selected=0x7f02003c;
        public static final int btn_num_default=0x7f02003d;
        public static final int btn_num_pressed=0x7f02003e;
        public static final int btn_num_selected=0x7f02003f;
        public static final int btn_photo=0x7f020040;
        public static final int btn_play_video=0x7f020041;
        public static final int btn_pull_down=0x7f020042;
        public static final int btn_pull_down_white=0x7f020043;
        public static final int btn_retract=0x7f020044;
        public static final int btn_retract_pop=0x7f020045;
        public static final int btn_screen_topbar_default=0x7f020046;
        public static final int btn_screen_topbar_selected=0x7f020047;
        public static final int btn_search_gray=0x7f020048;
        public static final int btn_search_white=0x7f020049;
        public static final int btn_select_default=0x7f02004a;
        public static final int btn_select_selected=0x7f02004b;
        public static final int btn_share_topbar=0x7f02004c;
        public static final int btn_shrink_list_big_default=0x7f02004d;
        public static final int btn_shrink_list_big_selected=0x7f02004e;
        public static final int btn_step=0x7f02004f;
        public static final int btn_video_list=0x7f020050;
        public static final int btn_weixin=0x7f020051;
        public static final int bule_circle=0x7f020052;
        public static final int button_comment_bg=0x7f020053;
        public static final int button_outlogin_pressed=0x7f020054;
        public static final int button_text_select=0x7f020055;
        public static final int buttonenable=0x7f0202bc;
        public static final int buttonunpress=0x7f0202bd;
        public static final int classdetial_textphone=0x7f020056;
        public static final int close_button=0x7f020057;
        public static final int cmbkb_backspace_dark_icon=0x7f020058;
        public static final int cmbkb_backspace_icon=0x7f020059;
        public static final int cmbkb_bg=0x7f02005a;
        public static final int cmbkb_btn_keyboard_key=0x7f02005b;
        public static final int cmbkb_btn_normal=0x7f02005c;
        public static final int cmbkb_btn_pressed=0x7f02005d;
        public static final int cmbkb_emotionstore_progresscancelbtn=0x7f02005e;
        public static final int cmbkb_key_delete_normal=0x7f02005f;
        public static final int cmbkb_list_separator=0x7f020060;
        public static final int cmbkb_logo=0x7f020061;
        public static final int cmbkb_shift_actived=0x7f020062;
        public static final int cmbkb_shift_dark_normal=0x7f020063;
        public static final int cmbkb_shift_normal=0x7f020064;
        public static final int cmbkb_space=0x7f020065;
        public static final int cmbkb_space_dark=0x7f020066;
        public static final int cmbkb_sym_keyboard_space=0x7f020067;
        public static final int codebutton_clickable_change=0x7f020068;
        public static final int complete_select=0x7f020069;
        public static final int coupon_fram_left=0x7f02006a;
        public static final int coupon_fram_right=0x7f02006b;
        public static final int coupon_icon=0x7f02006c;
        public static final int cube_mints_icon_top_back=0x7f02006d;
        public static final int cube_mints_update_progressbar=0x7f02006e;
        public static final int default_indexpoint_drawable=0x7f02006f;
        public static final int default_ptr_flip=0x7f020070;
        public static final int default_ptr_rotate=0x7f020071;
        public static final int delete=0x7f020072;
        public static final int delete_expression=0x7f020073;
        public static final int dot=0x7f020074;
        public static final int dot_gray=0x7f020075;
        public static final int drawable_bankpromotion=0x7f020076;
        public static final int drawable_bankpromotiondetialbg=0x7f020077;
        public static final int drawable_guide_btn=0x7f020078;
        public static final int drawable_left_fillet_white=0x7f020079;
        public static final int drawable_like_select=0x7f02007a;
        public static final int drawable_loading_next=0x7f02007b;
        public static final int drawable_selector_red_black=0x7f02007c;
        public static final int drawable_selector_screen=0x7f02007d;
        public static final int drawable_tag=0x7f02007e;
        public static final int drop_down=0x7f02007f;
        public static final int ease_app_panel_video_icon=0x7f020080;
        public static final int ease_appitem_del_btn_normal=0x7f020081;
        public static final int ease_appitem_del_btn_pressed=0x7f020082;
        public static final int ease_back=0x7f020083;
        public static final int ease_blue_add=0x7f020084;
        public static final int ease_btn_blue_normal_shape=0x7f020085;
        public static final int ease_btn_blue_pressed_shape=0x7f020086;
        public static final int ease_btn_blue_selector=0x7f020087;
        public static final int ease_btn_cancel_bj=0x7f020088;
        public static final int ease_btn_cancel_normal_shape=0x7f020089;
        public static final int ease_btn_cancel_pressed_shape=0x7f02008a;
        public static final int ease_chat_edit_normal=0x7f02008b;
        public static final int ease_chat_face_normal=0x7f02008c;
        public static final int ease_chat_face_pressed=0x7f02008d;
        public static final int ease_chat_image_normal=0x7f02008e;
        public static final int ease_chat_image_pressed=0x7f02008f;
        public static final int ease_chat_image_selector=0x7f020090;
        public static final int ease_chat_item_file=0x7f020091;
        public static final int ease_chat_location_normal=0x7f020092;
        public static final int ease_chat_location_pressed=0x7f020093;
        public static final int ease_chat_location_selector=0x7f020094;
        public static final int ease_chat_press_speak_btn=0x7f020095;
        public static final int ease_chat_press_speak_btn_normal=0x7f020096;
        public static final int ease_chat_press_speak_btn_pressed=0x7f020097;
        public static final int ease_chat_send_btn_normal=0x7f020098;
        public static final int ease_chat_send_btn_pressed=0x7f020099;
        public static final int ease_chat_send_btn_selector=0x7f02009a;
        public static final int ease_chat_takepic_normal=0x7f02009b;
        public static final int ease_chat_takepic_pressed=0x7f02009c;
        public static final int ease_chat_takepic_selector=0x7f02009d;
        public static final int ease_chat_video_call_receive=0x7f02009e;
        public static final int ease_chat_video_call_self=0x7f02009f;
        public static final int ease_chat_video_mask_to=0x7f0200a0;
        public static final int ease_chat_voice_call_receive=0x7f0200a1;
        public static final int ease_chat_voice_call_self=0x7f0200a2;
        public static final int ease_chatfrom_bg=0x7f0200a3;
        public static final int ease_chatfrom_bg_focused=0x7f0200a4;
        public static final int ease_chatfrom_bg_normal=0x7f0200a5;
        public static final int ease_chatfrom_voice_playing=0x7f0200a6;
        public static final int ease_chatfrom_voice_playing_f1=0x7f0200a7;
        public static final int ease_chatfrom_voice_playing_f2=0x7f0200a8;
        public static final int ease_chatfrom_voice_playing_f3=0x7f0200a9;
        public static final int ease_chatting_biaoqing_btn_enable=0x7f0200aa;
        public static final int ease_chatting_biaoqing_btn_normal=0x7f0200ab;
        public static final int ease_chatting_setmode_keyboard_btn=0x7f0200ac;
        public static final int ease_chatting_setmode_keyboard_btn_normal=0x7f0200ad;
        public static final int ease_chatting_setmode_keyboard_btn_pressed=0x7f0200ae;
        public static final int ease_chatting_setmode_voice_btn=0x7f0200af;
        public static final int ease_chatting_setmode_voice_btn_normal=0x7f0200b0;
        public static final int ease_chatting_setmode_voice_btn_pressed=0x7f0200b1;
        public static final int ease_chatto_bg=0x7f0200b2;
        public static final int ease_chatto_bg_focused=0x7f0200b3;
        public static final int ease_chatto_bg_normal=0x7f0200b4;
        public static final int ease_chatto_voice_playing=0x7f0200b5;
        public static final int ease_chatto_voice_playing_f1=0x7f0200b6;
        public static final int ease_chatto_voice_playing_f2=0x7f0200b7;
        public static final int ease_chatto_voice_playing_f3=0x7f0200b8;
        public static final int ease_close_icon=0x7f0200b9;
        public static final int ease_common_tab_bg=0x7f0200ba;
        public static final int ease_contact_list_normal=0x7f0200bb;
        public static final int ease_contact_list_selected=0x7f0200bc;
        public static final int ease_conversation_normal=0x7f0200bd;
        public static final int ease_conversation_selected=0x7f0200be;
        public static final int ease_default_avatar=0x7f0200bf;
        public static final int ease_default_expression=0x7f0200c0;
        public static final int ease_default_image=0x7f0200c1;
        public static final int ease_delete_expression=0x7f0200c2;
        public static final int ease_dot_emojicon_selected=0x7f0200c3;
        public static final int ease_dot_emojicon_unselected=0x7f0200c4;
        public static final int ease_dx_checkbox_gray_on=0x7f0200c5;
        public static final int ease_dx_checkbox_off=0x7f0200c6;
        public static final int ease_dx_checkbox_on=0x7f0200c7;
        public static final int ease_edit_text_bg=0x7f0200c8;
        public static final int ease_group_icon=0x7f0200c9;
        public static final int ease_groups_icon=0x7f0200ca;
        public static final int ease_ic_launcher=0x7f0200cb;
        public static final int ease_icon_marka=0x7f0200cc;
        public static final int ease_input_bar_bg_active=0x7f0200cd;
        public static final int ease_input_bar_bg_normal=0x7f0200ce;
        public static final int ease_location_msg=0x7f0200cf;
        public static final int ease_login_error_icon=0x7f0200d0;
        public static final int ease_mm_listitem=0x7f0200d1;
        public static final int ease_mm_listitem_disable=0x7f0200d2;
        public static final int ease_mm_listitem_grey=0x7f0200d3;
        public static final int ease_mm_listitem_grey_normal=0x7f0200d4;
        public static final int ease_mm_listitem_pressed=0x7f0200d5;
        public static final int ease_mm_listitem_simple=0x7f0200d6;
        public static final int ease_mm_title_back=0x7f0200d7;
        public static final int ease_mm_title_remove=0x7f0200d8;
        public static final int ease_msg_state_fail_resend=0x7f0200d9;
        public static final int ease_msg_state_fail_resend_pressed=0x7f0200da;
        public static final int ease_msg_state_failed_resend=0x7f0200db;
        public static final int ease_new_friends_icon=0x7f0200dc;
        public static final int ease_open_icon=0x7f0200dd;
        public static final int ease_record_animate_01=0x7f0200de;
        public static final int ease_record_animate_02=0x7f0200df;
        public static final int ease_record_animate_03=0x7f0200e0;
        public static final int ease_record_animate_04=0x7f0200e1;
        public static final int ease_record_animate_05=0x7f0200e2;
        public static final int ease_record_animate_06=0x7f0200e3;
        public static final int ease_record_animate_07=0x7f0200e4;
        public static final int ease_record_animate_08=0x7f0200e5;
        public static final int ease_record_animate_09=0x7f0200e6;
        public static final int ease_record_animate_10=0x7f0200e7;
        public static final int ease_record_animate_11=0x7f0200e8;
        public static final int ease_record_animate_12=0x7f0200e9;
        public static final int ease_record_animate_13=0x7f0200ea;
        public static final int ease_record_animate_14=0x7f0200eb;
        public static final int ease_recording_hint_bg=0x7f0200ec;
        public static final int ease_recording_text_hint_bg=0x7f0200ed;
        public static final int ease_seabar_input=0x7f0200ee;
        public static final int ease_search_bar_icon_normal=0x7f0200ef;
        public static final int ease_search_clear=0x7f0200f0;
        public static final int ease_search_clear_normal=0x7f0200f1;
        public static final int ease_search_clear_pressed=0x7f0200f2;
        public static final int ease_settings_normal=0x7f0200f3;
        public static final int ease_settings_selected=0x7f0200f4;
        public static final int ease_show_head_toast_bg=0x7f0200f5;
        public static final int ease_sidebar_background_pressed=0x7f0200f6;
        public static final int ease_slidetab_bg_press=0x7f0200f7;
        public static final int ease_timestampe_bg=0x7f0200f8;
        public static final int ease_to_group_details_normal=0x7f0200f9;
        public static final int ease_type_select_btn=0x7f0200fa;
        public static final int ease_type_select_btn_nor=0x7f0200fb;
        public static final int ease_type_select_btn_pressed=0x7f0200fc;
        public static final int ease_unread_count_bg=0x7f0200fd;
        public static final int ease_unread_dot=0x7f0200fe;
        public static final int ease_video_download_btn_nor=0x7f0200ff;
        public static final int ease_video_play_btn_small_nor=0x7f020100;
        public static final int ease_video_recorder_start_btn=0x7f020101;
        public static final int ease_video_recorder_stop_btn=0x7f020102;
        public static final int ease_voice_unread=0x7f020103;
        public static final int editor=0x7f020104;
        public static final int ee_1=0x7f020105;
        public static final int ee_10=0x7f020106;
        public static final int ee_11=0x7f020107;
        public static final int ee_12=0x7f020108;
        public static final int ee_13=0x7f020109;
        public static final int ee_14=0x7f02010a;
        public static final int ee_15=0x7f02010b;
        public static final int ee_16=0x7f02010c;
        public static final int ee_17=0x7f02010d;
        public static final int ee_18=0x7f02010e;
        public static final int ee_19=0x7f02010f;
        public static final int ee_2=0x7f020110;
        public static final int ee_20=0x7f020111;
        public static final int ee_21 = 0x7f020112;
        public static final int ee_22 = 0x7f020113;
        public static final int ee_23 = 0x7f020114;
        public static final int ee_24 = 0x7f020115;
        public static final int ee_25 = 0x7f020116;
        public static final int ee_26 = 0x7f020117;
        public static final int ee_27 = 0x7f020118;
        public static final int ee_28 = 0x7f020119;
        public static final int ee_29 = 0x7f02011a;
        public static final int ee_3 = 0x7f02011b;
        public static final int ee_30 = 0x7f02011c;
        public static final int ee_31 = 0x7f02011d;
        public static final int ee_32 = 0x7f02011e;
        public static final int ee_33 = 0x7f02011f;
        public static final int ee_34 = 0x7f020120;
        public static final int ee_35 = 0x7f020121;
        public static final int ee_4 = 0x7f020122;
        public static final int ee_5 = 0x7f020123;
        public static final int ee_6 = 0x7f020124;
        public static final int ee_7 = 0x7f020125;
        public static final int ee_8 = 0x7f020126;
        public static final int ee_9 = 0x7f020127;
        public static final int failed = 0x7f020128;
        public static final int female_teacher_pic_bg = 0x7f020129;
        public static final int fill_rect_pressed_bg = 0x7f02012a;
        public static final int filler_all_20_white = 0x7f02012b;
        public static final int filler_all_4_selector_green_white = 0x7f02012c;
        public static final int fillet_button_press_yellow_high40 = 0x7f02012d;
        public static final int filletbutton_pressed_change = 0x7f02012e;
        public static final int food_rating_bar_full = 0x7f02012f;
        public static final int forgetpassword_codetext_color = 0x7f020130;
        public static final int fram_s_white_tran = 0x7f020131;
        public static final int frame3px_filler_linecolor_high40 = 0x7f020132;
        public static final int frame_center_fillet_fillwhiteblue_press = 0x7f020133;
        public static final int frame_dash_edittext_rect = 0x7f020134;
        public static final int frame_fillet_30transparentblack_high30 = 0x7f020135;
        public static final int frame_fillet_80transparentwhite_high30 = 0x7f020136;
        public static final int frame_fillet_button_press_yellow_high40 = 0x7f020137;
        public static final int frame_fillet_button_yellow_high40 = 0x7f020138;
        public static final int frame_fillet_green_high30 = 0x7f020139;
        public static final int frame_fillet_orange_high30 = 0x7f02013a;
        public static final int frame_fillet_orange_high40_press = 0x7f02013b;
        public static final int frame_fillet_orange_press = 0x7f02013c;
        public static final int frame_fillet_tansparent_high30 = 0x7f02013d;
        public static final int frame_fillet_white = 0x7f02013e;
        public static final int frame_left_filler_yellow = 0x7f02013f;
        public static final int frame_left_fillet_fillwhiteblue_press = 0x7f020140;
        public static final int frame_left_fillet_white = 0x7f020141;
        public static final int frame_rect_orange_press = 0x7f020142;
        public static final int frame_right_fillet_fillwhiteblue_press = 0x7f020143;
        public static final int frame_top_bottom_fillwhite_press = 0x7f020144;
        public static final int frame_topfiller_gray = 0x7f020145;
        public static final int friends_icon = 0x7f020146;
        public static final int guide_bg_four = 0x7f020147;
        public static final int guide_bg_one = 0x7f020148;
        public static final int guide_bg_three = 0x7f020149;
        public static final int guide_bg_two = 0x7f02014a;
        public static final int head_portrait_boy = 0x7f02014b;
        public static final int head_portrait_girl = 0x7f02014c;
        public static final int homepage_articleview_bg = 0x7f02014d;
        public static final int homepage_shape_bottomround_bg = 0x7f02014e;
        public static final int hook = 0x7f02014f;
        public static final int hook_teacher = 0x7f020150;
        public static final int ic_launcher = 0x7f020151;
        public static final int ic_logo = 0x7f020152;
        public static final int icon_account = 0x7f020153;
        public static final int icon_activity_order = 0x7f020154;
        public static final int icon_add = 0x7f020155;
        public static final int icon_adviser = 0x7f020156;
        public static final int icon_age = 0x7f020157;
        public static final int icon_alipay = 0x7f020158;
        public static final int icon_back = 0x7f020159;
        public static final int icon_balance = 0x7f02015a;
        public static final int icon_bankcard = 0x7f02015b;
        public static final int icon_cancel_class = 0x7f02015c;
        public static final int icon_card = 0x7f02015d;
        public static final int icon_check = 0x7f02015e;
        public static final int icon_check_course = 0x7f02015f;
        public static final int icon_check_gray = 0x7f020160;
        public static final int icon_class = 0x7f020161;
        public static final int icon_classes = 0x7f020162;
        public static final int icon_clock = 0x7f020163;
        public static final int icon_close = 0x7f020164;
        public static final int icon_close_pop = 0x7f020165;
        public static final int icon_code = 0x7f020166;
        public static final int icon_comment = 0x7f020167;
        public static final int icon_comments = 0x7f020168;
        public static final int icon_course_order = 0x7f020169;
        public static final int icon_course_title = 0x7f02016a;
        public static final int icon_degrees = 0x7f02016b;
        public static final int icon_degrees_big = 0x7f02016c;
        public static final int icon_discount = 0x7f02016d;
        public static final int icon_discount_class = 0x7f02016e;
        public static final int icon_end_schedule = 0x7f02016f;
        public static final int icon_experience = 0x7f020170;
        public static final int icon_five_star = 0x7f020171;
        public static final int icon_five_star_wirte = 0x7f020172;
        public static final int icon_four_star = 0x7f020173;
        public static final int icon_four_star_write = 0x7f020174;
        public static final int icon_goclass = 0x7f020175;
        public static final int icon_gps = 0x7f020176;
        public static final int icon_guide = 0x7f020177;
        public static final int icon_history_list = 0x7f020178;
        public static final int icon_identity = 0x7f020179;
        public static final int icon_identity_big = 0x7f02017a;
        public static final int icon_income = 0x7f02017b;
        public static final int icon_invite = 0x7f02017c;
        public static final int icon_kefu = 0x7f02017d;
        public static final int icon_level = 0x7f02017e;
        public static final int icon_like_default = 0x7f02017f;
        public static final int icon_like_selected = 0x7f020180;
        public static final int icon_list_folder = 0x7f020181;
        public static final int icon_list_unknown = 0x7f020182;
        public static final int icon_loaction = 0x7f020183;
        public static final int icon_location_address = 0x7f020184;
        public static final int icon_location_green = 0x7f020185;
        public static final int icon_man = 0x7f020186;
        public static final int icon_map = 0x7f020187;
        public static final int icon_message = 0x7f020188;
        public static final int icon_more_class = 0x7f020189;
        public static final int icon_msg_topbar = 0x7f02018a;
        public static final int icon_news = 0x7f02018b;
        public static final int icon_note = 0x7f02018c;
        public static final int icon_order = 0x7f02018d;
        public static final int icon_partner = 0x7f02018e;
        public static final int icon_password_login = 0x7f02018f;
        public static final int icon_periods = 0x7f020190;
        public static final int icon_personal = 0x7f020191;
        public static final int icon_phone = 0x7f020192;
        public static final int icon_phone_login = 0x7f020193;
        public static final int icon_platform = 0x7f020194;
        public static final int icon_platform_big = 0x7f020195;
        public static final int icon_price = 0x7f020196;
        public static final int icon_refresh_city = 0x7f020197;
        public static final int icon_refund = 0x7f020198;
        public static final int icon_refund_class = 0x7f020199;
        public static final int icon_ruler = 0x7f02019a;
        public static final int icon_schedule_list = 0x7f02019b;
        public static final int icon_screen_default = 0x7f02019c;
        public static final int icon_screen_selected = 0x7f02019d;
        public static final int icon_search_close = 0x7f02019e;
        public static final int icon_search_small = 0x7f02019f;
        public static final int icon_search_topbar = 0x7f0201a0;
        public static final int icon_select = 0x7f0201a1;
        public static final int icon_select_bar = 0x7f0201a2;
        public static final int icon_service = 0x7f0201a3;
        public static final int icon_set = 0x7f0201a4;
        public static final int icon_sex = 0x7f0201a5;
        public static final int icon_share = 0x7f0201a6;
        public static final int icon_shopping_order = 0x7f0201a7;
        public static final int icon_shopping_title = 0x7f0201a8;
        public static final int icon_silder_black = 0x7f0201a9;
        public static final int icon_silder_red_big = 0x7f0201aa;
        public static final int icon_silder_red_small = 0x7f0201ab;
        public static final int icon_silder_white = 0x7f0201ac;
        public static final int icon_slide_default = 0x7f0201ad;
        public static final int icon_slide_pop_default = 0x7f0201ae;
        public static final int icon_slide_pop_selected = 0x7f0201af;
        public static final int icon_slide_selected = 0x7f0201b0;
        public static final int icon_speciality = 0x7f0201b1;
        public static final int icon_speciality_big = 0x7f0201b2;
        public static final int icon_star_small_default = 0x7f0201b3;
        public static final int icon_star_small_selected = 0x7f0201b4;
        public static final int icon_state_gray = 0x7f0201b5;
        public static final int icon_state_white = 0x7f0201b6;
        public static final int icon_target = 0x7f0201b7;
        public static final int icon_teacher = 0x7f0201b8;
        public static final int icon_teacher_big = 0x7f0201b9;
        public static final int icon_teacher_list = 0x7f0201ba;
        public static final int icon_teachers_title = 0x7f0201bb;
        public static final int icon_telephone = 0x7f0201bc;
        public static final int icon_test_class = 0x7f0201bd;
        public static final int icon_three_star = 0x7f0201be;
        public static final int icon_three_star_wirte = 0x7f0201bf;
        public static final int icon_ticket = 0x7f0201c0;
        public static final int icon_time = 0x7f0201c1;
        public static final int icon_time_teacher = 0x7f0201c2;
        public static final int icon_tips = 0x7f0201c3;
        public static final int icon_try_list = 0x7f0201c4;
        public static final int icon_underway_schedule = 0x7f0201c5;
        public static final int icon_video_class = 0x7f0201c6;
        public static final int icon_way = 0x7f0201c7;
        public static final int icon_weixin = 0x7f0201c8;
        public static final int icon_whole = 0x7f0201c9;
        public static final int icon_women = 0x7f0201ca;
        public static final int img_expired = 0x7f0201cb;
        public static final int img_frozen = 0x7f0201cc;
        public static final int img_load_fail = 0x7f0201cd;
        public static final int img_loading = 0x7f0201ce;
        public static final int img_logo_topbar = 0x7f0201cf;
        public static final int img_missing = 0x7f0201d0;
        public static final int img_news_default = 0x7f0201d1;
        public static final int img_success = 0x7f0201d2;
        public static final int img_timetable = 0x7f0201d3;
        public static final int img_used = 0x7f0201d4;
        public static final int index_arrow_right = 0x7f0201d5;
        public static final int indicator_arrow = 0x7f0201d6;
        public static final int indicator_bg_bottom = 0x7f0201d7;
        public static final int indicator_bg_top = 0x7f0201d8;
        public static final int line = 0x7f0202be;
        public static final int list_select = 0x7f0201d9;
        public static final int loading001 = 0x7f0201da;
        public static final int loading002 = 0x7f0201db;
        public static final int loading003 = 0x7f0201dc;
        public static final int loading004 = 0x7f0201dd;
        public static final int loading005 = 0x7f0201de;
        public static final int loading006 = 0x7f0201df;
        public static final int loading007 = 0x7f0201e0;
        public static final int loading008 = 0x7f0201e1;
        public static final int loading009 = 0x7f0201e2;
        public static final int loading010 = 0x7f0201e3;
        public static final int loading011 = 0x7f0201e4;
        public static final int loading012 = 0x7f0201e5;
        public static final int loading013 = 0x7f0201e6;
        public static final int loading014 = 0x7f0201e7;
        public static final int loading015 = 0x7f0201e8;
        public static final int loading016 = 0x7f0201e9;
        public static final int loading017 = 0x7f0201ea;
        public static final int loading018 = 0x7f0201eb;
        public static final int loading019 = 0x7f0201ec;
        public static final int loading020 = 0x7f0201ed;
        public static final int loading021 = 0x7f0201ee;
        public static final int loading022 = 0x7f0201ef;
        public static final int loading023 = 0x7f0201f0;
        public static final int loading024 = 0x7f0201f1;
        public static final int loading025 = 0x7f0201f2;
        public static final int loading026 = 0x7f0201f3;
        public static final int loading027 = 0x7f0201f4;
        public static final int loading028 = 0x7f0201f5;
        public static final int loading029 = 0x7f0201f6;
        public static final int loading030 = 0x7f0201f7;
        public static final int loading031 = 0x7f0201f8;
        public static final int loading032 = 0x7f0201f9;
        public static final int loading033 = 0x7f0201fa;
        public static final int loading034 = 0x7f0201fb;
        public static final int loading035 = 0x7f0201fc;
        public static final int loading036 = 0x7f0201fd;
        public static final int loading037 = 0x7f0201fe;
        public static final int loading038 = 0x7f0201ff;
        public static final int loading039 = 0x7f020200;
        public static final int loading040 = 0x7f020201;
        public static final int loading041 = 0x7f020202;
        public static final int loading042 = 0x7f020203;
        public static final int loading043 = 0x7f020204;
        public static final int loading044 = 0x7f020205;
        public static final int loading045 = 0x7f020206;
        public static final int loading046 = 0x7f020207;
        public static final int loading047 = 0x7f020208;
        public static final int loading048 = 0x7f020209;
        public static final int loading_bg = 0x7f02020a;
        public static final int location = 0x7f02020b;
        public static final int locationtype_select1 = 0x7f02020c;
        public static final int male_teacher_pic_bg = 0x7f02020d;
        public static final int menu_icon = 0x7f02020e;
        public static final int noclass = 0x7f02020f;
        public static final int none_attention = 0x7f020210;
        public static final int noteacher = 0x7f020211;
        public static final int pic_alipay = 0x7f020212;
        public static final int pic_assistant = 0x7f020213;
        public static final int pic_cart = 0x7f020214;
        public static final int pic_explain = 0x7f020215;
        public static final int pic_nearby = 0x7f020216;
        public static final int pic_news = 0x7f020217;
        public static final int pic_weixin = 0x7f020218;
        public static final int plugin_camera_back_btn = 0x7f020219;
        public static final int plugin_camera_back_btn_pressed = 0x7f02021a;
        public static final int plugin_camera_choose_back = 0x7f02021b;
        public static final int plugin_camera_choosed = 0x7f02021c;
        public static final int plugin_camera_no_pictures = 0x7f02021d;
        public static final int plugin_camera_pic_choose_selector = 0x7f02021e;
        public static final int plugin_camera_title_bar = 0x7f02021f;
        public static final int plugin_camera_title_btn_back = 0x7f020220;
        public static final int position = 0x7f020221;
        public static final int progress_round = 0x7f020222;
        public static final int progressbar = 0x7f020223;
        public static final int progressbar_horizontal_1 = 0x7f020224;
        public static final int progressbar_horizontal_webview = 0x7f020225;
        public static final int ptr_rotate_arrow = 0x7f020226;
        public static final int qcloud_player_icon_audio_vol = 0x7f020227;
        public static final int qcloud_player_icon_audio_vol_mute = 0x7f020228;
        public static final int qcloud_player_icon_brightness = 0x7f020229;
        public static final int qcloud_player_icon_moreoverflow = 0x7f02022a;
        public static final int qcloud_player_media_fullscreen_shrink = 0x7f02022b;
        public static final int qcloud_player_media_fullscreen_stretch = 0x7f02022c;
        public static final int qcloud_player_media_pause = 0x7f02022d;
        public static final int qcloud_player_media_play = 0x7f02022e;
        public static final int redenvelope = 0x7f02022f;
        public static final int schedule_list_commentbutton = 0x7f020230;
        public static final int schedule_list_starlessonlayout = 0x7f020231;
        public static final int schedule_list_startlesson = 0x7f020232;
        public static final int schedule_listitem_leftbg = 0x7f020233;
        public static final int schedule_listitem_pressed_change = 0x7f020234;
        public static final int schedule_listitem_rightbg = 0x7f020235;
        public static final int scroll_bar = 0x7f020236;
        public static final int selected_coupon = 0x7f020237;
        public static final int selector_bg_whitemorewhite = 0x7f020238;
        public static final int selector_btn_adds = 0x7f020239;
        public static final int selector_btn_input = 0x7f02023a;
        public static final int selector_btn_minus = 0x7f02023b;
        public static final int selector_class_helper = 0x7f02023c;
        public static final int selector_color_white_green = 0x7f02023d;
        public static final int selector_color_white_orange = 0x7f02023e;
        public static final int selector_down_up_arrow = 0x7f02023f;
        public static final int selector_drawable_course = 0x7f020240;
        public static final int selector_drawable_fivestar = 0x7f020241;
        public static final int selector_drawable_fourstar = 0x7f020242;
        public static final int selector_drawable_nearby = 0x7f020243;
        public static final int selector_drawable_right_fillet_red = 0x7f020244;
        public static final int selector_drawable_teacher = 0x7f020245;
        public static final int selector_drawable_threestar = 0x7f020246;
        public static final int selector_fram_yellow_8e = 0x7f020247;
        public static final int selector_frame_rect_r3 = 0x7f020248;
        public static final int selector_image_upanddown_arrow = 0x7f020249;
        public static final int selector_press_keyword = 0x7f02024a;
        public static final int selector_radiobutton_blue = 0x7f02024b;
        public static final int selector_radiobutton_gray_blue = 0x7f02024c;
        public static final int selector_starexplain = 0x7f02024d;
        public static final int selector_text_8e_b5 = 0x7f02024e;
        public static final int selector_text_enable_white = 0x7f02024f;
        public static final int selector_text_green = 0x7f020250;
        public static final int selector_text_orange_white = 0x7f020251;
        public static final int selector_text_red_black = 0x7f020252;
        public static final int selector_text_white = 0x7f020253;
        public static final int selector_text_white_ass = 0x7f020254;
        public static final int selector_text_white_blue = 0x7f020255;
        public static final int selector_text_white_gary = 0x7f020256;
        public static final int selector_text_whiteblue = 0x7f020257;
        public static final int selector_text_whitegray = 0x7f020258;
        public static final int selector_text_whiteorange = 0x7f020259;
        public static final int selector_text_yellow_8e = 0x7f02025a;
        public static final int selector_text_yellow_black = 0x7f02025b;
        public static final int selector_white_gray_rect = 0x7f02025c;
        public static final int selector_yellow_line = 0x7f02025d;
        public static final int selecttime_select_view = 0x7f02025e;
        public static final int shanchang_icon = 0x7f02025f;
        public static final int shape_balance = 0x7f020260;
        public static final int shape_bg_gray = 0x7f020261;
        public static final int shape_bg_yellow = 0x7f020262;
        public static final int shape_hotactivitylist_bg = 0x7f020263;
        public static final int shape_hotphone = 0x7f020264;
        public static final int shape_search = 0x7f020265;
        public static final int share = 0x7f020266;
        public static final int smssdk_back_arrow = 0x7f020267;
        public static final int smssdk_back_arrow2 = 0x7f020268;
        public static final int smssdk_btn_disenable = 0x7f020269;
        public static final int smssdk_btn_enable = 0x7f02026a;
        public static final int smssdk_cl_divider = 0x7f02026b;
        public static final int smssdk_clear_search = 0x7f02026c;
        public static final int smssdk_corners_bg = 0x7f02026d;
        public static final int smssdk_corners_bg_nor = 0x7f02026e;
        public static final int smssdk_corners_bg_pre = 0x7f02026f;
        public static final int smssdk_country_bg_selector = 0x7f020270;
        public static final int smssdk_country_group_scroll_down = 0x7f020271;
        public static final int smssdk_country_group_scroll_up = 0x7f020272;
        public static final int smssdk_cp_default_avatar = 0x7f020273;
        public static final int smssdk_default_avatar = 0x7f020274;
        public static final int smssdk_dialog_back = 0x7f020275;
        public static final int smssdk_dialog_bg = 0x7f020276;
        public static final int smssdk_dialog_btn_back = 0x7f020277;
        public static final int smssdk_dialog_btn_nor = 0x7f0202bf;
        public static final int smssdk_dialog_btn_pre = 0x7f0202c0;
        public static final int smssdk_edittext_bg_selector = 0x7f020278;
        public static final int smssdk_input_bg_focus = 0x7f020279;
        public static final int smssdk_input_bg_normal = 0x7f02027a;
        public static final int smssdk_input_bg_special_focus = 0x7f02027b;
        public static final int smssdk_input_bg_special_normal = 0x7f02027c;
        public static final int smssdk_search_icon = 0x7f02027d;
        public static final int smssdk_sharesdk_icon = 0x7f02027e;
        public static final int star = 0x7f02027f;
        public static final int star3 = 0x7f020280;
        public static final int star3_select = 0x7f020281;
        public static final int star3_selected = 0x7f020282;
        public static final int star4 = 0x7f020283;
        public static final int star4_select = 0x7f020284;
        public static final int star4_selected = 0x7f020285;
        public static final int star5 = 0x7f020286;
        public static final int star5_select = 0x7f020287;
        public static final int star5_selected = 0x7f020288;
        public static final int star_button_bg_select = 0x7f020289;
        public static final int star_text_color = 0x7f02028a;
        public static final int success = 0x7f02028b;
        public static final int tab_back = 0x7f02028c;
        public static final int tb_munion_icon = 0x7f02028d;
        public static final int tb_munion_item_selector = 0x7f02028e;
        public static final int teacherdirect_search_left = 0x7f02028f;
        public static final int teacherdirect_search_right = 0x7f020290;
        public static final int telephone_icon = 0x7f020291;
        public static final int text_press_yellow = 0x7f020292;
        public static final int timeleft_list_icon = 0x7f020293;
        public static final int umeng_common_gradient_green = 0x7f020294;
        public static final int umeng_common_gradient_orange = 0x7f020295;
        public static final int umeng_common_gradient_red = 0x7f020296;
        public static final int umeng_update_btn_check_off_focused_holo_light = 0x7f020297;
        public static final int umeng_update_btn_check_off_holo_light = 0x7f020298;
        public static final int umeng_update_btn_check_off_pressed_holo_light = 0x7f020299;
        public static final int umeng_update_btn_check_on_focused_holo_light = 0x7f02029a;
        public static final int umeng_update_btn_check_on_holo_light = 0x7f02029b;
        public static final int umeng_update_btn_check_on_pressed_holo_light = 0x7f02029c;
        public static final int umeng_update_button_cancel_bg_focused = 0x7f02029d;
        public static final int umeng_update_button_cancel_bg_normal = 0x7f02029e;
        public static final int umeng_update_button_cancel_bg_selector = 0x7f02029f;
        public static final int umeng_update_button_cancel_bg_tap = 0x7f0202a0;
        public static final int umeng_update_button_check_selector = 0x7f0202a1;
        public static final int umeng_update_button_close_bg_selector = 0x7f0202a2;
        public static final int umeng_update_button_ok_bg_focused = 0x7f0202a3;
        public static final int umeng_update_button_ok_bg_normal = 0x7f0202a4;
        public static final int umeng_update_button_ok_bg_selector = 0x7f0202a5;
        public static final int umeng_update_button_ok_bg_tap = 0x7f0202a6;
        public static final int umeng_update_close_bg_normal = 0x7f0202a7;
        public static final int umeng_update_close_bg_tap = 0x7f0202a8;
        public static final int umeng_update_dialog_bg = 0x7f0202a9;
        public static final int umeng_update_title_bg = 0x7f0202aa;
        public static final int umeng_update_wifi_disable = 0x7f0202ab;
        public static final int unselected_coupon = 0x7f0202ac;
        public static final int usecoupon_select = 0x7f0202ad;
        public static final int vcode_select = 0x7f0202ae;
        public static final int vcode_text_select = 0x7f0202af;
        public static final int violin_bg = 0x7f0202b0;
        public static final int voice_from_icon = 0x7f0202b1;
        public static final int voice_to_icon = 0x7f0202b2;
        public static final int weixin_icon = 0x7f0202b3;
        public static final int wheel_bg = 0x7f0202b4;
        public static final int wheel_val = 0x7f0202b5;
        public static final int white_loaction = 0x7f0202b6;
        public static final int xinlang_icon = 0x7f0202b7;
        public static final int yellowpoint = 0x7f0202b8;
        public static final int yueke_icon = 0x7f0202b9;
        public static final int zhuangtai_icon_gray = 0x7f0202ba;
        public static final int zhuangtai_icon_white = 0x7f0202bb;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f070002;
        public static final int activity_vertical_margin = 0x7f070003;
        public static final int call_button_padding_left = 0x7f070004;
        public static final int call_button_padding_right = 0x7f070005;
        public static final int call_button_padding_vertical = 0x7f070006;
        public static final int chat_nick_margin_left = 0x7f070007;
        public static final int chat_nick_text_size = 0x7f070008;
        public static final int cmbkb_key_height = 0x7f070009;
        public static final int cmbkb_key_height_qwerty = 0x7f07000a;
        public static final int cube_mints_content_view_padding = 0x7f07000b;
        public static final int cube_mints_header_height = 0x7f07000c;
        public static final int field_margin_right = 0x7f07000d;
        public static final int field_textsize = 0x7f07000e;
        public static final int header_footer_left_right_padding = 0x7f07000f;
        public static final int header_footer_top_bottom_padding = 0x7f070010;
        public static final int height_row_weixin = 0x7f070011;
        public static final int height_top_bar = 0x7f070012;
        public static final int image_thumbnail_size = 0x7f070000;
        public static final int image_thumbnail_spacing = 0x7f070001;
        public static final int indicator_corner_radius = 0x7f070013;
        public static final int indicator_internal_padding = 0x7f070014;
        public static final int indicator_right_padding = 0x7f070015;
        public static final int margin_chat_activity = 0x7f070016;
        public static final int padding_search_bar = 0x7f070017;
        public static final int sidebar_text_size = 0x7f070018;
        public static final int size_avatar = 0x7f070019;
        public static final int subtitle_font_size = 0x7f07001a;
        public static final int subtitle_setting_font = 0x7f07001b;
        public static final int subtitle_setting_height = 0x7f07001c;
        public static final int subtitle_setting_width = 0x7f07001d;
    }

    public static final class color {
        public static final int background = 0x7f0a0000;
        public static final int black = 0x7f0a0001;
        public static final int black_deep = 0x7f0a0002;
        public static final int bottom_bar_normal_bg = 0x7f0a0003;
        public static final int bottom_text_color_normal = 0x7f0a0004;
        public static final int btn_answer_normal = 0x7f0a0005;
        public static final int btn_answer_pressed = 0x7f0a0006;
        public static final int btn_bg_assist = 0x7f0a0007;
        public static final int btn_bg_clicked = 0x7f0a0008;
        public static final int btn_bg_general = 0x7f0a0009;
        public static final int btn_bg_main = 0x7f0a000a;
        public static final int btn_blue_normal = 0x7f0a000b;
        public static final int btn_blue_pressed = 0x7f0a000c;
        public static final int btn_gray_normal = 0x7f0a000d;
        public static final int btn_gray_pressed = 0x7f0a000e;
        public static final int btn_gray_pressed_status = 0x7f0a000f;
        public static final int btn_green_noraml = 0x7f0a0010;
        public static final int btn_green_pressed = 0x7f0a0011;
        public static final int btn_login_normal = 0x7f0a0012;
        public static final int btn_login_pressed = 0x7f0a0013;
        public static final int btn_logout_normal = 0x7f0a0014;
        public static final int btn_logout_pressed = 0x7f0a0015;
        public static final int btn_pressed = 0x7f0a0016;
        public static final int btn_pressed_green_solid = 0x7f0a0017;
        public static final int btn_register_normal = 0x7f0a0018;
        public static final int btn_register_pressed = 0x7f0a0019;
        public static final int btn_white_normal = 0x7f0a001a;
        public static final int btn_white_pressed = 0x7f0a001b;
        public static final int cmbkb_black = 0x7f0a001c;
        public static final int cmbkb_blue = 0x7f0a001d;
        public static final int cmbkb_category_divider_color = 0x7f0a001e;
        public static final int cmbkb_category_list_bg = 0x7f0a001f;
        public static final int cmbkb_category_name_gray = 0x7f0a0020;
        public static final int cmbkb_category_text_color = 0x7f0a0021;
        public static final int cmbkb_category_vertival_line = 0x7f0a0022;
        public static final int cmbkb_choose_text_color = 0x7f0a0023;
        public static final int cmbkb_contents_text = 0x7f0a0024;
        public static final int cmbkb_crimson = 0x7f0a0025;
        public static final int cmbkb_dark_red = 0x7f0a0026;
        public static final int cmbkb_encode_view = 0x7f0a0027;
        public static final int cmbkb_font_gray = 0x7f0a0028;
        public static final int cmbkb_font_red = 0x7f0a0029;
        public static final int cmbkb_gray = 0x7f0a002a;
        public static final int cmbkb_help_button_view = 0x7f0a002b;
        public static final int cmbkb_help_view = 0x7f0a002c;
        public static final int cmbkb_light_gray = 0x7f0a002d;
        public static final int cmbkb_lightblack = 0x7f0a002e;
        public static final int cmbkb_limit_buy_border_bg = 0x7f0a002f;
        public static final int cmbkb_limit_buy_green = 0x7f0a0030;
        public static final int cmbkb_limit_buy_text_bg = 0x7f0a0031;
        public static final int cmbkb_limit_buy_title_bg = 0x7f0a0032;
        public static final int cmbkb_limit_buy_title_border_bg = 0x7f0a0033;
        public static final int cmbkb_orange_line = 0x7f0a0034;
        public static final int cmbkb_possible_result_points = 0x7f0a0035;
        public static final int cmbkb_product_even_row = 0x7f0a0036;
        public static final int cmbkb_product_odd_row = 0x7f0a0037;
        public static final int cmbkb_product_options_active = 0x7f0a0038;
        public static final int cmbkb_product_options_passive = 0x7f0a0039;
        public static final int cmbkb_red = 0x7f0a003a;
        public static final int cmbkb_result_image_border = 0x7f0a003b;
        public static final int cmbkb_result_minor_text = 0x7f0a003c;
        public static final int cmbkb_result_points = 0x7f0a003d;
        public static final int cmbkb_result_text = 0x7f0a003e;
        public static final int cmbkb_result_view = 0x7f0a003f;
        public static final int cmbkb_sbc_header_text = 0x7f0a0040;
        public static final int cmbkb_sbc_header_view = 0x7f0a0041;
        public static final int cmbkb_sbc_layout_view = 0x7f0a0042;
        public static final int cmbkb_sbc_list_item = 0x7f0a0043;
        public static final int cmbkb_sbc_page_number_text = 0x7f0a0044;
        public static final int cmbkb_sbc_snippet_text = 0x7f0a0045;
        public static final int cmbkb_share_text = 0x7f0a0046;
        public static final int cmbkb_status_text = 0x7f0a0047;
        public static final int cmbkb_status_view = 0x7f0a0048;
        public static final int cmbkb_transparent = 0x7f0a0049;
        public static final int cmbkb_unchoose_text_color = 0x7f0a004a;
        public static final int cmbkb_viewfinder_frame = 0x7f0a004b;
        public static final int cmbkb_viewfinder_laser = 0x7f0a004c;
        public static final int cmbkb_viewfinder_mask = 0x7f0a004d;
        public static final int cmbkb_white = 0x7f0a004e;
        public static final int common_bg = 0x7f0a004f;
        public static final int common_bottom_bar_normal_bg = 0x7f0a0050;
        public static final int common_bottom_bar_selected_bg = 0x7f0a0051;
        public static final int common_botton_bar_blue = 0x7f0a0052;
        public static final int common_top_bar_blue = 0x7f0a0053;
        public static final int cube_holo_blue_bright = 0x7f0a0054;
        public static final int cube_holo_blue_dark = 0x7f0a0055;
        public static final int cube_holo_blue_light = 0x7f0a0056;
        public static final int cube_holo_green_dark = 0x7f0a0057;
        public static final int cube_holo_green_light = 0x7f0a0058;
        public static final int cube_holo_orange_dark = 0x7f0a0059;
        public static final int cube_holo_orange_light = 0x7f0a005a;
        public static final int cube_holo_purple = 0x7f0a005b;
        public static final int cube_holo_red_dark = 0x7f0a005c;
        public static final int cube_holo_red_light = 0x7f0a005d;
        public static final int cube_mints_333333 = 0x7f0a005e;
        public static final int cube_mints_4d90fe = 0x7f0a005f;
        public static final int cube_mints_666666 = 0x7f0a0060;
        public static final int cube_mints_999999 = 0x7f0a0061;
        public static final int cube_mints_app_base_background = 0x7f0a0062;
        public static final int cube_mints_base_font_color = 0x7f0a0063;
        public static final int cube_mints_black = 0x7f0a0064;
        public static final int cube_mints_cccccc = 0x7f0a0065;
        public static final int cube_mints_f1f1f1 = 0x7f0a0066;
        public static final int cube_mints_main_color = 0x7f0a0067;
        public static final int cube_mints_white = 0x7f0a0068;
        public static final int delete_red = 0x7f0a0069;
        public static final int divider_list = 0x7f0a006a;
        public static final int emojicon_tab_nomal = 0x7f0a006b;
        public static final int emojicon_tab_selected = 0x7f0a006c;
        public static final int error_item_color = 0x7f0a006d;
        public static final int gray_normal = 0x7f0a006e;
        public static final int gray_pressed = 0x7f0a006f;
        public static final int grid_state_focused = 0x7f0a0070;
        public static final int grid_state_pressed = 0x7f0a0071;
        public static final int hint = 0x7f0a0072;
        public static final int holo_blue_bright = 0x7f0a0073;
        public static final int holo_green_light = 0x7f0a0074;
        public static final int holo_orange_light = 0x7f0a0075;
        public static final int holo_red_light = 0x7f0a0076;
        public static final int line = 0x7f0a0077;
        public static final int list_itease_primary_color = 0x7f0a0078;
        public static final int list_itease_secondary_color = 0x7f0a0079;
        public static final int none_color = 0x7f0a007a;
        public static final int orange = 0x7f0a007b;
        public static final int order_state_green = 0x7f0a007c;
        public static final int order_state_red = 0x7f0a007d;
        public static final int order_state_yellow = 0x7f0a007e;
        public static final int press_btn_color = 0x7f0a007f;
        public static final int province_line_border = 0x7f0a0080;
        public static final int select_list = 0x7f0a0081;
        public static final int select_star = 0x7f0a0082;
        public static final int smssdk_black = 0x7f0a0083;
        public static final int smssdk_gray = 0x7f0a0084;
        public static final int smssdk_gray_press = 0x7f0a0085;
        public static final int smssdk_lv_item_divider = 0x7f0a0086;
        public static final int smssdk_lv_item_selector = 0x7f0a0087;
        public static final int smssdk_lv_title_color = 0x7f0a0088;
        public static final int smssdk_lv_tv_color = 0x7f0a0089;
        public static final int smssdk_transparent = 0x7f0a008a;
        public static final int smssdk_white = 0x7f0a008b;
        public static final int tablebar = 0x7f0a008c;
        public static final int tb_munion_item_force = 0x7f0a008d;
        public static final int textColor_assist = 0x7f0a008e;
        public static final int textColor_general = 0x7f0a008f;
        public static final int textColor_general_assist = 0x7f0a0090;
        public static final int textColor_main = 0x7f0a0091;
        public static final int theme_color = 0x7f0a0092;
        public static final int theme_titlebar_text_color = 0x7f0a0093;
        public static final int timecolor = 0x7f0a0094;
        public static final int title_bar_red = 0x7f0a0095;
        public static final int top_bar_normal_bg = 0x7f0a0096;
        public static final int topbar_bg = 0x7f0a0097;
        public static final int voip_interface_text_color = 0x7f0a0098;
        public static final int white = 0x7f0a0099;
    }

    public static final class attr {
        public static final int KeyBoardType = 0x7f010004;
        public static final int Length = 0x7f010005;
        public static final int actualImageScaleType = 0x7f010035;
        public static final int backgroundImage = 0x7f010036;
        public static final int bigEmojiconRows = 0x7f01001b;
        public static final int border_color = 0x7f010003;
        public static final int border_width = 0x7f010002;
        public static final int ctsListInitialLetterBg = 0x7f010013;
        public static final int ctsListInitialLetterColor = 0x7f010014;
        public static final int ctsListPrimaryTextColor = 0x7f010010;
        public static final int ctsListPrimaryTextSize = 0x7f010011;
        public static final int ctsListShowSiderBar = 0x7f010012;
        public static final int cvsListPrimaryTextColor = 0x7f010015;
        public static final int cvsListPrimaryTextSize = 0x7f010018;
        public static final int cvsListSecondaryTextColor = 0x7f010016;
        public static final int cvsListSecondaryTextSize = 0x7f010019;
        public static final int cvsListTimeTextColor = 0x7f010017;
        public static final int cvsListTimeTextSize = 0x7f01001a;
        public static final int defaultDrawable = 0x7f010085;
        public static final int dot_radius = 0x7f010007;
        public static final int dot_selected_color = 0x7f01000a;
        public static final int dot_span = 0x7f010008;
        public static final int dot_unselected_color = 0x7f010009;
        public static final int drawableBottom = 0x7f01004a;
        public static final int drawableHieght = 0x7f010001;
        public static final int drawableLeft = 0x7f010048;
        public static final int drawableRight = 0x7f010049;
        public static final int drawableSize = 0x7f010046;
        public static final int drawableTop = 0x7f010047;
        public static final int drawableWidth = 0x7f010000;
        public static final int ease_border_color = 0x7f01001d;
        public static final int ease_border_width = 0x7f01001e;
        public static final int ease_press_alpha = 0x7f01001f;
        public static final int ease_press_color = 0x7f010020;
        public static final int ease_radius = 0x7f010021;
        public static final int ease_shape_type = 0x7f010022;
        public static final int emojiconColumns = 0x7f01001c;
        public static final int fadeDuration = 0x7f01002a;
        public static final int failureImage = 0x7f010030;
        public static final int failureImageScaleType = 0x7f010031;
        public static final int height = 0x7f010083;
        public static final int isPassword = 0x7f010006;
        public static final int layout_heightPercent = 0x7f01004c;
        public static final int layout_marginBottomPercent = 0x7f010051;
        public static final int layout_marginEndPercent = 0x7f010053;
        public static final int layout_marginLeftPercent = 0x7f01004e;
        public static final int layout_marginPercent = 0x7f01004d;
        public static final int layout_marginRightPercent = 0x7f010050;
        public static final int layout_marginStartPercent = 0x7f010052;
        public static final int layout_marginTopPercent = 0x7f01004f;
        public static final int layout_widthPercent = 0x7f01004b;
        public static final int margin = 0x7f010082;
        public static final int max = 0x7f010077;
        public static final int more_action_dot_color = 0x7f010045;
        public static final int more_action_dot_radius = 0x7f010043;
        public static final int more_action_dot_span = 0x7f010044;
        public static final int msgListMyBubbleBackground = 0x7f01000c;
        public static final int msgListOtherBubbleBackground = 0x7f01000d;
        public static final int msgListShowUserAvatar = 0x7f01000e;
        public static final int msgListShowUserNick = 0x7f01000f;
        public static final int numColumns = 0x7f01000b;
        public static final int overlayImage = 0x7f010037;
        public static final int placeholderImage = 0x7f01002c;
        public static final int placeholderImageScaleType = 0x7f01002d;
        public static final int pressedStateOverlayImage = 0x7f010038;
        public static final int progressBarAutoRotateInterval = 0x7f010034;
        public static final int progressBarImage = 0x7f010032;
        public static final int progressBarImageScaleType = 0x7f010033;
        public static final int ptrAdapterViewBackground = 0x7f01006d;
        public static final int ptrAnimationStyle = 0x7f010069;
        public static final int ptrDrawable = 0x7f010063;
        public static final int ptrDrawableBottom = 0x7f01006f;
        public static final int ptrDrawableEnd = 0x7f010065;
        public static final int ptrDrawableStart = 0x7f010064;
        public static final int ptrDrawableTop = 0x7f01006e;
        public static final int ptrHeaderBackground = 0x7f01005e;
        public static final int ptrHeaderSubTextColor = 0x7f010060;
        public static final int ptrHeaderTextAppearance = 0x7f010067;
        public static final int ptrHeaderTextColor = 0x7f01005f;
        public static final int ptrListViewExtrasEnabled = 0x7f01006b;
        public static final int ptrMode = 0x7f010061;
        public static final int ptrOverScroll = 0x7f010066;
        public static final int ptrRefreshableViewBackground = 0x7f01005d;
        public static final int ptrRotateDrawableWhilePulling = 0x7f01006c;
        public static final int ptrScrollingWhileRefreshingEnabled = 0x7f01006a;
        public static final int ptrShowIndicator = 0x7f010062;
        public static final int ptrSubHeaderTextAppearance = 0x7f010068;
        public static final int ptr_content = 0x7f010056;
        public static final int ptr_duration_to_close = 0x7f010059;
        public static final int ptr_duration_to_close_header = 0x7f01005a;
        public static final int ptr_header = 0x7f010055;
        public static final int ptr_keep_header_when_refresh = 0x7f01005c;
        public static final int ptr_pull_to_fresh = 0x7f01005b;
        public static final int ptr_ratio_of_header_height_to_refresh = 0x7f010058;
        public static final int ptr_resistance = 0x7f010057;
        public static final int ptr_rotate_ani_time = 0x7f010054;
        public static final int retryImage = 0x7f01002e;
        public static final int retryImageScaleType = 0x7f01002f;
        public static final int roundAsCircle = 0x7f010039;
        public static final int roundBottomLeft = 0x7f01003e;
        public static final int roundBottomRight = 0x7f01003d;
        public static final int roundColor = 0x7f010070;
        public static final int roundProgressColor = 0x7f010071;
        public static final int roundTopLeft = 0x7f01003b;
        public static final int roundTopRight = 0x7f01003c;
        public static final int roundWidth = 0x7f010072;
        public static final int roundWithOverlayColor = 0x7f01003f;
        public static final int roundedCornerRadius = 0x7f01003a;
        public static final int roundingBorderColor = 0x7f010041;
        public static final int roundingBorderPadding = 0x7f010042;
        public static final int roundingBorderWidth = 0x7f010040;
        public static final int scrollheaderframe_conent_container = 0x7f01007b;
        public static final int scrollheaderframe_disable = 0x7f01007d;
        public static final int scrollheaderframe_footer = 0x7f01007c;
        public static final int scrollheaderframe_header = 0x7f01007a;
        public static final int selectDrawable = 0x7f010084;
        public static final int size = 0x7f010081;
        public static final int slider_banner_indicator = 0x7f01007e;
        public static final int slider_banner_pager = 0x7f01007f;
        public static final int slider_banner_time_interval = 0x7f010080;
        public static final int style = 0x7f010079;
        public static final int switchCloseImage = 0x7f010024;
        public static final int switchOpenImage = 0x7f010023;
        public static final int switchStatus = 0x7f010025;
        public static final int textIsDisplayable = 0x7f010078;
        public static final int textNumColor = 0x7f010075;
        public static final int textNumSize = 0x7f010076;
        public static final int textScoreColor = 0x7f010073;
        public static final int textScoreSize = 0x7f010074;
        public static final int titleBarBackground = 0x7f010029;
        public static final int titleBarLeftImage = 0x7f010027;
        public static final int titleBarRightImage = 0x7f010028;
        public static final int titleBarTitle = 0x7f010026;
        public static final int viewAspectRatio = 0x7f01002b;
    }

    public static final class anim {
        public static final int anim_share_in = 0x7f040000;
        public static final int cmbkb_push_bottom_in = 0x7f040001;
        public static final int cmbkb_push_bottom_out = 0x7f040002;
        public static final int fade_in = 0x7f040003;
        public static final int fade_out = 0x7f040004;
        public static final int head_in = 0x7f040005;
        public static final int head_out = 0x7f040006;
        public static final int hold = 0x7f040007;
        public static final int progress_round = 0x7f040008;
        public static final int push_bottom_in = 0x7f040009;
        public static final int push_bottom_out = 0x7f04000a;
        public static final int push_top_in = 0x7f04000b;
        public static final int push_top_in2 = 0x7f04000c;
        public static final int push_top_out = 0x7f04000d;
        public static final int push_top_out2 = 0x7f04000e;
        public static final int slide_in_from_bottom = 0x7f04000f;
        public static final int slide_in_from_left = 0x7f040010;
        public static final int slide_in_from_right = 0x7f040011;
        public static final int slide_in_from_top = 0x7f040012;
        public static final int slide_out_to_bottom = 0x7f040013;
        public static final int slide_out_to_left = 0x7f040014;
        public static final int slide_out_to_right = 0x7f040015;
        public static final int slide_out_to_top = 0x7f040016;
    }
}
