package com.alibaba.wireless;

public final class R {

    public static final class xml {
        public static int apk_paths = 2131165184;
        public static int file_paths = 2131165185;
        public static int network_security_config = 2131165186;
        public static int tiny_app_apdu_service = 2131165187;
    }

    public static final class styleable {
        public static int TabLayout_tabRush = 24;
        public static int TabLayout_tabScaleText = 20;
        public static int TabLayout_tabRedDot = 26;
        public static int TabLayout_tabRedDotBackgroundIdRed = 27;
        public static int TabLayout_tabTextAppearance = 8;
        public static int TabLayout_tabTextColor = 9;
        public static int TabLayout_tabSelectedTextColor = 10;
        public static int TabLayout_tabPickSize = 34;
        public static int TabLayout_tabPickMajorSize = 33;
        public static final int[] TextAppearance = new int[] {
            16842901,
            16842902,
            16842903,
            16842904,
            16842906,
            16842907,
            16843105,
            16843106,
            16843107,
            16843108,
            16843692,
            2130772312,
            2130772318
        };
        public static int TextAppearance_android_textSize = 0;
        public static int TextAppearance_android_typeface = 1;
        public static int TextAppearance_android_textStyle = 2;
        public static int TextAppearance_android_textColor = 3;
        public static int TextAppearance_android_textColorHint = 4;
        public static int TextAppearance_android_textColorLink = 5;
        public static int TextAppearance_android_shadowColor = 6;
        public static int TextAppearance_android_shadowDx = 7;
        public static int TextAppearance_android_shadowDy = 8;
        public static int TextAppearance_android_shadowRadius = 9;
        public static int TextAppearance_android_fontFamily = 10;
        public static int TextAppearance_textAllCaps = 11;
        public static int TextAppearance_fontFamily = 12;
        public static final int[] TextInputLayout = new int[] {
            16842906,
            16843088,
            2130773122,
            2130773123,
            2130773124,
            2130773125,
            2130773126,
            2130773127,
            2130773128,
            2130773129,
            2130773130,
            2130773131,
            2130773132,
            2130773133,
            2130773134,
            2130773135
        };
        public static int TextInputLayout_android_textColorHint = 0;
        public static int TextInputLayout_android_hint = 1;
        public static int TextInputLayout_hintTextAppearance = 2;
        public static int TextInputLayout_hintEnabled = 3;
        public static int TextInputLayout_errorEnabled = 4;
        public static int TextInputLayout_errorTextAppearance = 5;
        public static int TextInputLayout_counterEnabled = 6;
        public static int TextInputLayout_counterMaxLength = 7;
        public static int TextInputLayout_counterTextAppearance = 8;
        public static int TextInputLayout_counterOverflowTextAppearance = 9;
        public static int TextInputLayout_hintAnimationEnabled = 10;
        public static int TextInputLayout_passwordToggleEnabled = 11;
        public static int TextInputLayout_passwordToggleDrawable = 12;
        public static int TextInputLayout_passwordToggleContentDescription = 13;
        public static int TextInputLayout_passwordToggleTint = 14;
        public static int TextInputLayout_passwordToggleTintMode = 15;
        public static final int[] TimerText = new int[] {
            2130773136,
            2130773137
        };
        public static int TimerText_time_format = 0;
        public static int TimerText_count_down_text = 1;
        public static final int[] Toolbar = new int[] {
            16842927,
            16843072,
            2130772157,
            2130772223,
            2130772227,
            2130772239,
            2130772240,
            2130772241,
            2130772242,
            2130772243,
            2130772244,
            2130772246,
            2130773138,
            2130773139,
            2130773140,
            2130773141,
            2130773142,
            2130773143,
            2130773144,
            2130773145,
            2130773146,
            2130773147,
            2130773148,
            2130773149,
            2130773150,
            2130773151,
            2130773152,
            2130773153,
            2130773154
        };
        public static int Toolbar_android_gravity = 0;
        public static int Toolbar_android_minHeight = 1;
        public static int Toolbar_title = 2;
        public static int Toolbar_subtitle = 3;
        public static int Toolbar_logo = 4;
        public static int Toolbar_contentInsetStart = 5;
        public static int Toolbar_contentInsetEnd = 6;
        public static int Toolbar_contentInsetLeft = 7;
        public static int Toolbar_contentInsetRight = 8;
        public static int Toolbar_contentInsetStartWithNavigation = 9;
        public static int Toolbar_contentInsetEndWithActions = 10;
        public static int Toolbar_popupTheme = 11;
        public static int Toolbar_titleTextAppearance = 12;
        public static int Toolbar_subtitleTextAppearance = 13;
        public static int Toolbar_titleMargins = 19;
        public static int Toolbar_titleMarginStart = 15;
        public static int Toolbar_titleMarginEnd = 16;
        public static int Toolbar_titleMarginTop = 17;
        public static int Toolbar_titleMarginBottom = 18;
        public static int Toolbar_titleMargin = 14;
        public static int Toolbar_maxButtonHeight = 20;
        public static int Toolbar_buttonGravity = 21;
        public static int Toolbar_collapseIcon = 22;
        public static int Toolbar_collapseContentDescription = 23;
        public static int Toolbar_navigationIcon = 24;
        public static int Toolbar_navigationContentDescription = 25;
        public static int Toolbar_logoDescription = 26;
        public static int Toolbar_titleTextColor = 27;
        public static int Toolbar_subtitleTextColor = 28;
        public static final int[] UnderlinePageIndicator = new int[] {
            16842964,
            2130772110,
            2130773155,
            2130773156,
            2130773157,
            2130773158
        };
        public static int UnderlinePageIndicator_android_background = 0;
        public static int UnderlinePageIndicator_selectedColor = 1;
        public static int UnderlinePageIndicator_fades = 2;
        public static int UnderlinePageIndicator_fadeDelay = 3;
        public static int UnderlinePageIndicator_fadeLength = 4;
        public static int UnderlinePageIndicator_tabWidth = 5;
        public static final int[] VenueView = new int[] {
            2130773159,
            2130773160
        };
        public static int VenueView_checkinButton = 0;
        public static int VenueView_collapsible = 1;
        public static final int[] View = new int[] {
            16842752,
            16842970,
            2130773161,
            2130773162,
            2130773163
        };
        public static int View_android_theme = 0;
        public static int View_android_focusable = 1;
        public static int View_paddingStart = 2;
        public static int View_paddingEnd = 3;
        public static int View_theme = 4;
        public static final int[] ViewBackgroundHelper = new int[] {
            16842964,
            2130773164,
            2130773165
        };
        public static int ViewBackgroundHelper_android_background = 0;
        public static int ViewBackgroundHelper_backgroundTint = 1;
        public static int ViewBackgroundHelper_backgroundTintMode = 2;
        public static final int[] ViewPagerIndicator = new int[] {
            2130773166,
            2130773167,
            2130773168,
            2130773169,
            2130773170,
            2130773171
        };
        public static int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
        public static int ViewPagerIndicator_vpiIconPageIndicatorStyle = 1;
        public static int ViewPagerIndicator_vpiLinePageIndicatorStyle = 2;
        public static int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 3;
        public static int ViewPagerIndicator_vpiTabPageIndicatorStyle = 4;
        public static int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 5;
        public static final int[] ViewStubCompat = new int[] {
            16842960,
            16842994,
            16842995
        };
        public static int ViewStubCompat_android_id = 0;
        public static int ViewStubCompat_android_layout = 1;
        public static int ViewStubCompat_android_inflatedId = 2;
        public static final int[] WXBubbleLayout = new int[] {
            2130773172,
            2130773173,
            2130773174,
            2130773175,
            2130773176,
            2130773177,
            2130773178,
            2130773179,
            2130773180,
            2130773181,
            2130773182,
            2130773183
        };
        public static int WXBubbleLayout_wxbl_arrowWidth = 0;
        public static int WXBubbleLayout_wxbl_cornersRadius = 1;
        public static int WXBubbleLayout_wxbl_topLeftRadius = 2;
        public static int WXBubbleLayout_wxbl_topRightRadius = 3;
        public static int WXBubbleLayout_wxbl_bottomLeftRadius = 4;
        public static int WXBubbleLayout_wxbl_bottomRightRadius = 5;
        public static int WXBubbleLayout_wxbl_arrowHeight = 6;
        public static int WXBubbleLayout_wxbl_arrowPosition = 7;
        public static int WXBubbleLayout_wxbl_bubbleColor = 8;
        public static int WXBubbleLayout_wxbl_strokeWidth = 9;
        public static int WXBubbleLayout_wxbl_strokeColor = 10;
        public static int WXBubbleLayout_wxbl_arrowDirection = 11;
        public static final int[] WaveProgress = new int[] {
            2130772007,
            2130772041,
            2130772042,
            2130772043,
            2130772101,
            2130772216,
            2130772217,
            2130772218,
            2130773184,
            2130773185,
            2130773186,
            2130773187,
            2130773188,
            2130773189,
            2130773190,
            2130773191,
            2130773192,
            2130773193,
            2130773194,
            2130773195
        };
        public static int WaveProgress_antiAlias = 0;
        public static int WaveProgress_hint = 1;
        public static int WaveProgress_hintColor = 2;
        public static int WaveProgress_hintSize = 3;
        public static int WaveProgress_maxValue = 4;
        public static int WaveProgress_value = 5;
        public static int WaveProgress_valueColor = 6;
        public static int WaveProgress_valueSize = 7;
        public static int WaveProgress_darkWaveAnimTime = 8;
        public static int WaveProgress_lightWaveAnimTime = 9;
        public static int WaveProgress_circleWidth = 10;
        public static int WaveProgress_circleColor = 11;
        public static int WaveProgress_bgCircleColor = 12;
        public static int WaveProgress_lockWave = 13;
        public static int WaveProgress_waveNum = 14;
        public static int WaveProgress_waveHeight = 15;
        public static int WaveProgress_darkWaveColor = 16;
        public static int WaveProgress_showLightWave = 17;
        public static int WaveProgress_lightWaveColor = 18;
        public static int WaveProgress_lightWaveDirect = 19;
        public static final int[] aliwx_PullToRefresh = new int[] {
            2130773196
        };
        public static int aliwx_PullToRefresh_aliwx_ptrShowIndicator = 0;
        public static final int[] circle = new int[] {
            2130773197,
            2130773198,
            2130773199,
            2130773200
        };
        public static int circle_facelivnesssdk_process_width = 0;
        public static int circle_facelivnesssdk_color = 1;
        public static int circle_facelivnesssdk_process_color = 2;
        public static int circle_facelivnesssdk_interval = 3;
        public static final int[] circleFrameLayout = new int[] {
            2130773201
        };
        public static int circleFrameLayout_facelivnesssdk_enabled = 0;
        public static final int[] dAutoCycleScrollView = new int[] {
            2130773202,
            2130773203,
            2130773204
        };
        public static int dAutoCycleScrollView_dItems = 0;
        public static int dAutoCycleScrollView_dAutoScrollInterval = 1;
        public static int dAutoCycleScrollView_dAutoScrollDirection = 2;
        public static final int[] dCountView = new int[] {
            2130773205,
            2130773206,
            2130773207,
            2130773208,
            2130773209,
            2130773210,
            2130773211,
            2130773212,
            2130773213,
            2130773214,
            2130773215,
            2130773216,
            2130773217,
            2130773218,
            2130773219,
            2130773220,
            2130773221,
            2130773222,
            2130773223,
            2130773224,
            2130773225,
            2130773226,
            2130773227,
            2130773228,
            2130773229,
            2130773230,
            2130773231
        };
        public static int dCountView_dSeeMoreTextSize = 0;
        public static int dCountView_dSeeMoreTextColor = 1;
        public static int dCountView_dSeeMoreText = 2;
        public static int dCountView_dSeeMoreTextMarginLeft = 3;
        public static int dCountView_dSeeMoreTextMarginRight = 4;
        public static int dCountView_dSeeMoreTextMarginTop = 5;
        public static int dCountView_dSeeMoreTextMarginBottom = 6;
        public static int dCountView_dTimerTextSize = 7;
        public static int dCountView_dTimerTextColor = 8;
        public static int dCountView_dTimerText = 9;
        public static int dCountView_dTimerTextMarginLeft = 10;
        public static int dCountView_dTimerTextMarginRight = 11;
        public static int dCountView_dTimerTextMarginTop = 12;
        public static int dCountView_dTimerTextMarginBottom = 13;
        public static int dCountView_dTimerTextWidth = 14;
        public static int dCountView_dTimerTextHeight = 15;
        public static int dCountView_dTimerBackgroundColor = 16;
        public static int dCountView_dTimerCornerRadius = 17;
        public static int dCountView_dColonTextSize = 18;
        public static int dCountView_dColonTextColor = 19;
        public static int dCountView_dColonText = 20;
        public static int dCountView_dColonTextMarginLeft = 21;
        public static int dCountView_dColonTextMarginRight = 22;
        public static int dCountView_dColonTextMarginTop = 23;
        public static int dCountView_dColonTextMarginBottom = 24;
        public static int dCountView_dFutureTime = 25;
        public static int dCountView_dCurrentTime = 26;
        public static final int[] dFrameLayout = new int[] {};
        public static final int[] dImageView = new int[] {
            2130773232,
            2130773233,
            2130773234
        };
        public static int dImageView_dScaleType = 0;
        public static int dImageView_dImageUrl = 1;
        public static int dImageView_dPlaceHolder = 2;
        public static final int[] dLinearLayout = new int[] {
            2130773235
        };
        public static int dLinearLayout_dOrientation = 0;
        public static final int[] dScrollLayout = new int[] {};
        public static final int[] dTextView = new int[] {
            2130773236,
            2130773237,
            2130773238,
            2130773239,
            2130773240,
            2130773241,
            2130773242,
            2130773243,
            2130773244,
            2130773245,
            2130773246
        };
        public static int dTextView_dText = 0;
        public static int dTextView_dTextSize = 1;
        public static int dTextView_dTextStyle = 2;
        public static int dTextView_dTextTheme = 3;
        public static int dTextView_dTextColor = 4;
        public static int dTextView_dTextAlignment = 5;
        public static int dTextView_dTextGravity = 6;
        public static int dTextView_dMaxLines = 7;
        public static int dTextView_dLineBreakMode = 8;
        public static int dTextView_dMaxWidth = 9;
        public static int dTextView_dStrikeThroughStyle = 10;
        public static final int[] dView = new int[] {
            2130773247,
            2130773248,
            2130773249,
            2130773250,
            2130773251,
            2130773252,
            2130773253,
            2130773254,
            2130773255,
            2130773256,
            2130773257,
            2130773258,
            2130773259,
            2130773260,
            2130773261,
            2130773262,
            2130773263,
            2130773264,
            2130773265,
            2130773266,
            2130773267,
            2130773268,
            2130773269
        };
        public static int dView_dMarginLeft = 0;
        public static int dView_dMarginRight = 1;
        public static int dView_dMarginTop = 2;
        public static int dView_dMarginBottom = 3;
        public static int dView_dWidth = 4;
        public static int dView_dHeight = 5;
        public static int dView_dWeight = 6;
        public static int dView_dBackgroundColor = 7;
        public static int dView_dAlpha = 8;
        public static int dView_dVisibility = 9;
        public static int dView_dAccessibilityText = 10;
        public static int dView_dAccessibilityTextHidden = 11;
        public static int dView_dFocusable = 12;
        public static int dView_dCornerRadius = 13;
        public static int dView_dBorderWidth = 14;
        public static int dView_dBorderColor = 15;
        public static int dView_dGravity = 16;
        public static int dView_onTap = 17;
        public static int dView_onLongTap = 18;
        public static int dView_dClipTopLeftRadius = 19;
        public static int dView_dClipTopRightRadius = 20;
        public static int dView_dClipBottomLeftRadius = 21;
        public static int dView_dClipBottomRightRadius = 22;
        public static final int[] dashedline = new int[] {
            2130773270
        };
        public static int dashedline_lineColor = 0;
        public static final int[] drag_layout = new int[] {
            2130773271,
            2130773272,
            2130773273
        };
        public static int drag_layout_drag_limit = 0;
        public static int drag_layout_drag_view_id = 1;
        public static int drag_layout_shadow_view_id = 2;
        public static final int[] labelInput = new int[] {
            2130773274,
            2130773275,
            2130773276,
            2130773277,
            2130773278
        };
        public static int labelInput_labelName = 0;
        public static int labelInput_rightIcon = 1;
        public static int labelInput_miniInputHint = 2;
        public static int labelInput_isPassword = 3;
        public static int labelInput_maxInputLength = 4;
        public static final int[] searchedit = new int[] {
            2130772514,
            2130772515,
            2130773279
        };
        public static int searchedit_textSize = 0;
        public static int searchedit_textColor = 1;
        public static int searchedit_imagewidth = 2;
        public static final int[] snsButton = new int[] {
            2130773280,
            2130773281,
            2130773282,
            2130773283
        };
        public static int snsButton_right_text = 0;
        public static int snsButton_right_color = 1;
        public static int snsButton_left_image = 2;
        public static int snsButton_bg_image = 3;
        public static final int[] viGenericInputBox = new int[] {
            2130772219,
            2130773284,
            2130773285,
            2130773286,
            2130773287,
            2130773288,
            2130773289,
            2130773290,
            2130773291,
            2130773292,
            2130773293,
            2130773294,
            2130773295,
            2130773296,
            2130773297,
            2130773298,
            2130773299,
            2130773300,
            2130773301,
            2130773302,
            2130773303,
            2130773304,
            2130773305
        };
        public static int viGenericInputBox_viBgGroup = 0;
        public static int viGenericInputBox_vi_inputNameImage = 1;
        public static int viGenericInputBox_vi_inputName = 2;
        public static int viGenericInputBox_vi_inputNameTextSize = 3;
        public static int viGenericInputBox_vi_inputNameTextColor = 4;
        public static int viGenericInputBox_vi_inputTextSize = 5;
        public static int viGenericInputBox_vi_inputTextColor = 6;
        public static int viGenericInputBox_vi_inputId = 7;
        public static int viGenericInputBox_vi_funcBtnBg = 8;
        public static int viGenericInputBox_vi_funcBtnVisiable = 9;
        public static int viGenericInputBox_vi_isAlwayHide = 10;
        public static int viGenericInputBox_vi_inputHint = 11;
        public static int viGenericInputBox_vi_inputHintTextColor = 12;
        public static int viGenericInputBox_vi_maxLength = 13;
        public static int viGenericInputBox_vi_isAlipayMoney = 14;
        public static int viGenericInputBox_vi_specialFuncImg = 15;
        public static int viGenericInputBox_vi_inputType = 16;
        public static int viGenericInputBox_vi_inputUnit = 17;
        public static int viGenericInputBox_vi_extraImgButtonBg = 18;
        public static int viGenericInputBox_vi_separateList = 19;
        public static int viGenericInputBox_vi_isBold = 20;
        public static int viGenericInputBox_vi_bgType = 21;
        public static int viGenericInputBox_vi_inputLineColor = 22;
        public static final int[] viTitleBar = new int[] {
            2130773306,
            2130773307,
            2130773308,
            2130773309,
            2130773310,
            2130773311,
            2130773312,
            2130773313,
            2130773314,
            2130773315,
            2130773316,
            2130773317,
            2130773318
        };
        public static int viTitleBar_vi_titleText = 0;
        public static int viTitleBar_vi_titleTextColor = 1;
        public static int viTitleBar_vi_genericButtonText = 2;
        public static int viTitleBar_vi_genericButtonIcon = 3;
        public static int viTitleBar_vi_leftText = 4;
        public static int viTitleBar_vi_leftButtonIcon = 5;
        public static int viTitleBar_vi_rightText = 6;
        public static int viTitleBar_vi_rightButtonIcon = 7;
        public static int viTitleBar_vi_showSwitch = 8;
        public static int viTitleBar_vi_showGenericButton = 9;
        public static int viTitleBar_vi_showBackButton = 10;
        public static int viTitleBar_vi_titleType = 11;
        public static int viTitleBar_vi_backButtonIcon = 12;
        public static final int[] wn_circle_layout = new int[] {
            2130773319,
            2130773320,
            2130773321,
            2130773322,
            2130773323,
            2130773324,
            2130773325,
            2130773326
        };
        public static int wn_circle_layout_round_as_circle = 0;
        public static int wn_circle_layout_round_corner = 1;
        public static int wn_circle_layout_round_corner_top_left = 2;
        public static int wn_circle_layout_round_corner_top_right = 3;
        public static int wn_circle_layout_round_corner_bottom_left = 4;
        public static int wn_circle_layout_round_corner_bottom_right = 5;
        public static int wn_circle_layout_stroke_color = 6;
        public static int wn_circle_layout_stroke_width = 7;
    }

