package com.alibaba.wireless.divine_common_1688;

public final class R {
    public static final class xml {
		public static final int alimember_alipay_account_preferences=0x7f060000;
		public static final int alimember_alipay_authenticator=0x7f060001;
		public static final int alimember_taobao_account_preferences=0x7f060002;
		public static final int alimember_taobao_authenticator=0x7f060003;
	}
    public static final class styleable {
        public static final int AutoScaleFeature_uik_minTextSize=0;
        public static final int Banner_uik_ratio=0;
        public static final int Banner_uik_autoScrollInterval=1;
        public static final int Banner_uik_autoScroll=2;
        public static final int BaseViewStub_layoutResource=0;
        public static final int BaseViewStub_inflatedId=1;
        public static final int BounceScrollFeature_uik_maxRatio=0;
        public static final int BrickLayout_uik_brickGap=0;
        public static final int BrickLayout_uik_brickMaxLines=1;
        public static final int CellAnimatorFeature_uik_initialDelay=0;
        public static final int CellAnimatorFeature_uik_animatorDelay=1;
        public static final int CellAnimatorFeature_uik_animatorDuration=2;
        public static final int CheckItem_img_background=0;
        public static final int CheckItem_img_height=1;
        public static final int CheckItem_img_weight=2;
        public static final int CheckItem_divine=3;
        public static final int CheckItem_text=4;
        public static final int CheckItem_text_size=5;
        public static final int CheckItem_text_color=6;
        public static final int[] AutoScaleFeature = {
            0x7f010038
        };
        public static final int[] Banner = {
            0x7f010010, 0x7f010039, 0x7f01003a
        };
        public static final int[] BaseViewStub = {
            0x7f01003b, 0x7f01003c
        };
        public static final int[] BounceScrollFeature = {
            0x7f01003d
        };
        public static final int[] BrickLayout = {
            0x7f01003e, 0x7f01003f
        };
        public static final int[] CellAnimatorFeature = {
            0x7f010040, 0x7f010041, 0x7f010042
        };
        public static final int[] CheckItem = {
            0x7f010044, 0x7f010045, 0x7f010046, 0x7f010047,
            0x7f010048, 0x7f010049, 0x7f01004a
        };
        public static final int CirclePageIndicator_android_orientation=0;
        public static final int CirclePageIndicator_android_background=1;
        public static final int CirclePageIndicator_centered=2;
        public static final int CirclePageIndicator_strokeWidths=3;
        public static final int CirclePageIndicator_fillColor=4;
        public static final int CirclePageIndicator_pageColor=5;
        public static final int CirclePageIndicator_radius=6;
        public static final int CirclePageIndicator_snap=7;
        public static final int CirclePageIndicator_strokeColors=8;
        public static final int[] CirclePageIndicator = {
            0x010100c4, 0x010100d4, 0x7f010000, 0x7f010005,
            0x7f01004b, 0x7f01004c, 0x7f01004d, 0x7f01004e,
            0x7f01004f
        };
        public static final int ClickDrawableMaskFeature_uik_clickMaskColor=0;
        public static final int ClickDrawableMaskFeature_uik_clickMaskEnable=1;
        public static final int ClickViewMaskFeature_uik_clickMaskColor=0;
        public static final int ClickViewMaskFeature_uik_clickMaskEnable=1;
        public static final int[] ClickDrawableMaskFeature = {
            0x7f010008, 0x7f010009
        };
        public static final int[] ClickViewMaskFeature = {
            0x7f010008, 0x7f010009
        };
        public static final int DPLCountDown_itemWidth=0;
        public static final int DPLCountDown_itemHeight=1;
        public static final int DPLCountDown_timeTextSize=2;
        public static final int DPLCountDown_daySplitTextSize=3;
        public static final int DPLCountDown_timeSplitTextSize=4;
        public static final int DPLCountDown_timeTextColor=5;
        public static final int DPLCountDown_timeBgColor=6;
        public static final int DPLCountDown_daySplitColor=7;
        public static final int DPLCountDown_timeSplitColor=8;
        public static final int DPLCountDown_modeDay=9;
        public static final int[] DPLCountDown = {
            0x7f010050, 0x7f010051, 0x7f010052, 0x7f010053,
            0x7f010054, 0x7f010055, 0x7f010056, 0x7f010057,
            0x7f010058, 0x7f010059
        };
        public static final int DPLProgressBar_progressWidth=0;
        public static final int DPLProgressBar_progressHeight=1;
        public static final int DPLProgressBar_progressBgColor=2;
        public static final int DPLProgressBar_progressColor=3;
        public static final int[] DPLProgressBar = {
            0x7f01005a, 0x7f01005b, 0x7f01005c, 0x7f01005d
        };
        public static final int DragSortListView_collapsed_height=0;
        public static final int DragSortListView_drag_scroll_start=1;
        public static final int DragSortListView_max_drag_scroll_speed=2;
        public static final int DragSortListView_float_background_color=3;
        public static final int DragSortListView_remove_mode=4;
        public static final int DragSortListView_track_drag_sort=5;
        public static final int DragSortListView_float_alpha=6;
        public static final int DragSortListView_slide_shuffle_speed=7;
        public static final int DragSortListView_remove_animation_duration=8;
        public static final int DragSortListView_drop_animation_duration=9;
        public static final int DragSortListView_drag_enabled=10;
        public static final int DragSortListView_sort_enabled=11;
        public static final int DragSortListView_remove_enabled=12;
        public static final int DragSortListView_drag_start_mode=13;
        public static final int DragSortListView_drag_handle_id=14;
        public static final int DragSortListView_fling_handle_id=15;
        public static final int DragSortListView_click_remove_id=16;
        public static final int DragSortListView_use_default_controller=17;
        public static final int[] DragSortListView = {
            0x7f010068, 0x7f010069, 0x7f01006a, 0x7f01006b,
            0x7f01006c, 0x7f01006d, 0x7f01006e, 0x7f01006f,
            0x7f010070, 0x7f010071, 0x7f010072, 0x7f010073,
            0x7f010074, 0x7f010075, 0x7f010076, 0x7f010077,
            0x7f010078, 0x7f010079
        };
        public static final int DragToRefreshFeature_uik_drag_orientation=0;
        public static final int DragToRefreshFeature_uik_manager_orientation=1;
        public static final int DragToRefreshFeature_uik_manager_type=2;
        public static final int DragToRefreshFeature_uik_manager_spancount=3;
        public static final int DragToRefreshFeature_uik_enable_auto_load_more=4;
        public static final int DragToRefreshFeature_uik_enable_down_refresh=5;
        public static final int DragToRefreshFeature_uik_enable_up_refresh=6;
        public static final int DragToRefreshFeature_uik_enable_down_refresh_empty=7;
        public static final int DragToRefreshFeature_uik_head_layout=8;
        public static final int[] DragToRefreshFeature = {
            0x7f01007a, 0x7f01007b, 0x7f01007c, 0x7f01007d,
            0x7f01007e, 0x7f01007f, 0x7f010080, 0x7f010081,
            0x7f010082
        };
        public static final int FeatureNameSpace_uik_ratioFeature=0;
        public static final int FeatureNameSpace_uik_pinnedHeaderFeature=1;
        public static final int FeatureNameSpace_uik_pullToRefreshFeature=2;
        public static final int FeatureNameSpace_uik_stickyScrollFeature=3;
        public static final int FeatureNameSpace_uik_parallaxScrollFeature=4;
        public static final int FeatureNameSpace_uik_bounceScrollFeature=5;
        public static final int FeatureNameSpace_uik_pencilShapeFeature=6;
        public static final int FeatureNameSpace_uik_autoScaleFeature=7;
        public static final int FeatureNameSpace_uik_cellAnimatorFeature=8;
        public static final int FeatureNameSpace_uik_recyclerCellAnimatorFeature=9;
        public static final int FeatureNameSpace_uik_dragToRefreshFeature=10;
        public static final int FeatureNameSpace_uik_imageShapeFeature=11;
        public static final int FeatureNameSpace_uik_commonAssembleFeature=12;
        public static final int[] FeatureNameSpace = {
            0x7f010091, 0x7f010092, 0x7f010093, 0x7f010094,
            0x7f010095, 0x7f010096, 0x7f010097, 0x7f010098,
            0x7f010099, 0x7f01009a, 0x7f01009b, 0x7f01009c,
            0x7f01009d
        };
        public static final int GenericDraweeView_fadeDuration=0;
        public static final int GenericDraweeView_viewAspectRatio=1;
        public static final int GenericDraweeView_placeholderImage=2;
        public static final int GenericDraweeView_placeholderImageScaleType=3;
        public static final int GenericDraweeView_retryImage=4;
        public static final int GenericDraweeView_retryImageScaleType=5;
        public static final int GenericDraweeView_failureImage=6;
        public static final int GenericDraweeView_failureImageScaleType=7;
        public static final int GenericDraweeView_progressBarImage=8;
        public static final int GenericDraweeView_progressBarImageScaleType=9;
        public static final int GenericDraweeView_progressBarAutoRotateInterval=10;
        public static final int GenericDraweeView_actualImageScaleType=11;
        public static final int GenericDraweeView_backgroundImage=12;
        public static final int GenericDraweeView_overlayImage=13;
        public static final int GenericDraweeView_pressedStateOverlayImage=14;
        public static final int GenericDraweeView_roundAsCircle=15;
        public static final int GenericDraweeView_roundedCornerRadius=16;
        public static final int GenericDraweeView_roundTopLeft=17;
        public static final int GenericDraweeView_roundTopRight=18;
        public static final int GenericDraweeView_roundBottomRight=19;
        public static final int GenericDraweeView_roundBottomLeft=20;
        public static final int GenericDraweeView_roundWithOverlayColor=21;
        public static final int GenericDraweeView_roundingBorderWidth=22;
        public static final int GenericDraweeView_roundingBorderColor=23;
        public static final int GenericDraweeView_roundingBorderPadding=24;
        public static final int[] GenericDraweeView = {
            0x7f0100a1, 0x7f0100a2, 0x7f0100a3, 0x7f0100a4,
            0x7f0100a5, 0x7f0100a6, 0x7f0100a7, 0x7f0100a8,
            0x7f0100a9, 0x7f0100aa, 0x7f0100ab, 0x7f0100ac,
            0x7f0100ad, 0x7f0100ae, 0x7f0100af, 0x7f0100b0,
            0x7f0100b1, 0x7f0100b2, 0x7f0100b3, 0x7f0100b4,
            0x7f0100b5, 0x7f0100b6, 0x7f0100b7, 0x7f0100b8,
            0x7f0100b9
        };
        public static final int GifView_uik_auto_play=0;
        public static final int GifView_uik_gif_src=1;
        public static final int[] GifView = {
            0x7f0100ba, 0x7f0100bb
        };
        public static final int GridLayout_uik_grid_wrap=0;
        public static final int[] GridLayout = {
            0x7f0100bc
        };
        public static final int ImageShapeFeature_uik_strokeColor=0;
        public static final int ImageShapeFeature_uik_strokeWidth=1;
        public static final int ImageShapeFeature_uik_shapeType=2;
        public static final int ImageShapeFeature_uik_cornerRadius=3;
        public static final int ImageShapeFeature_uik_topLeftRadius=4;
        public static final int ImageShapeFeature_uik_bottomLeftRadius=5;
        public static final int ImageShapeFeature_uik_topRightRadius=6;
        public static final int ImageShapeFeature_uik_bottomRightRadius=7;
        public static final int ImageShapeFeature_uik_strokeEnable=8;
        public static final int[] ImageShapeFeature = {
            0x7f010013, 0x7f010014, 0x7f0100bd, 0x7f0100be,
            0x7f0100bf, 0x7f0100c0, 0x7f0100c1, 0x7f0100c2,
            0x7f010122
        };
        public static final int IndicatorView_uik_strokeColor=0;
        public static final int IndicatorView_uik_strokeWidth=1;
        public static final int IndicatorView_uik_indicatorRadius=2;
        public static final int IndicatorView_uik_gapMargin=3;
        public static final int IndicatorView_uik_total=4;
        public static final int IndicatorView_uik_index=5;
        public static final int IndicatorView_uik_focusColor=6;
        public static final int IndicatorView_uik_unfocusColor=7;
        public static final int LoopViewPager_uik_ratio=0;
        public static final int ParallaxScrollFeature_uik_parallaxFactor=0;
        public static final int ParallaxScrollFeature_uik_innerParallaxFactor=1;
        public static final int ParallaxScrollFeature_uik_parallaxNum=2;
        public static final int PathView_uik_strokeColor=0;
        public static final int PathView_uik_strokeWidth=1;
        public static final int PathView_uik_phase=2;
        public static final int PencilShapeFeature_uik_radiusX=0;
        public static final int PencilShapeFeature_uik_radiusY=1;
        public static final int PencilShapeFeature_uik_topRatio=2;
        public static final int ProgressWheel_matProg_progressIndeterminate=0;
        public static final int ProgressWheel_matProg_barColor=1;
        public static final int ProgressWheel_matProg_rimColor=2;
        public static final int ProgressWheel_matProg_rimWidth=3;
        public static final int ProgressWheel_matProg_spinSpeed=4;
        public static final int ProgressWheel_matProg_barSpinCycleTime=5;
        public static final int ProgressWheel_matProg_circleRadius=6;
        public static final int ProgressWheel_matProg_fillRadius=7;
        public static final int ProgressWheel_matProg_barWidth=8;
        public static final int ProgressWheel_matProg_linearProgress=9;
        public static final int PullToRefresh_ptrAdapterViewBackground=0;
        public static final int PullToRefresh_ptrHeaderBackground=1;
        public static final int PullToRefresh_ptrHeaderTextColor=2;
        public static final int PullToRefresh_pullToRefreshMode=3;
        public static final int PullToZoomView_headerView=0;
        public static final int PullToZoomView_contentView=1;
        public static final int PullToZoomView_zoomView=2;
        public static final int PullToZoomView_isHeaderParallax=3;
        public static final int RatioFeature_uik_orientation=0;
        public static final int RatioFeature_uik_ratio=1;
        public static final int RecyclerView_android_orientation=0;
        public static final int RecyclerView_layoutManager=1;
        public static final int RecyclerView_spanCount=2;
        public static final int RecyclerView_reverseLayout=3;
        public static final int RecyclerView_stackFromEnd=4;
        public static final int RotateFeature_uik_roundX=0;
        public static final int RotateFeature_uik_roundY=1;
        public static final int RotateFeature_uik_frameEnable=2;
        public static final int RotateFeature_uik_frameColor=3;
        public static final int RotateFeature_uik_frameWidth=4;
        public static final int RoundFeature_uik_fastColor=0;
        public static final int RoundFeature_uik_fastEnable=1;
        public static final int RoundFeature_uik_radius=2;
        public static final int RoundFeature_uik_shadowDrawable=3;
        public static final int RoundFeature_uik_shadowOffset=4;
        public static final int RoundRectFeature_uik_fastColor=0;
        public static final int RoundRectFeature_uik_fastEnable=1;
        public static final int RoundRectFeature_uik_radiusX=2;
        public static final int RoundRectFeature_uik_radiusY=3;
        public static final int RoundRectFeature_uik_strokeColor=4;
        public static final int RoundRectFeature_uik_strokeWidth=5;
        public static final int RoundRectFeature_uik_strokeEnable=6;
        public static final int SettingItemView_setting_icon=0;
        public static final int SettingItemView_setting_title=1;
        public static final int SettingItemView_setting_description=2;
        public static final int SettingItemView_setting_arrow=3;
        public static final int SettingItemView_setting_divider=4;
        public static final int StickyScrollFeature_uik_shadowDrawable=0;
        public static final int StickyScrollFeature_uik_shadowHeight=1;
        public static final int Switch_cursor_background=0;
        public static final int Switch_cursor=1;
        public static final int Switch_switch_MinWidth=2;
        public static final int Switch_switch_Style=3;
        public static final int TabLayout_tabIndicatorColor=0;
        public static final int TabLayout_tabIndicatorHeight=1;
        public static final int TabLayout_tabContentStart=2;
        public static final int TabLayout_tabContentEnd=3;
        public static final int TabLayout_tabBackground=4;
        public static final int TabLayout_tabMinWidth=5;
        public static final int TabLayout_tabMaxWidth=6;
        public static final int TabLayout_tabHeight=7;
        public static final int TabLayout_tabIconSize=8;
        public static final int TabLayout_tabDividerHeight=9;
        public static final int TabLayout_tabTextAppearance=10;
        public static final int TabLayout_tabTextColor=11;
        public static final int TabLayout_tabSelectedTextColor=12;
        public static final int TabLayout_tabPaddingStart=13;
        public static final int TabLayout_tabPaddingTop=14;
        public static final int TabLayout_tabPaddingEnd=15;
        public static final int TabLayout_tabPaddingBottom=16;
        public static final int TabLayout_tabPadding=17;
        public static final int TabLayout_tabScaleText=18;
        public static final int TabLayout_tabFillViewPort=19;
        public static final int TabLayout_tabDivider=20;
        public static final int TabLayout_tabBottom=21;
        public static final int TabLayout_tabRush=22;
        public static final int TabLayout_tabMode=23;
        public static final int TabLayout_tabGravity=24;
        public static final int TabLayout_tabIconOrientation=25;
        public static final int TextAppearance_android_textSize=0;
        public static final int TextAppearance_android_typeface=1;
        public static final int TextAppearance_android_textStyle=2;
        public static final int TextAppearance_android_textColor=3;
        public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle=0;
        public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle=1;
        public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle=2;
        public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle=3;
        public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle=4;
        public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle=5;
        public static final int autoCompleteTextView_accountLength=0;
        public static final int autoCompleteTextView_inputcolor=1;
        public static final int autoCompleteTextView_arrowVisiable=2;
        public static final int autoCompleteTextView_arrowName=3;
        public static final int autoCompleteTextView_arrowColor=4;
        public static final int autoCompleteTextView_arrowSize=5;
        public static final int autoCompleteTextView_clearName=6;
        public static final int autoCompleteTextView_clearColor=7;
        public static final int autoCompleteTextView_clearSize=8;
        public static final int autoCompleteTextView_autoinputName=9;
        public static final int autoCompleteTextView_accountColor=10;
        public static final int autoCompleteTextView_accountSize=11;
        public static final int autoCompleteTextView_autoinputNameType=12;
        public static final int autoCompleteTextView_autoinputTextSize=13;
        public static final int autoCompleteTextView_autoInputHint=14;
        public static final int autoCompleteTextView_autonInputHintSize=15;
        public static final int autoCompleteTextView_autoInputHintColor=16;
        public static final int autoCompleteTextView_autoInputBgType=17;
        public static final int checkCodeInputBox_checkCodeBgType=0;
        public static final int checkCodeInputBox_tipsName=1;
        public static final int checkCodeInputBox_tipsColor=2;
        public static final int checkCodeInputBox_tipsSize=3;
        public static final int checkCodeInputBox_refreshImage=4;
        public static final int checkboxWithLinkText_checkBoxText=0;
        public static final int checkboxWithLinkText_linkText=1;
        public static final int checkboxWithLinkText_checked=2;
        public static final int checkboxWithLinkText_enabled=3;
        public static final int checkcode_sender_showInputBox=0;
        public static final int genericInputBox_inputName=0;
        public static final int genericInputBox_inputNameTextSize=1;
        public static final int genericInputBox_inputTextSize=2;
        public static final int genericInputBox_inputTextColor=3;
        public static final int genericInputBox_inputHint=4;
        public static final int genericInputBox_inputHintSize=5;
        public static final int genericInputBox_inputHintTextColor=6;
        public static final int genericInputBox_hidePwdName=7;
        public static final int genericInputBox_hidePwdTextColor=8;
        public static final int genericInputBox_hidePwdTextSize=9;
        public static final int genericInputBox_showPwdName=10;
        public static final int genericInputBox_showPwdTextColor=11;
        public static final int genericInputBox_showPwdTextSize=12;
        public static final int genericInputBox_clearButtonName=13;
        public static final int genericInputBox_clearButtonColor=14;
        public static final int genericInputBox_clearButtonSize=15;
        public static final int genericInputBox_maxLength=16;
        public static final int genericInputBox_pwdLength=17;
        public static final int genericInputBox_isAlipayMoney=18;
        public static final int genericInputBox_specialFuncImg=19;
        public static final int genericInputBox_inputType=20;
        public static final int genericInputBox_pwdColor=21;
        public static final int genericInputBox_inputUnit=22;
        public static final int genericInputBox_separateList=23;
        public static final int genericInputBox_isBold=24;
        public static final int genericInputBox_bgType=25;
        public static final int genericInputBox_bgGroup=26;
        public static final int genericInputBox_inputNameType=27;
        public static final int labelInput_labelName=0;
        public static final int labelInput_rightIcon=1;
        public static final int labelInput_miniInputHint=2;
        public static final int labelInput_isPassword=3;
        public static final int labelInput_maxInputLength=4;
        public static final int tableView_tableType=0;
        public static final int tableView_tableStyle=1;
        public static final int tableView_show_arrow=2;
        public static final int tableView_right_text_first=3;
        public static final int tableView_sticky=4;
        public static final int tableView_arrow_type=5;
        public static final int tableView_left_text=6;
        public static final int tableView_left_text_2=7;
        public static final int tableView_left_text_3=8;
        public static final int tableView_left_image=9;
        public static final int tableView_left_imageWidth=10;
        public static final int tableView_left_imageHeight=11;
        public static final int tableView_left_largeSize=12;
        public static final int tableView_right_text=13;
        public static final int tableView_right_image=14;
        public static final int tableView_show_togglebutton=15;
        public static final int tableView_change_backgroud=16;
        public static final int titleBar_titleText=0;
        public static final int titleBar_genericButtonText=1;
        public static final int titleBar_genericButtonIcon=2;
        public static final int titleBar_leftText=3;
        public static final int titleBar_leftButtonIcon=4;
        public static final int titleBar_rightText=5;
        public static final int titleBar_rightButtonIcon=6;
        public static final int titleBar_showSwitch=7;
        public static final int titleBar_showGenericButton=8;
        public static final int titleBar_showBackButton=9;
        public static final int titleBar_isLoginPage=10;
        public static final int titleBar_showBackButtonText=11;
    }

}
