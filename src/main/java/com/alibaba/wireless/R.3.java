package com.alibaba.wireless;

public final class R {
    public static final class styleable {
        public static int CollapsingToolbarLayout_contentScrim = 8;
        public static int CollapsingToolbarLayout_expandedTitleGravity = 14;
        public static int CollapsingToolbarLayout_expandedTitleMargin = 1;
        public static int CollapsingToolbarLayout_expandedTitleMarginBottom = 5;
        public static int CollapsingToolbarLayout_expandedTitleMarginEnd = 4;
        public static int CollapsingToolbarLayout_expandedTitleMarginStart = 2;
        public static int CollapsingToolbarLayout_expandedTitleMarginTop = 3;
        /**
         * The text appearance to use for the expanded title.
         */
        public static int CollapsingToolbarLayout_expandedTitleTextAppearance = 6;
        public static int CollapsingToolbarLayout_scrimAnimationDuration = 12;
        public static int CollapsingToolbarLayout_scrimVisibleHeightTrigger = 11;
        public static int CollapsingToolbarLayout_statusBarScrim = 9;
        public static int CollapsingToolbarLayout_title = 0;
        public static int CollapsingToolbarLayout_titleEnabled = 15;
        public static int CollapsingToolbarLayout_toolbarId = 10;
        public static final int[] CollapsingToolbarLayout_Layout = {2130772619, 2130772620};

        public static int CollapsingToolbarLayout_Layout_layout_collapseMode = 0;
        public static int CollapsingToolbarLayout_Layout_layout_collapseParallaxMultiplier = 1;
        public static final int[] ColorStateListItem = {16843173, 16843551, 2130772621};
        public static int ColorStateListItem_android_color = 0;
        public static int ColorStateListItem_android_alpha = 1;
        public static int ColorStateListItem_alpha = 2;

        public static final int[] ColorView = {2130772622, 2130772623, 2130772624, 2130772625, 2130772626};
        public static int ColorView_fill_color = 0;
        public static int ColorView_fill_radius = 1;
        public static int ColorView_ring_color = 2;
        public static int ColorView_ring_radius = 3;
        public static int ColorView_fill_outline = 4;
        public static final int[] CompoundButton = {16843015, 2130772627, 2130772628};
        public static int CompoundButton_android_button = 0;
        /**
         * The colors to use for the button.
         */
        public static int CompoundButton_buttonTint = 1;
        /**
         * The blending mode used to tint the button.
         */
        public static int CompoundButton_buttonTintMode = 2;
        public static final int[] ConstraintLayout_Layout = {16842948, 16843039, 16843040, 16843071, 16843072,
                2130772015, 2130772016, 2130772023, 2130772024, 2130772025, 2130772051, 2130772052, 2130772053,
                2130772054, 2130772055, 2130772056, 2130772057, 2130772058, 2130772059, 2130772060, 2130772061,
                2130772062, 2130772063, 2130772064, 2130772065, 2130772066, 2130772067, 2130772068, 2130772069,
                2130772070, 2130772071, 2130772072, 2130772073, 2130772074, 2130772075, 2130772076, 2130772077,
                2130772078, 2130772079, 2130772080, 2130772081, 2130772082, 2130772083, 2130772084, 2130772085,
                2130772086, 2130772087, 2130772088, 2130772089, 2130772090, 2130772091, 2130772092, 2130772093,
                2130772094, 2130772095, 2130772096, 2130772097, 2130772098, 2130772099, 2130772100};

