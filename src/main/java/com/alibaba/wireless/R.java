package com.alibaba.wireless;

public final class R {
   public static final class styleable {
        public static final int[] ActionBar = { 2130772040, 2130772157, 2130772221,
                2130772222, 2130772223, 2130772224, 2130772225, 2130772226,
                2130772227, 2130772228, 2130772229, 2130772230, 2130772231,
                2130772232, 2130772233, 2130772234, 2130772235, 2130772236,
                2130772237, 2130772238, 2130772239, 2130772240, 2130772241,
                2130772242, 2130772243, 2130772244, 2130772245, 2130772246,
                2130772366
        };
        public static final int[] ActionBarLayout = {
                16842931
        };
        public static final int[] ActionMenuItemView = {
                16843071
        };
        public static final int[] ActionMenuView = {
        };
        public static final int[] ActionMode = { 2130772040, 2130772224, 2130772225,
                2130772229, 2130772231, 2130772247
        };
        public static final int[] ActivityChooserView = { 2130772248, 2130772249
        };
        public static final int[] AlertDialog = { 16842994, 2130772250,
                2130772251, 2130772252, 2130772253, 2130772254, 2130772255
        };
        public static final int[] AliCheckItem = { 2130772256, 2130772257,
                2130772258, 2130772259, 2130772260, 2130772261, 2130772262
        };
        public static final int[] AliPtrFrameLayout = { 2130772263, 2130772264,
                2130772265, 2130772266, 2130772267, 2130772268, 2130772269,
                2130772270
        };
        public static final int[] AliPublicAd = { 2130772271, 2130772272,
                2130772273
        };
        public static final int[] AliUserSmsCodeView = { 2130772274, 2130772275,
                2130772276, 2130772277, 2130772278, 2130772279, 2130772280,
                2130772281
        };
        public static final int[] AlibabaImageView = { 2130772282, 2130772283,
                2130772284, 2130772285, 2130772286, 2130772287, 2130772288,
                2130772289, 2130772290, 2130772291, 2130772292, 2130772293,
                2130772294, 2130772295, 2130772296, 2130772297
        };
        public static final int[] AliwxTextDotProgressView = { 2130772298,
                2130772299, 2130772300
        };
        public static final int[] AppBarLayout = { 16842964, 16843919,
                16844096, 2130772245, 2130772301
        };
        public static final int[] AppBarLayoutStates = { 2130772302,
                2130772303
        };
        public static final int[] AppBarLayout_Layout = { 2130772304,
                2130772305
        };
        public static final int[] AppCompatImageView = { 16843033, 2130772306,
                2130772307, 2130772308
        };
        public static final int[] AppCompatSeekBar = { 16843074, 2130772309,
                2130772310, 2130772311
        };
        public static final int[] AppCompatTextHelper = { 16842804, 16843117,
                16843118, 16843119, 16843120, 16843666, 16843667
        };
        public static final int[] AppCompatTextView = { 16842804, 2130772312,
                2130772313, 2130772314, 2130772315, 2130772316, 2130772317,
                2130772318
        };
        public static final int[] AppCompatTheme = { 16842839, 16842926,
                2130772319, 2130772320, 2130772321, 2130772322, 2130772323,
                2130772324, 2130772325, 2130772326, 2130772327, 2130772328,
                2130772329, 2130772330, 2130772331, 2130772332, 2130772333,
                2130772334, 2130772335, 2130772336, 2130772337, 2130772338,
                2130772339, 2130772340, 2130772341, 2130772342, 2130772343,
                2130772344, 2130772345, 2130772346, 2130772347, 2130772348,
                2130772349, 2130772350, 2130772351, 2130772352, 2130772353,
                2130772354, 2130772355, 2130772356, 2130772357, 2130772358,
                2130772359, 2130772360, 2130772361, 2130772362, 2130772363,
                2130772364, 2130772365, 2130772366, 2130772367, 2130772368,
                2130772369, 2130772370, 2130772371, 2130772372, 2130772373,
                2130772374, 2130772375, 2130772376, 2130772377, 2130772378,
                2130772379, 2130772380, 2130772381, 2130772382, 2130772383,
                2130772384, 2130772385, 2130772386, 2130772387, 2130772388,
                2130772389, 2130772390, 2130772391, 2130772392, 2130772393,
                2130772394, 2130772395, 2130772396, 2130772397, 2130772398,
                2130772399, 2130772400, 2130772401, 2130772402, 2130772403,
                2130772404, 2130772405, 2130772406, 2130772407, 2130772408,
                2130772409, 2130772410, 2130772411, 2130772412, 2130772413,
                2130772414, 2130772415, 2130772416, 2130772417, 2130772418,
                2130772419, 2130772420, 2130772421, 2130772422, 2130772423,
                2130772424, 2130772425, 2130772426, 2130772427, 2130772428,
                2130772429, 2130772430, 2130772431, 2130772432, 2130772433,
                2130772434, 2130772435
        };
        public static final int[] AssociatingMenu = { 2130772103, 2130772104,
                2130772436, 2130772437, 2130772438, 2130772439, 2130772440,
                2130772441, 2130772442, 2130772443, 2130772444, 2130772445,
                2130772446, 2130772447, 2130772448
        };
        public static final int[] AutoScaleFeature = { 2130772449
        };
        public static final int[] AutofitTextView = { 2130772450, 2130772451,
                2130772452
        };
        public static final int[] Banner = { 2130772206, 2130772453, 2130772454,
                2130772455
        };
        public static final int[] BaseViewStub = { 2130772456, 2130772457
        };
        public static final int[] BorderRelativeLayout = { 2130772458,
                2130772459, 2130772460
        };
        public static final int[] BottomNavigationView = { 2130772245,
                2130772826, 2130772827, 2130772828, 2130772829
        };
        public static final int[] BottomSheetBehavior_Layout = { 2130772461,
                2130772462, 2130772463
        };
        public static int ActionBarLayout_android_layout_gravity = 0;
        public static int ActionMenuItemView_android_minWidth = 0;

