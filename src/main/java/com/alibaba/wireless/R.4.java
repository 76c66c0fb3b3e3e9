package com.alibaba.wireless;

public final class R {

	public static final class styleable {

        public static final int[] RangeBar = new int[]{
			2130772910,
			2130772911,
			2130772912,
			2130772913,
			2130772914,
			2130772915,
			2130772916,
			2130772917,
			2130772918,
			2130772919,
			2130772920
		};
        public static int RangeBar_barWeight = 2;
        public static int RangeBar_connectingLineColor = 5;
        public static int RangeBar_connectingLineWeight = 4;
        public static int RangeBar_editBarColor = 3;
        public static int RangeBar_thumbColorNormal = 9;
        public static int RangeBar_thumbColorPressed = 10;
        public static int RangeBar_thumbImageNormal = 7;
        public static int RangeBar_thumbImagePressed = 8;
        public static int RangeBar_thumbRadius = 6;
        public static int RangeBar_tickCount = 0;
        public static int RangeBar_tickHeight = 1;
        public static final int[] RatioFeature = new int[]{
			2130772201,
			2130772206
		};
        public static int RatioFeature_uik_orientation = 0;
        public static int RatioFeature_uik_ratio = 1;
        public static final int[] RecycleListView = new int[]{
			2130772921,
			2130772922
		};
        public static int RecycleListView_paddingBottomNoButtons = 0;
        public static int RecycleListView_paddingTopNoTitle = 1;
    	public static final int[] RecyclerView = new int[]{
			16842948,
			16842993,
			2130772923,
			2130772924,
			2130772925,
			2130772926,
			2130772927,
			2130772928,
			2130772929,
			2130772930,
			2130772931
		};
        public static int RecyclerView_android_orientation = 0;
        public static int RecyclerView_android_descendantFocusability = 1;
        public static int RecyclerView_layoutManager = 2;
        public static int RecyclerView_spanCount = 3;
        public static int RecyclerView_reverseLayout = 4;
        public static int RecyclerView_stackFromEnd = 5;
        public static int RecyclerView_fastScrollEnabled = 6;
        public static int RecyclerView_fastScrollVerticalThumbDrawable = 7;
        public static int RecyclerView_fastScrollVerticalTrackDrawable = 8;
        public static int RecyclerView_fastScrollHorizontalThumbDrawable = 9;
        public static int RecyclerView_fastScrollHorizontalTrackDrawable = 10;
   
        public static final int[] RotateFeature = new int[]{
			2130772932,
			2130772933,
			2130772934,
			2130772935,
			2130772936
		};
        public static int RotateFeature_uik_roundX = 0;
        public static int RotateFeature_uik_roundY = 1;
        public static int RotateFeature_uik_frameEnable = 2;
        public static int RotateFeature_uik_frameColor = 3;
        public static int RotateFeature_uik_frameWidth = 4;
        public static final int[] RoundFeature = new int[]{
			2130772199,
			2130772200,
			2130772203,
			2130772207,
			2130772937
		};
        public static int RoundFeature_uik_fastColor = 0;
        public static int RoundFeature_uik_fastEnable = 1;
        public static int RoundFeature_uik_radius = 2;
        public static int RoundFeature_uik_shadowDrawable = 3;
        public static int RoundFeature_uik_shadowOffset = 4;
        public static final int[] RoundRectFeature = new int[]{
			2130772199,
			2130772200,
			2130772204,
			2130772205,
			2130772209,
			2130772210,
			2130772938
		};
        public static int RoundRectFeature_uik_fastColor = 0;
        public static int RoundRectFeature_uik_fastEnable = 1;
        public static int RoundRectFeature_uik_radiusX = 2;
        public static int RoundRectFeature_uik_radiusY = 3;
        public static int RoundRectFeature_uik_strokeColor = 4;
        public static int RoundRectFeature_uik_strokeWidth = 5;
        public static int RoundRectFeature_uik_strokeEnable = 6;
        public static final int[] RoundRelativeLayout = new int[]{
			2130772939,
			2130772940,
			2130772941,
			2130772942,
			2130772943
		};
        public static int RoundRelativeLayout_allRadius = 0;
        public static int RoundRelativeLayout_topLeftRadius = 1;
        public static int RoundRelativeLayout_topRightRadius = 2;
        public static int RoundRelativeLayout_bottomLeftRadius = 3;
        public static int RoundRelativeLayout_bottomRightRadius = 4;
        public static final int[] RoundedImageView = new int[]{
			16843037,
			2130772944,
			2130772945,
			2130772946,
			2130772947,
			2130772948,
			2130772949,
			2130772950,
			2130772951,
			2130772952,
			2130772953,
			2130772954,
			2130772955
		};
		public static int RoundedImageView_android_scaleType = 0;
        public static int RoundedImageView_riv_corner_radius = 1;
        public static int RoundedImageView_riv_corner_radius_top_left = 2;
        public static int RoundedImageView_riv_corner_radius_top_right = 3;
        public static int RoundedImageView_riv_corner_radius_bottom_left = 4;
        public static int RoundedImageView_riv_corner_radius_bottom_right = 5;
        public static int RoundedImageView_riv_border_width = 6;
        public static int RoundedImageView_riv_border_color = 7;
        public static int RoundedImageView_riv_mutate_background = 8;
        public static int RoundedImageView_riv_oval = 9;
        public static int RoundedImageView_riv_tile_mode = 10;
        public static int RoundedImageView_riv_tile_mode_x = 11;
        public static int RoundedImageView_riv_tile_mode_y = 12;