        public static int ConstraintLayout_Layout_android_orientation = 0;
        public static int ConstraintLayout_Layout_android_maxWidth = 1;
        public static int ConstraintLayout_Layout_android_maxHeight = 2;
        public static int ConstraintLayout_Layout_android_minWidth = 3;
        public static int ConstraintLayout_Layout_android_minHeight = 4;
        /**
         * whether the barrier flags gone widgets as not taking up space
         */
        public static int ConstraintLayout_Layout_barrierAllowsGoneWidgets = 5;
        /**
         * Specify the side of the widget that the barrier will be placed on
         */
        public static int ConstraintLayout_Layout_barrierDirection = 6;
        public static int ConstraintLayout_Layout_chainUseRtl = 7;
        /**
         * name of a ConstraintSet that defines the constraints of this layout
         */
        public static int ConstraintLayout_Layout_constraintSet = 8;
        /**
         * Reference IDs of the constraints.
         */
        public static int ConstraintLayout_Layout_constraint_referenced_ids = 9;
        /**
         *  Whether the constrained view can exceed its dimension
         */
        public static int ConstraintLayout_Layout_layout_constrainedHeight = 10;
        /**
         *  Whether the constrained view can exceed its dimension
         */
        public static int ConstraintLayout_Layout_layout_constrainedWidth = 11;
        public static int ConstraintLayout_Layout_layout_constraintBaseline_creator = 12;
        /**
         * Constrain the baseline of this widget to the baseline of another
         */
        public static int ConstraintLayout_Layout_layout_constraintBaseline_toBaselineOf = 13;
        public static int ConstraintLayout_Layout_layout_constraintBottom_creator = 14;
        /**
         * Constrain the bottom of this widget to the bottom of another
         */
        public static int ConstraintLayout_Layout_layout_constraintBottom_toBottomOf = 15;
        /**
         * Constrain the bottom of this widget to the top of another
         */
        public static int ConstraintLayout_Layout_layout_constraintBottom_toTopOf = 16;
        /**
         * Constrain a widget with a reference to a reference dimension and an angle
         */
        public static int ConstraintLayout_Layout_layout_constraintCircle = 17;
        /**
         * Constrain with a reference dimension and a angle (it has to be used with layout_constraintCircle)
         */
        public static int ConstraintLayout_Layout_layout_constraintCircleAngle = 18;
        /**
         * Constrain to another constraint (it has to be used with layout_constraintCircle)
         */
        public static int ConstraintLayout_Layout_layout_constraintCircleRadius = 19;
        /**
         * Specifies the ratio (in the form width:height) of a dimension when the other dimension was constrained with non-equals constraints
         */
        public static int ConstraintLayout_Layout_layout_constraintDimensionRatio = 20;
        /**
         * Constrain the end of this widget to the end of another
         */
        public static int ConstraintLayout_Layout_layout_constraintEnd_toEndOf = 21;
        /**
         * Constrain the end of this widget to the Start of another
         */
        public static int ConstraintLayout_Layout_layout_constraintEnd_toStartOf = 22;
        /**
         * Make a virtual guide line at a specific offset from the start of the container
         */
        public static int ConstraintLayout_Layout_layout_constraintGuide_begin = 23;
        /**
         * Make a virtual guide line at a specific offset from the end of the container
         */
        public static int ConstraintLayout_Layout_layout_constraintGuide_end = 24;
        /**
         * Make a virtual guide line at a specific ratio of the container
         */
        public static int ConstraintLayout_Layout_layout_constraintGuide_percent = 25;
        /**
         *  Define how the ConstraintLayout should compute the height
         */
        public static int ConstraintLayout_Layout_layout_constraintHeight_default = 26;
        /**
         * The maximum height which the widget can get
         */
        public static int ConstraintLayout_Layout_layout_constraintHeight_max = 27;
        /**
         * The minimum height which the widget can get
         */
        public static int ConstraintLayout_Layout_layout_constraintHeight_min = 28;
        public static int ConstraintLayout_Layout_layout_constraintHeight_percent = 29;
        /**
         * value from 0 to 1 to bias toward either the Start or End (0.5 does not bias)
         */
        public static int ConstraintLayout_Layout_layout_constraintHorizontal_bias = 30;
        /**
         * choose how chains (direct and indirect) behave
         */
        public static int ConstraintLayout_Layout_layout_constraintHorizontal_chainStyle = 31;
        /**
         * when the widget is in a chain (direct or indirect), how much weight does this widget have
         */
        public static int ConstraintLayout_Layout_layout_constraintHorizontal_weight = 32;
        public static int ConstraintLayout_Layout_layout_constraintLeft_creator = 33;
        /**
         * Constrain the left of this widget to the left of another
         */
        public static int ConstraintLayout_Layout_layout_constraintLeft_toLeftOf = 34;
        /**
         * Constrain the left of this widget to the right of another
         */
        public static int ConstraintLayout_Layout_layout_constraintLeft_toRightOf = 35;
        public static int ConstraintLayout_Layout_layout_constraintRight_creator = 36;
        /**
         * Constrain the right of this widget to the left of another
         */
        public static int ConstraintLayout_Layout_layout_constraintRight_toLeftOf = 37;
        /**
         * Constrain the right of this widget to the right of another
         */
        public static int ConstraintLayout_Layout_layout_constraintRight_toRightOf = 38;
        /**
         * Constrain the start of this widget to the end of another
         */
        public static int ConstraintLayout_Layout_layout_constraintStart_toEndOf = 39;
        /**
         * Constrain the start of this widget to the start of another
         */
        public static int ConstraintLayout_Layout_layout_constraintStart_toStartOf = 40;
        public static int ConstraintLayout_Layout_layout_constraintTop_creator = 41;
        /**
         * Constrain the top of this widget to the bottom of another
         */
        public static int ConstraintLayout_Layout_layout_constraintTop_toBottomOf = 42;
        /**
         * Constrain the top of this widget to the top of another
         */
        public static int ConstraintLayout_Layout_layout_constraintTop_toTopOf = 43;
        /**
         * value from 0 to 1 to bias toward either the Top or Bottom (0.5 does not bias)
         */
        public static int ConstraintLayout_Layout_layout_constraintVertical_bias = 44;
        /**
         * choose how chains (direct and indirect) behave
         */
        public static int ConstraintLayout_Layout_layout_constraintVertical_chainStyle = 45;
        /**
         * when the widget is in a chain (direct or indirect), how much weight does this widget have
         */
        public static int ConstraintLayout_Layout_layout_constraintVertical_weight = 46;
        /**
         *  Define how the ConstraintLayout should compute the width
         */
        public static int ConstraintLayout_Layout_layout_constraintWidth_default = 47;
        /**
         * The maximum width which the widget can get
         */
        public static int ConstraintLayout_Layout_layout_constraintWidth_max = 48;
        /**
         * The minimum width which the widget can get
         */
        public static int ConstraintLayout_Layout_layout_constraintWidth_min = 49;
        public static int ConstraintLayout_Layout_layout_constraintWidth_percent = 50;
        public static int ConstraintLayout_Layout_layout_editor_absoluteX = 51;
        public static int ConstraintLayout_Layout_layout_editor_absoluteY = 52;
        public static int ConstraintLayout_Layout_layout_goneMarginBottom = 53;
        public static int ConstraintLayout_Layout_layout_goneMarginEnd = 54;
        public static int ConstraintLayout_Layout_layout_goneMarginLeft = 55;
        public static int ConstraintLayout_Layout_layout_goneMarginRight = 56;
        public static int ConstraintLayout_Layout_layout_goneMarginStart = 57;
        public static int ConstraintLayout_Layout_layout_goneMarginTop = 58;
        public static int ConstraintLayout_Layout_layout_optimizationLevel = 59;
        public static final int[] ConstraintLayout_placeholder = {2130772026, 2130772039};