        public static int ActionMode_background = 3;
        public static int ActionMode_backgroundSplit = 4;
        public static int ActionMode_closeItemLayout = 5;
        public static int ActionMode_height = 0;
        public static int ActionMode_subtitleTextStyle = 2;
        public static int ActionMode_titleTextStyle = 1;

        public static int ActivityChooserView_expandActivityOverflowButtonDrawable = 1;
        public static int ActivityChooserView_initialActivityCount = 0;

        public static int ActionBar_background = 10;
        public static int ActionBar_backgroundSplit = 12;
        public static int ActionBar_backgroundStacked = 11;
        public static int ActionBar_contentInsetEnd = 21;
        public static int ActionBar_contentInsetEndWithActions = 25;
        public static int ActionBar_contentInsetLeft = 22;
        public static int ActionBar_contentInsetRight = 23;
        public static int ActionBar_contentInsetStart = 20;
        public static int ActionBar_contentInsetStartWithNavigation = 24;
        public static int ActionBar_customNavigationLayout = 13;
        public static int ActionBar_displayOptions = 3;
        public static int ActionBar_divider = 9;
        public static int ActionBar_elevation = 26;
        public static int ActionBar_height = 0;
        public static int ActionBar_hideOnContentScroll = 19;
        public static int ActionBar_homeAsUpIndicator = 28;
        public static int ActionBar_homeLayout = 14;
        public static int ActionBar_icon = 7;
        public static int ActionBar_indeterminateProgressStyle = 16;
        public static int ActionBar_itemPadding = 18;
        public static int ActionBar_logo = 8;
        public static int ActionBar_navigationMode = 2;
        public static int ActionBar_popupTheme = 27;
        public static int ActionBar_progressBarPadding = 17;
        public static int ActionBar_progressBarStyle = 15;
        public static int ActionBar_subtitle = 4;
        public static int ActionBar_subtitleTextStyle = 6;
        public static int ActionBar_title = 1;
        public static int ActionBar_titleTextStyle = 5;