        public static final int[] SCircleView = new int[]{
                2130772956, 2130772957};
        public static int SCircleView_circlebgcolor = 0;
        public static int SCircleView_circleradius = 1;

        public static final int[] ScrimInsetsFrameLayout = new int[]{
                2130772958
        };


        public static int ScrimInsetsFrameLayout_insetForeground = 0;
        public static final int[] ScrollingViewBehavior_Layout = new int[]{2130772959
        };

        public static int ScrollingViewBehavior_Layout_behavior_overlapTop = 0;


        public static final int[] SearchTagView = new int[]{
                2130772960,
                2130772961
        };

        public static int SearchTagView_tag_space = 0;
        public static int SearchTagView_line_space = 1;

        public static final int[] SearchView = new int[]{16842970, 16843039, 16843296, 16843364, 2130772962, 2130772963, 2130772964, 2130772965, 2130772966, 2130772967, 2130772968, 2130772969, 2130772970, 2130772971, 2130772972, 2130772973, 2130772974};
        public static int SearchView_android_focusable = 0;
        public static int SearchView_android_maxWidth = 1;
        public static int SearchView_android_inputType = 2;
        public static int SearchView_android_imeOptions = 3;
        public static int SearchView_closeIcon = 8;
        public static int SearchView_commitIcon = 13;
        public static int SearchView_defaultQueryHint = 7;
        public static int SearchView_goIcon = 9;
        public static int SearchView_iconifiedByDefault = 5;
        public static int SearchView_layout = 4;
        public static int SearchView_queryBackground = 15;
        public static int SearchView_queryHint = 6;
        public static int SearchView_searchHintIcon = 11;
        public static int SearchView_searchIcon = 10;
        public static int SearchView_submitBackground = 16;
        public static int SearchView_suggestionRowLayout = 14;
        public static int SearchView_voiceIcon = 12;
        public static final int[] SegmentedButton = new int[]{2130772975, 2130772976, 2130772977, 2130772978, 2130772979, 2130772980, 2130772981, 2130772982, 2130772983, 2130772984, 2130772985, 2130772986};
        public static int SegmentedButton_btnText1 = 0;
        public static int SegmentedButton_btnText2 = 1;
        public static int SegmentedButton_gradientColorOnStart = 2;
        public static int SegmentedButton_gradientColorOnEnd = 3;
        public static int SegmentedButton_gradientColorOffStart = 4;
        public static int SegmentedButton_gradientColorOffEnd = 5;
        public static int SegmentedButton_gradientColorSelectedStart = 6;
        public static int SegmentedButton_gradientColorSelectedEnd = 7;
        public static int SegmentedButton_cornerRadius = 8;
        public static int SegmentedButton_textStyle = 9;
        public static int SegmentedButton_btnPaddingTop = 10;
        public static int SegmentedButton_btnPaddingBottom = 11;