        /**
         * content is the view id of the view that will be placed in the holder
         */
        public static int ConstraintLayout_placeholder_content = 0;
        public static int ConstraintLayout_placeholder_emptyVisibility = 1;
        public static final int[] ConstraintSet = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000,
                16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554,
                16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
                2130772015, 2130772016, 2130772023, 2130772025, 2130772051, 2130772052, 2130772053, 2130772054,
                2130772055, 2130772056, 2130772057, 2130772058, 2130772059, 2130772060, 2130772061, 2130772062,
                2130772063, 2130772064, 2130772065, 2130772066, 2130772067, 2130772068, 2130772069, 2130772070,
                2130772071, 2130772072, 2130772073, 2130772074, 2130772075, 2130772076, 2130772077, 2130772078,
                2130772079, 2130772080, 2130772081, 2130772082, 2130772083, 2130772084, 2130772085, 2130772086,
                2130772087, 2130772088, 2130772089, 2130772090, 2130772091, 2130772092, 2130772093, 2130772094,
                2130772095, 2130772096, 2130772097, 2130772098, 2130772099};

        public static int ConstraintSet_android_orientation = 0;
        public static int ConstraintSet_android_id = 1;
        public static int ConstraintSet_android_visibility = 2;
        public static int ConstraintSet_android_layout_width = 3;
        public static int ConstraintSet_android_layout_height = 4;
        public static int ConstraintSet_android_layout_marginLeft = 5;
        public static int ConstraintSet_android_layout_marginTop = 6;
        public static int ConstraintSet_android_layout_marginRight = 7;
        public static int ConstraintSet_android_layout_marginBottom = 8;
        public static int ConstraintSet_android_maxWidth = 9;
        public static int ConstraintSet_android_maxHeight = 10;
        public static int ConstraintSet_android_minWidth = 11;
        public static int ConstraintSet_android_minHeight = 12;
        public static int ConstraintSet_android_alpha = 13;
        public static int ConstraintSet_android_transformPivotX = 14;
        public static int ConstraintSet_android_transformPivotY = 15;
        public static int ConstraintSet_android_translationX = 16;
        public static int ConstraintSet_android_translationY = 17;
        public static int ConstraintSet_android_scaleX = 18;
        public static int ConstraintSet_android_scaleY = 19;
        public static int ConstraintSet_android_rotation = 20;
        public static int ConstraintSet_android_rotationX = 21;
        public static int ConstraintSet_android_rotationY = 22;
        public static int ConstraintSet_android_layout_marginStart = 23;
        public static int ConstraintSet_android_layout_marginEnd = 24;
        public static int ConstraintSet_android_translationZ = 25;
        public static int ConstraintSet_android_elevation = 26;