        public static int AlertDialog_android_layout = 0;
        public static int AlertDialog_buttonPanelSideLayout = 1;
        public static int AlertDialog_listItemLayout = 5;
        public static int AlertDialog_listLayout = 2;
        public static int AlertDialog_multiChoiceItemLayout = 3;
        public static int AlertDialog_showTitle = 6;
        public static int AlertDialog_singleChoiceItemLayout = 4;

        public static int AliCheckItem_ali_text_color = 6;
        public static int AliCheckItem_divine = 3;
        public static int AliCheckItem_img_background = 0;
        public static int AliCheckItem_img_height = 1;
        public static int AliCheckItem_img_weight = 2;
        public static int AliCheckItem_text = 4;
        public static int AliCheckItem_text_size = 5;

        public static int AliPtrFrameLayout_ptr_content = 1;
        public static int AliPtrFrameLayout_ptr_duration_to_close = 4;
        public static int AliPtrFrameLayout_ptr_duration_to_close_header = 5;
        public static int AliPtrFrameLayout_ptr_header = 0;
        public static int AliPtrFrameLayout_ptr_keep_header_when_refresh = 7;
        public static int AliPtrFrameLayout_ptr_pull_to_fresh = 6;
        public static int AliPtrFrameLayout_ptr_ratio_of_header_height_to_refresh = 3;
        public static int AliPtrFrameLayout_ptr_resistance = 2;

        public static int AliPublicAd_contentHeight = 0;
        public static int AliPublicAd_delMargin = 2;
        public static int AliPublicAd_delSize = 1;

        public static int AliUserSmsCodeView_scDividerWidth = 3;
        public static int AliUserSmsCodeView_scNextUnderLineColor = 6;
        public static int AliUserSmsCodeView_scTextColor = 0;
        public static int AliUserSmsCodeView_scTextCount = 1;
        public static int AliUserSmsCodeView_scTextFont = 4;
        public static int AliUserSmsCodeView_scTextSize = 2;
        public static int AliUserSmsCodeView_scUnderLineColor = 5;
        public static int AliUserSmsCodeView_scUnderLineStrokeWidth = 7;

        public static int AlibabaImageView_actualImageScaleType = 2;
        public static int AlibabaImageView_backgroundImage = 7;
        public static int AlibabaImageView_fadeDuration = 5;
        public static int AlibabaImageView_failureImage = 1;
        public static int AlibabaImageView_failureImageScaleType = 15;
        public static int AlibabaImageView_placeholderImage = 0;
        public static int AlibabaImageView_placeholderImageScaleType = 3;
        public static int AlibabaImageView_roundAsCircle = 8;
        public static int AlibabaImageView_roundBottomLeft = 11;
        public static int AlibabaImageView_roundBottomRight = 12;
        public static int AlibabaImageView_roundTopLeft = 13;
        public static int AlibabaImageView_roundTopRight = 14;
        public static int AlibabaImageView_roundedCornerRadius = 4;
        public static int AlibabaImageView_roundingBorderColor = 9;
        public static int AlibabaImageView_roundingBorderWidth = 10;
        public static int AlibabaImageView_viewAspectRatio = 6;

        public static int AliwxTextDotProgressView_preText = 0;
        public static int AliwxTextDotProgressView_tamount = 2;
        public static int AliwxTextDotProgressView_tduration = 1;

        public static int AppBarLayoutStates_state_collapsed = 0;
        public static int AppBarLayoutStates_state_collapsible = 1;

        public static int AppBarLayout_Layout_layout_scrollFlags = 0;
        public static int AppBarLayout_Layout_layout_scrollInterpolator = 1;

        public static int AppBarLayout_android_background = 0;
        public static int AppBarLayout_android_keyboardNavigationCluster = 2;

        public static int AppBarLayout_android_touchscreenBlocksFocus = 1;

        public static int AppBarLayout_elevation = 3;

        public static int AppBarLayout_expanded = 4;
        public static int AppCompatImageView_android_src = 0;