        public static final int[] SelfHelpMenuItem = new int[]{
                2130772103,
                2130772104
        };
        public static int SelfHelpMenuItem_menuItemTextColor = 0;
        public static int SelfHelpMenuItem_menuItemTextSize = 1;


        public static final int[] SettingItemView = new int[]{2130772987, 2130772988, 2130772989, 2130772990, 2130772991};
        public static int SettingItemView_setting_icon = 0;
        public static int SettingItemView_setting_title = 1;
        public static int SettingItemView_setting_description = 2;
        public static int SettingItemView_setting_arrow = 3;
        public static int SettingItemView_setting_divider = 4;
        public static final int[] SettingNavView = new int[]{2130772018, 2130772019, 2130772020, 2130772021, 2130772031, 2130772032, 2130772033, 2130772034, 2130772035, 2130772036, 2130772037, 2130772045, 2130772046, 2130772047, 2130772048, 2130772049, 2130772050, 2130772105, 2130772106, 2130772111, 2130772112, 2130772113, 2130772160, 2130772161, 2130772162, 2130772163, 2130772992, 2130772993, 2130772994, 2130772995, 2130772996, 2130772997, 2130772998, 2130772999, 2130773000, 2130773001, 2130773002, 2130773003};
        public static int SettingNavView_bottomLineColor = 0;
        public static int SettingNavView_bottomLineHeight = 1;
        public static int SettingNavView_bottomLineMarginLeft = 2;
        public static int SettingNavView_bottomLineMarginRight = 3;
        public static int SettingNavView_descText = 4;
        public static int SettingNavView_descTextColor = 5;
        public static int SettingNavView_descTextMarginBottom = 6;
        public static int SettingNavView_descTextMarginLeft = 7;
        public static int SettingNavView_descTextMarginRight = 8;
        public static int SettingNavView_descTextMarginTop = 9;
        public static int SettingNavView_descTextSize = 10;
        public static int SettingNavView_itemBackgroundDrawable = 11;
        public static int SettingNavView_itemHeight = 12;
        public static int SettingNavView_itemPaddingBottom = 13;
        public static int SettingNavView_itemPaddingLeft = 14;
        public static int SettingNavView_itemPaddingRight = 15;
        public static int SettingNavView_itemPaddingTop = 16;
        public static int SettingNavView_needBottomLine = 17;
        public static int SettingNavView_needTopLine = 18;
        public static int SettingNavView_settingText = 19;
        public static int SettingNavView_settingTextColor = 20;
        public static int SettingNavView_settingTextSize = 21;
        public static int SettingNavView_topLineColor = 22;
        public static int SettingNavView_topLineHeight = 23;
        public static int SettingNavView_topLineMarginLeft = 24;
        public static int SettingNavView_topLineMarginRight = 25;
        public static int SettingNavView_subText = 26;
        public static int SettingNavView_subTextSize = 27;
        public static int SettingNavView_subTextColor = 28;
        public static int SettingNavView_settingRightText = 29;
        public static int SettingNavView_settingRightTextSize = 30;
        public static int SettingNavView_settingRightTextColor = 31;
        public static int SettingNavView_settingRightImageDrawable = 32;
        public static int SettingNavView_rightImageWidth = 33;
        public static int SettingNavView_rightImageHeight = 34;
        public static int SettingNavView_navDrawable = 35;
        public static int SettingNavView_navDrawableWidth = 36;
        public static int SettingNavView_navDrawableHeight = 37;
        public static final int[] SettingSwitchView = new int[]{
                2130772018, 2130772019, 2130772020, 2130772021, 2130772031, 2130772032, 2130772033, 2130772034, 2130772035, 2130772036, 2130772037, 2130772045, 2130772046, 2130772047, 2130772048, 2130772049, 2130772050, 2130772105, 2130772106, 2130772111, 2130772112, 2130772113, 2130772160, 2130772161, 2130772162, 2130772163, 2130773004, 2130773005, 2130773006};