        /**
         * whether the barrier flags gone widgets as not taking up space
         */
        public static int ConstraintSet_barrierAllowsGoneWidgets = 27;
        /**
         * Specify the side of the widget that the barrier will be placed on
         */
        public static int ConstraintSet_barrierDirection = 28;
        public static int ConstraintSet_chainUseRtl = 29;
        /**
         * Reference IDs of the constraints.
         */
        public static int ConstraintSet_constraint_referenced_ids = 30;
        /**
         *  Whether the constrained view can exceed its dimension
         */
        public static int ConstraintSet_layout_constrainedHeight = 31;
        /**
         *  Whether the constrained view can exceed its dimension
         */
        public static int ConstraintSet_layout_constrainedWidth = 32;
        public static int ConstraintSet_layout_constraintBaseline_creator = 33;
        /**
         * Constrain the baseline of this widget to the baseline of another
         */
        public static int ConstraintSet_layout_constraintBaseline_toBaselineOf = 34;
        public static int ConstraintSet_layout_constraintBottom_creator = 35;
        /**
         * Constrain the bottom of this widget to the bottom of another
         */
        public static int ConstraintSet_layout_constraintBottom_toBottomOf = 36;
        /**
         * Constrain the bottom of this widget to the top of another
         */
        public static int ConstraintSet_layout_constraintBottom_toTopOf = 37;
        /**
         * Constrain a widget with a reference to a reference dimension and an angle
         */
        public static int ConstraintSet_layout_constraintCircle = 38;
        /**
         * Constrain with a reference dimension and a angle (it has to be used with layout_constraintCircle)
         */
        public static int ConstraintSet_layout_constraintCircleAngle = 39;
        /**
         * Constrain to another constraint (it has to be used with layout_constraintCircle)
         */
        public static int ConstraintSet_layout_constraintCircleRadius = 40;
        /**
         * Specifies the ratio (in the form width:height) of a dimension when the other dimension was constrained with non-equals constraints
         */
        public static int ConstraintSet_layout_constraintDimensionRatio = 41;
        /**
         * Constrain the end of this widget to the end of another
         */
        public static int ConstraintSet_layout_constraintEnd_toEndOf = 42;
        /**
         * Constrain the end of this widget to the Start of another
         */
        public static int ConstraintSet_layout_constraintEnd_toStartOf = 43;
        /**
         * Make a virtual guide line at a specific offset from the start of the container
         */
        public static int ConstraintSet_layout_constraintGuide_begin = 44;
        /**
         * Make a virtual guide line at a specific offset from the end of the container
         */
        public static int ConstraintSet_layout_constraintGuide_end = 45;
        /**
         * Make a virtual guide line at a specific ratio of the container
         */
        public static int ConstraintSet_layout_constraintGuide_percent = 46;
        /**
         *  Define how the ConstraintLayout should compute the height
         */
        public static int ConstraintSet_layout_constraintHeight_default = 47;
        /**
         * The maximum height which the widget can get
         */
        public static int ConstraintSet_layout_constraintHeight_max = 48;
        /**
         * The minimum height which the widget can get
         */
        public static int ConstraintSet_layout_constraintHeight_min = 49;
        public static int ConstraintSet_layout_constraintHeight_percent = 50;
        /**
         * value from 0 to 1 to bias toward either the Start or End (0.5 does not bias)
         */
        public static int ConstraintSet_layout_constraintHorizontal_bias = 51;
        /**
         * choose how chains (direct and indirect) behave
         */
        public static int ConstraintSet_layout_constraintHorizontal_chainStyle = 52;
        /**
         * when the widget is in a chain (direct or indirect), how much weight does this widget have
         */
        public static int ConstraintSet_layout_constraintHorizontal_weight = 53;
        public static int ConstraintSet_layout_constraintLeft_creator = 54;
        /**
         * Constrain the left of this widget to the left of another
         */
        public static int ConstraintSet_layout_constraintLeft_toLeftOf = 55;
        /**
         * Constrain the left of this widget to the right of another
         */
        public static int ConstraintSet_layout_constraintLeft_toRightOf = 56;
        public static int ConstraintSet_layout_constraintRight_creator = 57;
        /**
         * Constrain the right of this widget to the left of another
         */
        public static int ConstraintSet_layout_constraintRight_toLeftOf = 58;
        /**
         * Constrain the right of this widget to the right of another
         */
        public static int ConstraintSet_layout_constraintRight_toRightOf = 59;
        /**
         * Constrain the start of this widget to the end of another
         */
        public static int ConstraintSet_layout_constraintStart_toEndOf = 60;
        /**
         * Constrain the start of this widget to the start of another
         */
        public static int ConstraintSet_layout_constraintStart_toStartOf = 61;
        public static int ConstraintSet_layout_constraintTop_creator = 62;
        /**
         * Constrain the top of this widget to the bottom of another
         */
        public static int ConstraintSet_layout_constraintTop_toBottomOf = 63;
        /**
         * Constrain the top of this widget to the top of another
         */
        public static int ConstraintSet_layout_constraintTop_toTopOf = 64;
        /**
         * value from 0 to 1 to bias toward either the Top or Bottom (0.5 does not bias)
         */
        public static int ConstraintSet_layout_constraintVertical_bias = 65;
        /**
         * choose how chains (direct and indirect) behave
         */
        public static int ConstraintSet_layout_constraintVertical_chainStyle = 66;
        /**
         * when the widget is in a chain (direct or indirect), how much weight does this widget have
         */
        public static int ConstraintSet_layout_constraintVertical_weight = 67;
        /**
         *  Define how the ConstraintLayout should compute the width
         */
        public static int ConstraintSet_layout_constraintWidth_default = 68;
        /**
         * The maximum width which the widget can get
         */
        public static int ConstraintSet_layout_constraintWidth_max = 69;
        /**
         * The minimum width which the widget can get
         */
        public static int ConstraintSet_layout_constraintWidth_min = 70;
        public static int ConstraintSet_layout_constraintWidth_percent = 71;
        public static int ConstraintSet_layout_editor_absoluteX = 72;
        public static int ConstraintSet_layout_editor_absoluteY = 73;
        public static int ConstraintSet_layout_goneMarginBottom = 74;
        public static int ConstraintSet_layout_goneMarginEnd = 75;
        public static int ConstraintSet_layout_goneMarginLeft = 76;
        public static int ConstraintSet_layout_goneMarginRight = 77;
        public static int ConstraintSet_layout_goneMarginStart = 78;
        public static int ConstraintSet_layout_goneMarginTop = 79;

