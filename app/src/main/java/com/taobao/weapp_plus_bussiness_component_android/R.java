package com.taobao.weapp_plus_bussiness_component_android;

public final class R {
    public static final class anim {
        public static final int anim_dialog_hide = 2131034130;
        public static final int anim_dialog_show = 2131034131;
        public static final int huichang_elevator_back_rotate = 2131034145;
        public static final int huichang_elevator_first_rotate = 2131034146;
        public static final int push_down_out = 2131034169;
        public static final int push_up_in = 2131034172;
    }
    public static final class attr {
        public static final int uik_animatorDelay = 2130772033;
        public static final int uik_animatorDuration = 2130772034;
        public static final int uik_autoScaleFeature = 2130772120;
        public static final int uik_autoScroll = 2130772026;
        public static final int uik_autoScrollInterval = 2130772025;
        public static final int uik_auto_play = 2130772154;
        public static final int uik_bounceScrollFeature = 2130772118;
        public static final int uik_brickGap = 2130772030;
        public static final int uik_brickMaxLines = 2130772031;
        public static final int uik_cellAnimatorFeature = 2130772121;
        public static final int uik_clickMaskColor = 2130771976;
        public static final int uik_clickMaskEnable = 2130771977;
        public static final int uik_dragToRefreshFeature = 2130772123;
        public static final int uik_fastColor = 2130771978;
        public static final int uik_fastEnable = 2130771979;
        public static final int uik_focusColor = 2130772167;
        public static final int uik_frameColor = 2130772250;
        public static final int uik_frameEnable = 2130772249;
        public static final int uik_frameWidth = 2130772251;
        public static final int uik_gapMargin = 2130772164;
        public static final int uik_gif_src = 2130772155;
        public static final int uik_index = 2130772166;
        public static final int uik_indicatorRadius = 2130772163;
        public static final int uik_initialDelay = 2130772032;
        public static final int uik_innerParallaxFactor = 2130772204;
        public static final int uik_maxRatio = 2130772029;
        public static final int uik_minTextSize = 2130772024;
        public static final int uik_orientation = 2130771980;
        public static final int uik_parallaxFactor = 2130772203;
        public static final int uik_parallaxNum = 2130772205;
        public static final int uik_parallaxScrollFeature = 2130772117;
        public static final int uik_pencilShapeFeature = 2130772119;
        public static final int uik_phase = 2130772206;
        public static final int uik_pinnedHeaderFeature = 2130772114;
        public static final int uik_pullToRefreshFeature = 2130772115;
        public static final int uik_radius = 2130771981;
        public static final int uik_radiusX = 2130771982;
        public static final int uik_radiusY = 2130771983;
        public static final int uik_ratio = 2130771984;
        public static final int uik_ratioFeature = 2130772113;
        public static final int uik_recyclerCellAnimatorFeature = 2130772122;
        public static final int uik_roundX = 2130772247;
        public static final int uik_roundY = 2130772248;
        public static final int uik_shadowDrawable = 2130771985;
        public static final int uik_shadowHeight = 2130771986;
        public static final int uik_shadowOffset = 2130772257;
        public static final int uik_stickyScrollFeature = 2130772116;
        public static final int uik_strokeColor = 2130771987;
        public static final int uik_strokeEnable = 2130772258;
        public static final int uik_strokeWidth = 2130771988;
        public static final int uik_topRatio = 2130772207;
        public static final int uik_total = 2130772165;
        public static final int uik_unfocusColor = 2130772168;
    }
    public static final class color {
        public static final int uik_A_orange = 2131624506;
        public static final int uik_choice_divider = 2131624507;
        public static final int uik_dialog_bg = 2131624508;
        public static final int uik_text_color = 2131624509;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 2131296289;
        public static final int activity_vertical_margin = 2131296346;
        public static final int uik_choice_height = 2131296471;
        public static final int uik_choice_padding = 2131296472;
        public static final int uik_choice_text_size = 2131296473;
        public static final int uik_choice_width = 2131296474;
        public static final int uik_divider_height = 2131296475;
    }
    public static final class drawable {
        public static final int error = 2130837939;
        public static final int huichang_elevator_location = 2130838016;
        public static final int huichang_elevator_pulldown = 2130838017;
        public static final int huichang_nearlyaround_tv_bg = 2130838018;
        public static final int ic_launcher = 2130838027;
        public static final int nearlyaround = 2130838268;
    }
    public static final class id {
        public static final int checked = 2131690897;
        public static final int countdown_day = 2131690234;
        public static final int countdown_day_hint = 2131690235;
        public static final int countdown_hour = 2131690236;
        public static final int countdown_hour_hint = 2131690237;
        public static final int countdown_min = 2131690238;
        public static final int countdown_min_hint = 2131690239;
        public static final int countdown_sec = 2131690240;
        public static final int countdown_sec_hint = 2131690241;
        public static final int countdown_title = 2131690233;
        public static final int divider = 2131689975;
        public static final int downMongolia = 2131690108;
        public static final int downText = 2131690246;
        public static final int error_button = 2131690772;
        public static final int error_title = 2131690771;
        public static final int gridView = 2131690109;
        public static final int horizontal = 2131689539;
        public static final int horizontalscroll = 2131690244;
        public static final int huichang_marquee_layout = 2131690250;
        public static final int huichang_marquee_scroll_view = 2131690249;
        public static final int indicator = 2131689920;
        public static final int itembar = 2131690243;
        public static final int linear = 2131690245;
        public static final int linear_bg = 2131690242;
        public static final int loc_icon = 2131690254;
        public static final int loc_text = 2131690255;
        public static final int nearlyaround_linear = 2131690253;
        public static final int nearlyaround_title = 2131690251;
        public static final int nearlyaround_title1 = 2131690252;
        public static final int progressbar = 2131692572;
        public static final int pullButton = 2131690247;
        public static final int pullImage = 2131690248;
        public static final int tabLayout = 2131690597;
        public static final int upMongolia = 2131690941;
        public static final int vertical = 2131689540;
        public static final int viewpager = 2131690317;
    }
    public static final class layout {
        public static final int downpop_window = 2130968750;
        public static final int huichang_countdown_layout = 2130968817;
        public static final int huichang_elevator_layout = 2130968818;
        public static final int huichang_marquee_layout = 2130968819;
        public static final int huichang_nearlyaround_layout = 2130968820;
        public static final int huichang_tbelevatortext_layout = 2130968821;
        public static final int uik_banner = 2130969047;
        public static final int uppop_window = 2130969053;
    }
    public static final class string {
        public static final int app_name = 2131231094;
        public static final int hello_world = 2131231156;
        public static final int uik_refresh_arrow = 2131231489;
    }
    public static final class style {
        public static final int AppBaseTheme = 2131361919;
        public static final int AppTheme = 2131361920;
        public static final int PopupAnimation = 2131362006;
    }
    public static final class styleable {
        public static final int[] AutoScaleFeature = { 2130772024 };
        public static final int AutoScaleFeature_uik_minTextSize = 0;
        public static final int[] Banner = { 2130771984, 2130772025, 2130772026 };
        public static final int Banner_uik_ratio = 0;
        public static final int Banner_uik_autoScrollInterval = 1;
        public static final int Banner_uik_autoScroll = 2;
        public static final int[] BounceScrollFeature = { 2130772029 };
        public static final int BounceScrollFeature_uik_maxRatio = 0;
        public static final int[] BrickLayout = { 2130772030, 2130772031 };
        public static final int BrickLayout_uik_brickGap = 0;
        public static final int BrickLayout_uik_brickMaxLines = 1;
        public static final int[] CellAnimatorFeature = { 2130772032, 2130772033, 2130772034 };
        public static final int CellAnimatorFeature_uik_initialDelay = 0;
        public static final int CellAnimatorFeature_uik_animatorDelay = 1;
        public static final int CellAnimatorFeature_uik_animatorDuration = 2;
        public static final int[] ClickDrawableMaskFeature = { 2130771976, 2130771977 };
        public static final int ClickDrawableMaskFeature_uik_clickMaskColor = 0;
        public static final int ClickDrawableMaskFeature_uik_clickMaskEnable = 1;
        public static final int[] ClickViewMaskFeature = { 2130771976, 2130771977 };
        public static final int ClickViewMaskFeature_uik_clickMaskColor = 0;
        public static final int ClickViewMaskFeature_uik_clickMaskEnable = 1;
        public static final int[] FeatureNameSpace = { 2130772113, 2130772114, 2130772115, 2130772116, 2130772117, 2130772118, 2130772119, 2130772120, 2130772121, 2130772122, 2130772123, 2130772124, 2130772125 };
        public static final int FeatureNameSpace_uik_ratioFeature = 0;
        public static final int FeatureNameSpace_uik_pinnedHeaderFeature = 1;
        public static final int FeatureNameSpace_uik_pullToRefreshFeature = 2;
        public static final int FeatureNameSpace_uik_stickyScrollFeature = 3;
        public static final int FeatureNameSpace_uik_parallaxScrollFeature = 4;
        public static final int FeatureNameSpace_uik_bounceScrollFeature = 5;
        public static final int FeatureNameSpace_uik_pencilShapeFeature = 6;
        public static final int FeatureNameSpace_uik_autoScaleFeature = 7;
        public static final int FeatureNameSpace_uik_cellAnimatorFeature = 8;
        public static final int FeatureNameSpace_uik_recyclerCellAnimatorFeature = 9;
        public static final int FeatureNameSpace_uik_dragToRefreshFeature = 10;
        public static final int[] GifView = { 2130772154, 2130772155 };
        public static final int GifView_uik_auto_play = 0;
        public static final int GifView_uik_gif_src = 1;
        public static final int[] IndicatorView = { 2130771987, 2130771988, 2130772163, 2130772164, 2130772165, 2130772166, 2130772167, 2130772168 };
        public static final int IndicatorView_uik_strokeColor = 0;
        public static final int IndicatorView_uik_strokeWidth = 1;
        public static final int IndicatorView_uik_indicatorRadius = 2;
        public static final int IndicatorView_uik_gapMargin = 3;
        public static final int IndicatorView_uik_total = 4;
        public static final int IndicatorView_uik_index = 5;
        public static final int IndicatorView_uik_focusColor = 6;
        public static final int IndicatorView_uik_unfocusColor = 7;
        public static final int[] LoopViewPager = { 2130771984 };
        public static final int LoopViewPager_uik_ratio = 0;
        public static final int[] ParallaxScrollFeature = { 2130772203, 2130772204, 2130772205 };
        public static final int ParallaxScrollFeature_uik_parallaxFactor = 0;
        public static final int ParallaxScrollFeature_uik_innerParallaxFactor = 1;
        public static final int ParallaxScrollFeature_uik_parallaxNum = 2;
        public static final int[] PathView = { 2130771987, 2130771988, 2130772206 };
        public static final int PathView_uik_strokeColor = 0;
        public static final int PathView_uik_strokeWidth = 1;
        public static final int PathView_uik_phase = 2;
        public static final int[] PencilShapeFeature = { 2130771982, 2130771983, 2130772207 };
        public static final int PencilShapeFeature_uik_radiusX = 0;
        public static final int PencilShapeFeature_uik_radiusY = 1;
        public static final int PencilShapeFeature_uik_topRatio = 2;
        public static final int[] RatioFeature = { 2130771980, 2130771984 };
        public static final int RatioFeature_uik_orientation = 0;
        public static final int RatioFeature_uik_ratio = 1;
        public static final int[] RotateFeature = { 2130772247, 2130772248, 2130772249, 2130772250, 2130772251 };
        public static final int RotateFeature_uik_roundX = 0;
        public static final int RotateFeature_uik_roundY = 1;
        public static final int RotateFeature_uik_frameEnable = 2;
        public static final int RotateFeature_uik_frameColor = 3;
        public static final int RotateFeature_uik_frameWidth = 4;
        public static final int[] RoundFeature = { 2130771978, 2130771979, 2130771981, 2130771985, 2130772257 };
        public static final int RoundFeature_uik_fastColor = 0;
        public static final int RoundFeature_uik_fastEnable = 1;
        public static final int RoundFeature_uik_radius = 2;
        public static final int RoundFeature_uik_shadowDrawable = 3;
        public static final int RoundFeature_uik_shadowOffset = 4;
        public static final int[] RoundRectFeature = { 2130771978, 2130771979, 2130771982, 2130771983, 2130771987, 2130771988, 2130772258 };
        public static final int RoundRectFeature_uik_fastColor = 0;
        public static final int RoundRectFeature_uik_fastEnable = 1;
        public static final int RoundRectFeature_uik_radiusX = 2;
        public static final int RoundRectFeature_uik_radiusY = 3;
        public static final int RoundRectFeature_uik_strokeColor = 4;
        public static final int RoundRectFeature_uik_strokeWidth = 5;
        public static final int RoundRectFeature_uik_strokeEnable = 6;
        public static final int[] StickyScrollFeature = { 2130771985, 2130771986 };
        public static final int StickyScrollFeature_uik_shadowDrawable = 0;
        public static final int StickyScrollFeature_uik_shadowHeight = 1;
    }
}