        public static int SettingSwitchView_bottomLineColor = 0;
        public static int SettingSwitchView_bottomLineHeight = 1;
        public static int SettingSwitchView_bottomLineMarginLeft = 2;
        public static int SettingSwitchView_bottomLineMarginRight = 3;
        public static int SettingSwitchView_descText = 4;
        public static int SettingSwitchView_descTextColor = 5;
        public static int SettingSwitchView_descTextMarginBottom = 6;
        public static int SettingSwitchView_descTextMarginLeft = 7;
        public static int SettingSwitchView_descTextMarginRight = 8;
        public static int SettingSwitchView_descTextMarginTop = 9;
        public static int SettingSwitchView_descTextSize = 10;
        public static int SettingSwitchView_itemBackgroundDrawable = 11;
        public static int SettingSwitchView_itemHeight = 12;
        public static int SettingSwitchView_itemPaddingBottom = 13;
        public static int SettingSwitchView_itemPaddingLeft = 14;
        public static int SettingSwitchView_itemPaddingRight = 15;
        public static int SettingSwitchView_itemPaddingTop = 16;
        public static int SettingSwitchView_needBottomLine = 17;
        public static int SettingSwitchView_needTopLine = 18;
        public static int SettingSwitchView_settingText = 19;
        public static int SettingSwitchView_settingTextColor = 20;
        public static int SettingSwitchView_settingTextSize = 21;
        public static int SettingSwitchView_topLineColor = 22;
        public static int SettingSwitchView_topLineHeight = 23;
        public static int SettingSwitchView_topLineMarginLeft = 24;
        public static int SettingSwitchView_topLineMarginRight = 25;
        public static int SettingSwitchView_switchDrawable = 26;
        public static int SettingSwitchView_switchWidth = 27;
        public static int SettingSwitchView_switchHeight = 28;

        public static final int[] ShapeTextView = new int[]{
                2130772983,
                2130773007,
                2130773008,
                2130773009};
        public static int ShapeTextView_cornerRadius = 0;
        public static int ShapeTextView_solidColor = 1;
        public static int ShapeTextView_strokeTextColor = 2;
        public static int ShapeTextView_strokeWidth = 3;

        public static final int[] ShimmerFrameLayout = new int[]{2130773010, 2130773011, 2130773012, 2130773013, 2130773014, 2130773015, 2130773016, 2130773017, 2130773018, 2130773019, 2130773020, 2130773021, 2130773022, 2130773023, 2130773024};
        public static int ShimmerFrameLayout_auto_start = 0;
        public static int ShimmerFrameLayout_base_alpha = 1;
        public static int ShimmerFrameLayout_duration = 2;
        public static int ShimmerFrameLayout_repeat_count = 3;
        public static int ShimmerFrameLayout_repeat_delay = 4;
        public static int ShimmerFrameLayout_repeat_mode = 5;
        public static int ShimmerFrameLayout_angle = 6;
        public static int ShimmerFrameLayout_dropoff = 7;
        public static int ShimmerFrameLayout_fixed_width = 8;
        public static int ShimmerFrameLayout_fixed_height = 9;
        public static int ShimmerFrameLayout_intensity = 10;
        public static int ShimmerFrameLayout_relative_width = 11;
        public static int ShimmerFrameLayout_relative_height = 12;
        public static int ShimmerFrameLayout_shape = 13;
        public static int ShimmerFrameLayout_tilt = 14;
        public static final int[] SkuStagePopView = new int[]{2130773025};


        public static int SkuStagePopView_triangleCenterX = 0;

