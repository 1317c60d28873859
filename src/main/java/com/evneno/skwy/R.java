package com.evneno.skwy;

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
    }
}