        public static int AppCompatImageView_srcCompat = 1;
        public static int AppCompatImageView_tint = 2;
        public static int AppCompatImageView_tintMode = 3;
        public static int AppCompatSeekBar_android_thumb = 0;
        public static int AppCompatSeekBar_tickMark = 1;
        public static int AppCompatSeekBar_tickMarkTint = 2;
        public static int AppCompatSeekBar_tickMarkTintMode = 3;
        public static int AppCompatTextHelper_android_drawableBottom = 2;
        public static int AppCompatTextHelper_android_drawableEnd = 6;
        public static int AppCompatTextHelper_android_drawableLeft = 3;
        public static int AppCompatTextHelper_android_drawableRight = 4;
        public static int AppCompatTextHelper_android_drawableStart = 5;
        public static int AppCompatTextHelper_android_drawableTop = 1;
        public static int AppCompatTextHelper_android_textAppearance = 0;

        public static int AppCompatTextView_android_textAppearance = 0;
        public static int AppCompatTextView_autoSizeMaxTextSize = 6;
        public static int AppCompatTextView_autoSizeMinTextSize = 5;
        public static int AppCompatTextView_autoSizePresetSizes = 4;
        public static int AppCompatTextView_autoSizeStepGranularity = 3;
        public static int AppCompatTextView_autoSizeTextType = 2;
        public static int AppCompatTextView_fontFamily = 7;
        public static int AppCompatTextView_textAllCaps = 1;