        public static final int[] SlidingUpPanelLayout = new int[]{2130773026, 2130773027, 2130773028, 2130773029, 2130773030, 2130773031, 2130773032, 2130773033, 2130773034, 2130773035, 2130773036, 2130773037};
        public static int SlidingUpPanelLayout_umanoPanelHeight = 0;
        public static int SlidingUpPanelLayout_umanoShadowHeight = 1;
        public static int SlidingUpPanelLayout_umanoParallaxOffset = 2;
        public static int SlidingUpPanelLayout_umanoFadeColor = 3;
        public static int SlidingUpPanelLayout_umanoFlingVelocity = 4;
        public static int SlidingUpPanelLayout_umanoDragView = 5;
    	public static int SlidingUpPanelLayout_umanoScrollableView = 6;
        public static int SlidingUpPanelLayout_umanoOverlay = 7;
        public static int SlidingUpPanelLayout_umanoClipPanel = 8;
        public static int SlidingUpPanelLayout_umanoAnchorPoint = 9;
        public static int SlidingUpPanelLayout_umanoInitialState = 10;
        public static int SlidingUpPanelLayout_umanoScrollInterpolator = 11;


        public static final int[] SnackbarLayout = new int[]{16843039, 2130772245, 2130773038};
        public static int SnackbarLayout_android_maxWidth = 0;

        public static int SnackbarLayout_elevation = 1;
        public static int SnackbarLayout_maxActionInlineWidth = 2;
        public static final int[] Spinner = new int[]{16842930, 16843126, 16843131, 16843362, 2130772246};

        public static int Spinner_android_entries = 0;
        public static int Spinner_android_popupBackground = 1;
        public static int Spinner_android_prompt = 2;
        public static int Spinner_android_dropDownWidth = 3;
        public static int Spinner_popupTheme = 4;
        public static final int[] StickyScrollFeature = new int[]{
			2130772207,
			2130772208
		};
        public static int StickyScrollFeature_uik_shadowDrawable = 0;
        public static int StickyScrollFeature_uik_shadowHeight = 1;
        public static final int[] Switch = new int[]{2130773039,
                2130773040,
                2130773041,
                2130773042};
        public static int Switch_cursor_background = 0;
        public static int Switch_cursor = 1;
        public static int Switch_switch_MinWidth = 2;
        public static int Switch_switch_Style = 3;
     
        public static final int[] SwitchCompat = new int[]{16843044, 16843045, 16843074, 2130773043, 2130773044, 2130773045, 2130773046, 2130773047, 2130773048, 2130773049, 2130773050, 2130773051, 2130773052, 2130773053};