        public static final int[] CoordinatorLayout = {2130772629, 2130772630};
        public static int CoordinatorLayout_keylines = 0;
        public static int CoordinatorLayout_statusBarBackground = 1;
        public static final int[] CoordinatorLayout_Layout = {16842931, 2130772631, 2130772632, 2130772633, 2130772634,
                2130772635, 2130772636};
        public static int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static int CoordinatorLayout_Layout_layout_behavior = 1;
        /**
         * A resource id of a descendant view that this view should be anchored to.
         */
        public static int CoordinatorLayout_Layout_layout_anchor = 2;
        public static int CoordinatorLayout_Layout_layout_keyline = 3;
        public static int CoordinatorLayout_Layout_layout_anchorGravity = 4;
        public static int CoordinatorLayout_Layout_layout_insetEdge = 5;
        /**
         * Edges that this view is set to dodge related child views of.
         */
        public static int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 6;
        public static final int[] DPLCountDown = {2130772046, 2130772637, 2130772638, 2130772639, 2130772640,
                2130772641, 2130772642, 2130772643, 2130772644, 2130772645, 2130772646, 2130772647, 2130772648};

        /**
         * 圆圈宽度
         */
        public static int DPLCountDown_itemWidth = 1;
        /**
         * 圆圈高度
         */
        public static int DPLCountDown_itemHeight = 0;
        /**
         * 时间文字大小
         */
        public static int DPLCountDown_timeTextSize = 2;
        /**
         * type文字大小
         */
        public static int DPLCountDown_timeTypeTextSize = 3;
        /**
         * day文字大小
         */
        public static int DPLCountDown_daySplitTextSize = 4;
        public static int DPLCountDown_timeSplitTextSize = 5;
        public static int DPLCountDown_timeTextColor = 6;
        public static int DPLCountDown_timeTypeTextColor = 7;
        /**
         * 圆圈背景颜色
         */
        public static int DPLCountDown_timeBgColor = 8;
        /**
         * 天的文字颜色
         */
        public static int DPLCountDown_daySplitColor = 9;
        /**
         * 时间文字里split小圆点颜色
         */
        public static int DPLCountDown_timeSplitColor = 10;
        /**
         * 是否显示天和split
         */
        public static int DPLCountDown_showDay = 11;
        public static int DPLCountDown_showTimeType = 12;