        public static int AppCompatTheme_actionBarDivider = 23;
        public static int AppCompatTheme_actionBarItemBackground = 24;
        public static int AppCompatTheme_actionBarPopupTheme = 17;
        public static int AppCompatTheme_actionBarSize = 22;
        public static int AppCompatTheme_actionBarSplitStyle = 19;
        public static int AppCompatTheme_actionBarStyle = 18;
        public static int AppCompatTheme_actionBarTabBarStyle = 13;
        public static int AppCompatTheme_actionBarTabStyle = 12;
        public static int AppCompatTheme_actionBarTabTextStyle = 14;
        public static int AppCompatTheme_actionBarTheme = 20;
        public static int AppCompatTheme_actionBarWidgetTheme = 21;
        public static int AppCompatTheme_actionButtonStyle = 50;
        public static int AppCompatTheme_actionDropDownStyle = 46;
        public static int AppCompatTheme_actionMenuTextAppearance = 25;
        public static int AppCompatTheme_actionMenuTextColor = 26;
        public static int AppCompatTheme_actionModeBackground = 29;
        public static int AppCompatTheme_actionModeCloseButtonStyle = 28;
        public static int AppCompatTheme_actionModeCloseDrawable = 31;
        public static int AppCompatTheme_actionModeCopyDrawable = 33;
        public static int AppCompatTheme_actionModeCutDrawable = 32;
        public static int AppCompatTheme_actionModeFindDrawable = 37;
        public static int AppCompatTheme_actionModePasteDrawable = 34;
        public static int AppCompatTheme_actionModePopupWindowStyle = 39;
        public static int AppCompatTheme_actionModeSelectAllDrawable = 35;
        public static int AppCompatTheme_actionModeShareDrawable = 36;
        public static int AppCompatTheme_actionModeSplitBackground = 30;
        public static int AppCompatTheme_actionModeStyle = 27;
        public static int AppCompatTheme_actionModeWebSearchDrawable = 38;
        public static int AppCompatTheme_actionOverflowButtonStyle = 15;
        public static int AppCompatTheme_actionOverflowMenuStyle = 16;
        public static int AppCompatTheme_activityChooserViewStyle = 58;
        public static int AppCompatTheme_alertDialogButtonGroupStyle = 95;
        public static int AppCompatTheme_alertDialogCenterButtons = 96;
        public static int AppCompatTheme_alertDialogStyle = 94;
        public static int AppCompatTheme_alertDialogTheme = 97;
        public static int AppCompatTheme_android_windowAnimationStyle = 1;
        public static int AppCompatTheme_android_windowIsFloating = 0;
        public static int AppCompatTheme_autoCompleteTextViewStyle = 102;
        public static int AppCompatTheme_borderlessButtonStyle = 55;
        public static int AppCompatTheme_buttonBarButtonStyle = 52;
        public static int AppCompatTheme_buttonBarNegativeButtonStyle = 100;
        public static int AppCompatTheme_buttonBarNeutralButtonStyle = 101;
        public static int AppCompatTheme_buttonBarPositiveButtonStyle = 99;
        public static int AppCompatTheme_buttonBarStyle = 51;
        public static int AppCompatTheme_buttonStyle = 103;
        public static int AppCompatTheme_buttonStyleSmall = 104;
        public static int AppCompatTheme_checkboxStyle = 105;
        public static int AppCompatTheme_checkedTextViewStyle = 106;
        public static int AppCompatTheme_colorAccent = 86;
        public static int AppCompatTheme_colorBackgroundFloating = 93;
        public static int AppCompatTheme_colorButtonNormal = 90;
        public static int AppCompatTheme_colorControlActivated = 88;
        public static int AppCompatTheme_colorControlHighlight = 89;
        public static int AppCompatTheme_colorControlNormal = 87;
        public static int AppCompatTheme_colorError = 118;
        public static int AppCompatTheme_colorPrimary = 84;
        public static int AppCompatTheme_colorPrimaryDark = 85;
        public static int AppCompatTheme_colorSwitchThumbNormal = 91;
        public static int AppCompatTheme_controlBackground = 92;
        public static int AppCompatTheme_dialogPreferredPadding = 44;
        public static int AppCompatTheme_dialogTheme = 43;
        public static int AppCompatTheme_dividerHorizontal = 57;
        public static int AppCompatTheme_dividerVertical = 56;
        public static int AppCompatTheme_dropDownListViewStyle = 75;
        public static int AppCompatTheme_dropdownListPreferredItemHeight = 47;
        public static int AppCompatTheme_editTextBackground = 64;
        public static int AppCompatTheme_editTextColor = 63;
        public static int AppCompatTheme_editTextStyle = 107;
        public static int AppCompatTheme_homeAsUpIndicator = 49;
        public static int AppCompatTheme_imageButtonStyle = 65;
        public static int AppCompatTheme_listChoiceBackgroundIndicator = 83;
        public static int AppCompatTheme_listDividerAlertDialog = 45;
        public static int AppCompatTheme_listMenuViewStyle = 115;
        public static int AppCompatTheme_listPopupWindowStyle = 76;
        public static int AppCompatTheme_listPreferredItemHeight = 70;
        public static int AppCompatTheme_listPreferredItemHeightLarge = 72;
        public static int AppCompatTheme_listPreferredItemHeightSmall = 71;
        public static int AppCompatTheme_listPreferredItemPaddingLeft = 73;
        public static int AppCompatTheme_listPreferredItemPaddingRight = 74;
        public static int AppCompatTheme_panelBackground = 80;
        public static int AppCompatTheme_panelMenuListTheme = 82;
        public static int AppCompatTheme_panelMenuListWidth = 81;
        public static int AppCompatTheme_popupMenuStyle = 61;
        public static int AppCompatTheme_popupWindowStyle = 62;
        public static int AppCompatTheme_radioButtonStyle = 108;
        public static int AppCompatTheme_ratingBarStyle = 109;
        public static int AppCompatTheme_ratingBarStyleIndicator = 110;
        public static int AppCompatTheme_ratingBarStyleSmall = 111;
        public static int AppCompatTheme_searchViewStyle = 69;
        public static int AppCompatTheme_seekBarStyle = 112;
        public static int AppCompatTheme_selectableItemBackground = 53;
        public static int AppCompatTheme_selectableItemBackgroundBorderless = 54;
        public static int AppCompatTheme_spinnerDropDownItemStyle = 48;
        public static int AppCompatTheme_spinnerStyle = 113;
        public static int AppCompatTheme_switchStyle = 114;
        public static int AppCompatTheme_textAppearanceLargePopupMenu = 40;
        public static int AppCompatTheme_textAppearanceListItem = 77;
        public static int AppCompatTheme_textAppearanceListItemSecondary = 78;
        public static int AppCompatTheme_textAppearanceListItemSmall = 79;
        public static int AppCompatTheme_textAppearancePopupMenuHeader = 42;
        public static int AppCompatTheme_textAppearanceSearchResultSubtitle = 67;
        public static int AppCompatTheme_textAppearanceSearchResultTitle = 66;
        public static int AppCompatTheme_textAppearanceSmallPopupMenu = 41;
        public static int AppCompatTheme_textColorAlertDialogListItem = 98;
        public static int AppCompatTheme_textColorSearchUrl = 68;
        public static int AppCompatTheme_toolbarNavigationButtonStyle = 60;
        public static int AppCompatTheme_toolbarStyle = 59;
        public static int AppCompatTheme_tooltipForegroundColor = 117;
        public static int AppCompatTheme_tooltipFrameBackground = 116;
        public static int AppCompatTheme_windowActionBar = 2;
        public static int AppCompatTheme_windowActionBarOverlay = 4;
        public static int AppCompatTheme_windowActionModeOverlay = 5;
        public static int AppCompatTheme_windowFixedHeightMajor = 9;
        public static int AppCompatTheme_windowFixedHeightMinor = 7;
        public static int AppCompatTheme_windowFixedWidthMajor = 6;
        public static int AppCompatTheme_windowFixedWidthMinor = 8;
        public static int AppCompatTheme_windowMinWidthMajor = 10;
        public static int AppCompatTheme_windowMinWidthMinor = 11;
        public static int AppCompatTheme_windowNoTitle = 3;