        public static int SwitchCompat_android_textOn = 0;
        public static int SwitchCompat_android_textOff = 1;
        public static int SwitchCompat_android_thumb = 2;
        public static int SwitchCompat_thumbTint = 3;
        public static int SwitchCompat_thumbTintMode = 4;
        public static int SwitchCompat_track = 5;
        public static int SwitchCompat_trackTint = 6;
        public static int SwitchCompat_trackTintMode = 7;
        public static int SwitchCompat_thumbTextPadding = 8;
        public static int SwitchCompat_switchTextAppearance = 9;
        public static int SwitchCompat_switchMinWidth = 10;
        public static int SwitchCompat_switchPadding = 11;
        public static int SwitchCompat_splitTrack = 12;
        public static int SwitchCompat_showText = 13;
        public static final int[] TBActionView = new int[]{2130773054, 2130773055, 2130773056, 2130773057, 2130773058, 2130773059, 2130773060, 2130773061, 2130773062, 2130773063, 2130773064, 2130773065, 2130773066, 2130773067, 2130773068, 2130773069, 2130773070, 2130773071, 2130773072, 2130773073, 2130773074, 2130773075, 2130773076};
        public static int TBActionView_uikMinHeight = 0;
        public static int TBActionView_uikMinWidth = 1;
        public static int TBActionView_uikIcon = 2;
        public static int TBActionView_uikTitle = 3;
        public static int TBActionView_uikIconColor = 4;
        public static int TBActionView_uikIconSize = 5;
        public static int TBActionView_uikMessageDotHeight = 6;
        public static int TBActionView_uikMessageDotWidth = 7;
        public static int TBActionView_uikMessageOneNumWidth = 8;
        public static int TBActionView_uikMessageOneNumHeight = 9;
        public static int TBActionView_uikMessageTwoNumWidth = 10;
        public static int TBActionView_uikMessageTwoNumHeight = 11;
        public static int TBActionView_uikMessageDotMarginBottom = 12;
        public static int TBActionView_uikMessageDotMarginLeft = 13;
        public static int TBActionView_uikMessageOneNumMarginBottom = 14;
        public static int TBActionView_uikMessageOneNumMarginLeft = 15;
        public static int TBActionView_uikMessageTwoNumMarginBottom = 16;
        public static int TBActionView_uikMessageTwoNumMarginLeft = 17;
        public static int TBActionView_uikMessageTextSize = 18;
        public static int TBActionView_uikMessageTextColor = 19;
        public static int TBActionView_uikMessageBackgroundColor = 20;
        public static int TBActionView_uikMessageBorderWidth = 21;
        public static int TBActionView_uikMessageBorderColor = 22;
        public static final int[] TBSwipeRefreshLayout = new int[]{
			2130773077,
			2130773078,
			2130773079,
			2130773080,
			2130773081
		};
        public static int TBSwipeRefreshLayout_uik_swipeRefreshSecondFloor = 0;
        public static int TBSwipeRefreshLayout_uik_swipeRefreshPullRefresh = 1;
        public static int TBSwipeRefreshLayout_uik_swipeRefreshPushLoad = 2;
        public static int TBSwipeRefreshLayout_uik_swipeRefreshHeaderHeight = 3;
        public static int TBSwipeRefreshLayout_uik_swipeRefreshFooterHeight = 4;
        public static final int[] TabIndactorView = new int[]{
			2130773082,
			2130773083,
			2130773084,
			2130773085,
			2130773086
		};
        public static int TabIndactorView_choosed = 0;
        public static int TabIndactorView_focusedBG = 1;
        public static int TabIndactorView_focusedPMFontColor = 2;
        public static int TabIndactorView_unFocusedPMFontColor = 3;
        public static int TabIndactorView_unFocusedBG = 4;
        public static final int[] TabItem = new int[]{16842754, 16842994, 16843087};
        public static int TabItem_android_icon = 0;
        public static int TabItem_android_layout = 1;
        public static int TabItem_android_text = 2;
        public static final int[] TabLayout = new int[]{2130773087, 2130773088, 2130773089, 2130773090, 2130773091, 2130773092, 2130773093, 2130773094, 2130773095, 2130773096, 2130773097, 2130773098, 2130773099, 2130773100, 2130773101, 2130773102, 2130773103, 2130773104, 2130773105, 2130773106, 2130773107, 2130773108, 2130773109, 2130773110, 2130773111, 2130773112, 2130773113, 2130773114, 2130773115, 2130773116, 2130773117, 2130773118, 2130773119, 2130773120, 2130773121};

        public static int TabLayout_tabIndicatorColor = 0;
        public static int TabLayout_tabIndicatorHeight = 1;
        public static int TabLayout_tabContentStart = 2;
        public static int TabLayout_tabBackground = 3;
        public static int TabLayout_tabMode = 4;
        public static int TabLayout_tabGravity = 5;
        public static int TabLayout_tabMinWidth = 6;
        public static int TabLayout_tabMaxWidth = 7;
        public static int TabLayout_tabPaddingBottom = 14;
        public static int TabLayout_tabPadding = 15;
        public static int TabLayout_tabContentEnd = 16;
        public static int TabLayout_tabHeight = 17;
        public static int TabLayout_tabIconSize = 18;
        public static int TabLayout_tabDividerHeight = 19;
        public static int TabLayout_tabFillViewPort = 21;
        public static int TabLayout_tabDivider = 22;
        public static int TabLayout_tabBottom = 23;
        public static int TabLayout_tabCapsule = 25;
        public static int TabLayout_tabLineMargin = 28;
        public static int TabLayout_tabDrawTopBottomLine = 29;
        public static int TabLayout_tabIconOrientation = 30;
        public static int TabLayout_tabPaddingTop = 12;
        public static int TabLayout_tabPaddingEnd = 13;
        public static int TabLayout_tabPaddingStart = 11;
        public static int TabLayout_tabPick = 31;
        public static int TabLayout_tabPickMajor = 32;
    }
}