    public static final class style {
        public static int AC_Transparent = 2131427515;
        public static int ActionSheetStyle = 2131427516;
        public static int ActivityNoAnimation = 2131427517;
        public static int AlertDialog = 2131427518;
        public static int AlertDialog_AppCompat = 2131427519;
        public static int AlertDialog_AppCompat_Light = 2131427520;
        public static int AliUserAppThemeBase = 2131427496;
        public static int AliUserAppThemeLogin = 2131427521;
        public static int AliUserButtonStyle = 2131427522;
        public static int AliUserDialogTheme = 2131427523;
        public static int AliUserEditParentLayoutStyle = 2131427524;
        public static int AliUserEditTextStyle = 2131427525;
        public static int AliUserEditTextTheme = 2131427526;
        public static int AliUserFuncTextAppearance = 2131427527;
        public static int AliUserMenuAnimation = 2131427528;
        public static int AliUserMenuTextAppearance = 2131427529;
        public static int AliUserToolbarMenuTextStyle = 2131427497;
        public static int AliUserTransparentTheme = 2131427530;
        public static int AlibabaAlertDialog = 2131427531;
        public static int Aliwx_ChattingDetailStyle_default = 2131427532;
        public static int Aliwx_ChattingDetailStyle_green = 2131427533;
        public static int Aliwx_ChattingDetailStyle_orange = 2131427534;
        public static int Aliwx_ContentOverlay = 2131427392;
        public static int Aliwx_ContentOverlay_default = 2131427535;
        public static int Aliwx_ConverationStyle_default = 2131427536;
        public static int Aliwx_DialogWindowTitle = 2131427393;
        public static int Aliwx_Theme_Translucent = 2131427537;
        public static int Aliwx_TranslucentTheme = 2131427394;
        public static int Aliwx_WXAnimation_Activity = 2131427538;
        public static int AnimBottom = 2131427539;
        public static int AnimVoteList = 2131427540;
        public static int Anim_Bottom = 2131427541;
        public static int Animation_AppCompat_Dialog = 2131427542;
        public static int Animation_AppCompat_DropDownUp = 2131427543;
        public static int Animation_AppCompat_Tooltip = 2131427544;
        public static int Animation_Design_BottomSheetDialog = 2131427545;
        public static int AppBaseTheme = 2131427546;
        public static int AppCompatNoTitleBar = 2131427547;
        public static int AppTheme = 2131427548;
        public static int Base_AlertDialog_AppCompat = 2131427549;
        public static int Base_AlertDialog_AppCompat_Light = 2131427550;
        public static int Base_Animation_AppCompat_Dialog = 2131427551;
        public static int Base_Animation_AppCompat_DropDownUp = 2131427552;
        public static int Base_Animation_AppCompat_Tooltip = 2131427553;
        public static int Base_CardView = 2131427554;
        public static int Base_DialogWindowTitle_AppCompat = 2131427555;
        public static int Base_DialogWindowTitleBackground_AppCompat = 2131427556;
        public static int Base_TextAppearance_AppCompat = 2131427395;
        public static int Base_TextAppearance_AppCompat_Body1 = 2131427396;
        public static int Base_TextAppearance_AppCompat_Body2 = 2131427397;
        public static int Base_TextAppearance_AppCompat_Button = 2131427371;
    }
}