        public static int AssociatingMenu_menuBackground = 5;
        public static int AssociatingMenu_menuCloseViewDrawable = 12;
        public static int AssociatingMenu_menuCloseViewHeight = 14;
        public static int AssociatingMenu_menuCloseViewWidth = 13;
        public static int AssociatingMenu_menuDividerLineColor = 6;
        public static int AssociatingMenu_menuDividerLineHeight = 7;
        public static int AssociatingMenu_menuDividerLineMarginLeft = 8;
        public static int AssociatingMenu_menuDividerLineMarginRight = 9;
        public static int AssociatingMenu_menuItemTextColor = 0;
        public static int AssociatingMenu_menuItemTextHighlightStyle = 10;
        public static int AssociatingMenu_menuItemTextSize = 1;
        public static int AssociatingMenu_menuNeedCloseView = 11;
        public static int AssociatingMenu_menuTitleText = 2;
        public static int AssociatingMenu_menuTitleTextColor = 3;
        public static int AssociatingMenu_menuTitleTextSize = 4;

        public static int AutoScaleFeature_uik_minTextSize = 0;

        public static int AutofitTextView_at_precision = 1;
        public static int AutofitTextView_minTextSize = 0;
        public static int AutofitTextView_sizeToFit = 2;
        public static int Banner_uik_autoScroll = 2;
        public static int Banner_uik_autoScrollInterval = 1;
        public static int Banner_uik_layout = 3;
        public static int Banner_uik_ratio = 0;

        public static int BaseViewStub_inflatedId = 1;

        public static int BaseViewStub_layoutResource = 0;
        public static int BorderRelativeLayout_borderColor = 1;
        public static int BorderRelativeLayout_borderWidth = 0;
        public static int BorderRelativeLayout_verticalBorderMarginTop = 2;
        public static int BottomNavigationView_elevation = 0;

        public static int BottomNavigationView_itemBackground = 4;
        public static int BottomNavigationView_itemIconTint = 2;
        public static int BottomNavigationView_itemTextColor = 3;

        public static int BottomNavigationView_menu = 1;

        public static int BottomSheetBehavior_Layout_behavior_hideable = 1;

        public static int BottomSheetBehavior_Layout_behavior_peekHeight = 0;
        public static int BottomSheetBehavior_Layout_behavior_skipCollapsed = 2;
    }
}