        public static final int[] DPLProgressBar = {2130772649, 2130772650, 2130772651, 2130772652};

        public static int DPLProgressBar_progressWidth = 0;
        public static int DPLProgressBar_progressHeight = 1;
        public static int DPLProgressBar_progressBgColor = 2;
        public static int DPLProgressBar_progressColor = 3;
        public static final int[] DashedLineView = {2130772653, 2130772654, 2130772655, 2130772656, 2130772657};
        public static int DashedLineView_interval1 = 0;
        public static int DashedLineView_interval2 = 1;
        public static int DashedLineView_phase = 2;
        public static int DashedLineView_dash_height = 3;
        public static int DashedLineView_dash_color = 4;
        public static final int[] DesignTheme = {2130772658, 2130772659, 2130772660};
        public static int DesignTheme_bottomSheetDialogTheme = 0;
        public static int DesignTheme_bottomSheetStyle = 1;
        public static int DesignTheme_textColorError = 2;
        public static final int[] DialProgress = {2130772006, 2130772007, 2130772011, 2130772012, 2130772017,
                2130772041, 2130772042, 2130772043, 2130772101, 2130772107, 2130772152, 2130772154, 2130772156,
                2130772211, 2130772212, 2130772213, 2130772216, 2130772217, 2130772218, 2130772661, 2130772662,
                2130772663};
        /**
         * 动画执行时间.
         */
        public static int DialProgress_animTime = 0;
        /**
         * 弧线宽度.
         */
        public static int DialProgress_arcWidth = 3;
        /**
         * 背景弧线颜色.
         */
        public static int DialProgress_bgArcColor = 4;
        /**
         * 弧线颜色.
         */
        public static int DialProgress_arcColors = 2;
        /**
         * 最大值
         */
        public static int DialProgress_maxValue = 8;
        /**
         *  精度
         */
        public static int DialProgress_precision = 9;
        /**
         * 弧线起始位置.
         */
        public static int DialProgress_startAngle = 10;
        /**
         * 弧线扫过的角度.
         */
        public static int DialProgress_sweepAngle = 11;
        public static int DialProgress_textOffsetPercentInRadius = 12;
        /**
         * 单位
         */
        public static int DialProgress_unit = 13;
        /**
         * 单位大小.
         */
        public static int DialProgress_unitSize = 15;
        /**
         * 单位颜色.
         */
        public static int DialProgress_unitColor = 14;
        /**
         * 值大小.
         */
        public static int DialProgress_valueSize = 18;
        /**
         * 值颜色.
         */
        public static int DialProgress_valueColor = 17;
        /**
         * 默认要显示的值
         */
        public static int DialProgress_value = 16;
        /**
         * 抗锯齿.
         */
        public static int DialProgress_antiAlias = 1;
        public static int DialProgress_hint = 5;
        /**
         * 提示颜色.
         */
        public static int DialProgress_hintColor = 6;
        /**
         * 提示大小.
         */
        public static int DialProgress_hintSize = 7;
        /**
         * 表盘宽度.
         */
        public static int DialProgress_dialWidth = 19;
        /**
         * 弧线上小刻度间距角度.
         */
        public static int DialProgress_dialIntervalDegree = 20;
        /**
         * 弧线上小表盘颜色.
         */
        public static int DialProgress_dialColor = 21;
        public static final int[] DragSortListView = {2130772664, 2130772665, 2130772666, 2130772667, 2130772668,
                2130772669, 2130772670, 2130772671, 2130772672, 2130772673, 2130772674, 2130772675, 2130772676,
                2130772677, 2130772678, 2130772679, 2130772680, 2130772681};
        public static int DragSortListView_collapsed_height = 0;
        /**
         * Sets the width of the drag scroll start region.
         */
        public static int DragSortListView_drag_scroll_start = 1;
        /**
         * Set the maximum drag scroll speed.
         */
        public static int DragSortListView_max_drag_scroll_speed = 2;
        public static int DragSortListView_float_background_color = 3;
        public static int DragSortListView_remove_mode = 4;
        public static int DragSortListView_track_drag_sort = 5;
        /**
         * Alpha value for the transparency during dragging.
         */
        public static int DragSortListView_float_alpha = 6;
        /**
         * speed of the slide shuffle.
         */
        public static int DragSortListView_slide_shuffle_speed = 7;
        public static int DragSortListView_remove_animation_duration = 8;
        /**
         * Length of the drop-fit animation.
         */
        public static int DragSortListView_drop_animation_duration = 9;
        /**
         * Enable dragging functionality.
         */
        public static int DragSortListView_drag_enabled = 10;
        /**
         * Enable sorting functionality when dragging.
         */
        public static int DragSortListView_sort_enabled = 11;
        /**
         * Enable the remove feature.
         */
        public static int DragSortListView_remove_enabled = 12;
        public static int DragSortListView_drag_start_mode = 13;
        /**
         * Id of resource containing drag handle View.
         */
        public static int DragSortListView_drag_handle_id = 14;
        /**
         * 滑动移除控件
         */
        public static int DragSortListView_fling_handle_id = 15;
        /**
         * 点击移除控件
         */
        public static int DragSortListView_click_remove_id = 16;
        /**
         * 设置列表控制器是否是默认
         */
        public static int DragSortListView_use_default_controller = 17;
        public static final int[] DragToRefreshFeature = {2130772682, 2130772683, 2130772684, 2130772685, 2130772686,
                2130772687, 2130772688, 2130772689, 2130772690, 2130772691, 2130772692};
        /**
         * 配置拖拽下拉刷整体方向
         */
        public static int DragToRefreshFeature_uik_drag_orientation = 0;
        public static int DragToRefreshFeature_uik_manager_orientation = 1;
        /**
         * 配置ListView列表类型（可选）
         */
        public static int DragToRefreshFeature_uik_manager_type = 2;
        /**
         * 配置ListView显示列数（可选）
         */
        public static int DragToRefreshFeature_uik_manager_spancount = 3;
        /**
         * 配置拖拽下拉刷新自动加载更多 是否可用（可选）
         */
        public static int DragToRefreshFeature_uik_enable_auto_load_more = 4;
        /**
         * 配置拖拽下拉刷新顶部下拉刷新 是否可用（可选）
         */
        public static int DragToRefreshFeature_uik_enable_down_refresh = 5;
        /**
         * 配置拖拽下拉刷新上拉加载 是否可用（可选）
         */
        public static int DragToRefreshFeature_uik_enable_up_refresh = 6;
        /**
         * 配置拖拽下拉刷新空列表顶部下拉刷新 是否可用（可选）
         */
        public static int DragToRefreshFeature_uik_enable_down_refresh_empty = 7;
        /**
         * 配置header （可选）
         */
        public static int DragToRefreshFeature_uik_head_layout = 8;
        /**
         * 配置footer （可选）
         */
        public static int DragToRefreshFeature_uik_foot_layout = 9;
        /**
         * 配置拖拽下拉刷新自动加载更多距离 触发加载更多的边界距离（可选）
         */
        public static int DragToRefreshFeature_uik_bottom_threshold = 10;
        public static final int[] DrawerArrowToggle = {2130772693, 2130772694, 2130772695, 2130772696, 2130772697,
                2130772698, 2130772699, 2130772700};
        public static int DrawerArrowToggle_arrowHeadLength = 4;
        public static int DrawerArrowToggle_arrowShaftLength = 5;
        public static int DrawerArrowToggle_barLength = 6;
        public static int DrawerArrowToggle_color = 0;
        public static int DrawerArrowToggle_drawableSize = 2;
        public static int DrawerArrowToggle_gapBetweenBars = 3;
        public static int DrawerArrowToggle_spinBars = 1;
        public static int DrawerArrowToggle_thickness = 7;
        public static int FEISCropImageView_imageResource = 4;

        public static final int[] FEISCropImageView = {2130772701, 2130772702, 2130772703, 2130772704, 2130772705};

        public static int FEISCropImageView_guidelines = 0;
        public static int FEISCropImageView_fixAspectRatio = 1;
        public static int FEISCropImageView_aspectRatioX = 2;
        public static int FEISCropImageView_aspectRatioY = 3;

        public static final int[] LanneNorType = {2130772706};

        public static int LanneNorType_lanneNorType = 0;

        public static final int[] FeatureNameSpace = {2130772707, 2130772708, 2130772709, 2130772710, 2130772711,
                2130772712, 2130772713, 2130772714, 2130772715, 2130772716, 2130772717, 2130772718, 2130772719,
                2130772720};

        public static int FeatureNameSpace_uik_autoScaleFeature = 7;
        public static int FeatureNameSpace_uik_bounceScrollFeature = 5;
        public static int FeatureNameSpace_uik_cellAnimatorFeature = 8;
        public static int FeatureNameSpace_uik_commonAssembleFeature = 12;
    }
}
