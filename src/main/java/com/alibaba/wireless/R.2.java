package com.alibaba.wireless;

public final class R {
	/**
	 * Attribute id arrays and the index constants into them for the custom views.
	 */
	public static final class styleable {
		public static final int[] BounceScrollFeature = { 0x7f0101f0 };
		public static int BounceScrollFeature_uik_maxRatio = 0;

		public static final int[] BrickLayout = { 0x7f0101f1, 0x7f0101f2 };
		public static int BrickLayout_uik_brickGap = 0;
		public static int BrickLayout_uik_brickMaxLines = 1;

		public static final int[] BubbleLayout = { 0x7f0101f3, 0x7f0101f4,
				0x7f0101f5, 0x7f0101f6, 0x7f0101f7, 0x7f0101f8, 0x7f0101f9,
				0x7f0101fa };
		public static int BubbleLayout_bl_arrowDirection = 7;
		public static int BubbleLayout_bl_arrowHeight = 2;
		public static int BubbleLayout_bl_arrowPosition = 3;
		public static int BubbleLayout_bl_arrowWidth = 0;
		public static int BubbleLayout_bl_bubbleColor = 4;
		public static int BubbleLayout_bl_cornersRadius = 1;
		public static int BubbleLayout_bl_strokeColor = 6;
		public static int BubbleLayout_bl_strokeWidth = 5;

		public static final int[] ButtonBarLayout = { 0x7f0101fb };
		public static int ButtonBarLayout_allowStacking = 0;

		public static final int[] CardView = { 0x0101013f, 0x01010140, 0x7f0101fc, 0x7f0101fd, 0x7f0101fe, 0x7f0101ff, 0x7f010200,
				0x7f010201, 0x7f010202, 0x7f010203, 0x7f010204, 0x7f010205, 0x7f010206 };
		public static int CardView_android_minWidth = 0;
		public static int CardView_android_minHeight = 1;
		public static int CardView_cardBackgroundColor = 2;
		public static int CardView_cardCornerRadius = 3;
		public static int CardView_cardElevation = 4;
		public static int CardView_cardMaxElevation = 5;
		public static int CardView_cardUseCompatPadding = 6;
		public static int CardView_contentPadding = 8;
		public static int CardView_cardPreventCornerOverlap = 7;
		public static int CardView_contentPaddingBottom = 12;
		public static int CardView_contentPaddingLeft = 9;
		public static int CardView_contentPaddingRight = 10;
		public static int CardView_contentPaddingTop = 11;

		public static final int[] CardViewPager = {

            0x7f010207, 0x7f010208, 0x7f010209, 0x7f01020a };

		public static int CardViewPager_pager_width = 0;

		public static int CardViewPager_pager_margin = 1;
		public static int CardViewPager_side_width = 2;

		public static int CardViewPager_use_def_anim = 3;

		public static final int[] CeBubble = { 0x7f010125, 0x7f01020b, 0x7f01020c, 0x7f01020d, 0x7f01020e };

		public static int CeBubble_text_size = 0;

		public static int CeBubble_bubble_color = 1;

		public static int CeBubble_bubble_size = 2;

		public static int CeBubble_text_color = 3;

		public static int CeBubble_unread_num = 4;

		public static final int[] CeDivider = { 0x7f01008c, 0x7f01020f, 0x7f010210, 0x7f010211 };
		public static int CeDivider_margin_start = 1;
		public static int CeDivider_margin_end = 2;
		public static int CeDivider_qui_divider_color = 0;
		public static int CeDivider_margin_color = 3;

		public static final int[] CeMaxHeightScrollView = { 0x7f01008d };

		public static int CeMaxHeightScrollView_qui_maxHeight = 0;

		public static final int[] CeRippleTextView = { 0x7f010212, 0x7f010213 };
		public static int CeRippleTextView_ripple_duration = 0;
		public static int CeRippleTextView_ripple_background_color = 1;

		public static final int[] CellAnimatorFeature = { 0x7f010214, 0x7f010215, 0x7f010216 };
		public static int CellAnimatorFeature_uik_initialDelay = 0;
		public static int CellAnimatorFeature_uik_animatorDelay = 1;

		public static int CellAnimatorFeature_uik_animatorDuration = 2;

		public static final int[] ChatImageView = { 0x7f010217 };
		public static int ChatImageView_chat_image_mask = 0;
		public static final int[] ChattingSelfHelpMenuBar = { 0x7f010218, 0x7f010219, 0x7f01021a, 0x7f01021b, 0x7f01021c, 0x7f01021d };

		public static int ChattingSelfHelpMenuBar_menuTextSize = 0;
		public static int ChattingSelfHelpMenuBar_subMenuTextSize = 1;
		public static int ChattingSelfHelpMenuBar_menuTextColor = 2;
		public static int ChattingSelfHelpMenuBar_subMenuTextColor = 3;

		public static int ChattingSelfHelpMenuBar_subMenuMaxTextLength = 4;
		public static int ChattingSelfHelpMenuBar_menuMaxTextLength = 5;

		public static final int[] CheckableView = { 0x7f01021e, 0x7f01021f, 0x7f010220, 0x7f010221, 0x7f010222, 0x7f010223, 0x7f010224, 0x7f010225 };
		public static int CheckableView_piso_borderColor = 0;

		public static int CheckableView_piso_borderWidth = 1;

		public static int CheckableView_piso_type = 2;

		public static int CheckableView_piso_radius = 3;

		public static int CheckableView_textSize = 4;

		public static int CheckableView_textColor = 5;
		public static int CheckableView_checkedbgColor = 6;
		public static int CheckableView_unCheckbgColor = 7;
		public static final int[] CirclePageIndicator = { 0x010100c4, 0x010100d4, 0x7f010036, 0x7f0100b9, 0x7f010226, 0x7f010227, 0x7f010228, 0x7f010229,
				0x7f01022a };

		public static int CirclePageIndicator_android_orientation = 0;

		public static int CirclePageIndicator_android_background = 1;

		public static int CirclePageIndicator_centered = 2;

		public static int CirclePageIndicator_strokeWidths = 3;

		public static int CirclePageIndicator_fillColor = 4;
		public static int CirclePageIndicator_pageColor = 5;
		public static int CirclePageIndicator_radius = 6;

		public static int CirclePageIndicator_snap = 7;
		public static int CirclePageIndicator_strokeColors = 8;
		public static final int[] CircleProgressBar = { 0x7f010026, 0x7f010027, 0x7f01002b, 0x7f01002c, 0x7f010031, 0x7f010049, 0x7f01004a, 0x7f01004b,
				0x7f010085, 0x7f01008b, 0x7f0100b8, 0x7f0100ba, 0x7f0100bc, 0x7f0100f3, 0x7f0100f4, 0x7f0100f5, 0x7f0100f8, 0x7f0100f9, 0x7f0100fa, 0x7f01022b };
		public static int CircleProgressBar_animTime = 0;
		public static int CircleProgressBar_antiAlias = 1;


		public static int CircleProgressBar_arcWidth = 3;


		public static int CircleProgressBar_maxValue = 8;

		public static int CircleProgressBar_precision = 9;

		public static int CircleProgressBar_textOffsetPercentInRadius = 12;

		public static int CircleProgressBar_unit = 13;

		public static int CircleProgressBar_startAngle = 10;

		public static int CircleProgressBar_sweepAngle = 11;

		public static int CircleProgressBar_unitColor = 14;

		public static int CircleProgressBar_unitSize = 15;

		public static int CircleProgressBar_value = 16;
		public static int CircleProgressBar_valueColor = 17;

		public static int CircleProgressBar_valueSize = 18;
		public static int CircleProgressBar_bgArcWidth = 19;

		public static int CircleProgressBar_bgArcColor = 4;

		public static int CircleProgressBar_hint = 5;

		public static int CircleProgressBar_hintColor = 6;

		public static int CircleProgressBar_hintSize = 7;

		public static int CircleProgressBar_arcColors = 2;

		public static final int[] ClickDrawableMaskFeature = { 0x7f0100e4, 0x7f0100e5 };

		public static int ClickDrawableMaskFeature_uik_clickMaskEnable = 1;

		public static int ClickDrawableMaskFeature_uik_clickMaskColor = 0;

		public static final int[] ClickViewMaskFeature = { 0x7f0100e4, 0x7f0100e5 };

		public static int ClickViewMaskFeature_uik_clickMaskEnable = 1;

		public static int ClickViewMaskFeature_uik_clickMaskColor = 0;

		public static final int[] CoMenuNavView = { 0x7f010092, 0x7f010093, 0x7f010094, 0x7f010095, 0x7f010096, 0x7f010097, 0x7f010098, 0x7f010099, 0x7f01009a,
				0x7f01009b, 0x7f01009c, 0x7f01009d, 0x7f01009e, 0x7f01009f, 0x7f0100a0, 0x7f0100a1, 0x7f0100a2, 0x7f0100a3, 0x7f0100a4, 0x7f0100a5, 0x7f0100a6, 0x7f0100a7,
				0x7f0100a8, 0x7f0100a9, 0x7f0100aa, 0x7f0100ab, 0x7f0100ac, 0x7f0100ad, 0x7f0100ae, 0x7f0100af, 0x7f0100b0, 0x7f0100b1, 0x7f0100b2, 0x7f0100b3, 0x7f0100b4,
				0x7f0100b5, 0x7f0100b6, 0x7f0100b7, 0x7f01022c, 0x7f01022d, 0x7f01022e, 0x7f01022f, 0x7f010230, 0x7f010231, 0x7f010232, 0x7f010233, 0x7f010234, 0x7f010235,
				0x7f010236, 0x7f010237, 0x7f010238, 0x7f010239, 0x7f01023a, 0x7f01023b, 0x7f01023c, 0x7f01023d, 0x7f01023e, 0x7f01023f, 0x7f010240, 0x7f010241, 0x7f010242,
				0x7f010243, 0x7f010244, 0x7f010245, 0x7f010246, 0x7f010247, 0x7f010248 };
		public static int CoMenuNavView_setting_item_annotation_text = 0;
		public static int CoMenuNavView_setting_item_annotation_text_color = 1;
		public static int CoMenuNavView_setting_item_annotation_text_margin_bottom = 2;
		public static int CoMenuNavView_setting_item_annotation_text_margin_left = 3;
		public static int CoMenuNavView_setting_item_annotation_text_margin_right = 4;
		public static int CoMenuNavView_setting_item_annotation_text_margin_top = 5;
		public static int CoMenuNavView_setting_item_annotation_text_size = 6;
		public static int CoMenuNavView_setting_item_background = 7;
		public static int CoMenuNavView_setting_item_background_color = 8;
		public static int CoMenuNavView_setting_item_bottom_line_color = 9;
		public static int CoMenuNavView_setting_item_bottom_line_height = 10;
		public static int CoMenuNavView_setting_item_bottom_line_left_margin = 11;
		public static int CoMenuNavView_setting_item_bottom_line_right_margin = 12;
		public static int CoMenuNavView_setting_item_height = 13;
		public static int CoMenuNavView_setting_item_need_bottom_line = 14;
		public static int CoMenuNavView_setting_item_need_bottom_line_left_margin = 15;
		public static int CoMenuNavView_setting_item_need_bottom_line_right_margin = 16;
		public static int CoMenuNavView_setting_item_need_top_line = 17;
		public static int CoMenuNavView_setting_item_need_top_line_left_margin = 18;
		public static int CoMenuNavView_setting_item_need_top_line_right_margin = 19;
		public static int CoMenuNavView_setting_item_padding_bottom = 20;
		public static int CoMenuNavView_setting_item_padding_left = 21;
		public static int CoMenuNavView_setting_item_padding_right = 22;
		public static int CoMenuNavView_setting_item_padding_top = 23;
		public static int CoMenuNavView_setting_item_text = 24;
		public static int CoMenuNavView_setting_item_text_color = 25;
		public static int CoMenuNavView_setting_item_text_size = 26;
		public static int CoMenuNavView_setting_item_title_text = 27;
		public static int CoMenuNavView_setting_item_title_text_color = 28;
		public static int CoMenuNavView_setting_item_title_text_margin_bottom = 29;
		public static int CoMenuNavView_setting_item_title_text_margin_left = 30;
		public static int CoMenuNavView_setting_item_title_text_margin_right = 31;
		public static int CoMenuNavView_setting_item_title_text_margin_top = 32;
		public static int CoMenuNavView_setting_item_title_text_size = 33;
		public static int CoMenuNavView_setting_item_top_line_color = 34;
		public static int CoMenuNavView_setting_item_top_line_height = 35;
		public static int CoMenuNavView_setting_item_top_line_left_margin = 36;
		public static int CoMenuNavView_setting_item_top_line_right_margin = 37;
		public static int CoMenuNavView_setting_item_icon_text = 38;
		public static int CoMenuNavView_setting_item_icon_text_size = 39;
		public static int CoMenuNavView_setting_item_icon_text_color = 40;
		public static int CoMenuNavView_setting_item_icon = 41;
		public static int CoMenuNavView_setting_item_icon_width = 42;
		public static int CoMenuNavView_setting_item_icon_height = 43;
		public static int CoMenuNavView_setting_item_icon_right_margin = 44;
		public static int CoMenuNavView_setting_item_sub_text = 45;
		public static int CoMenuNavView_setting_item_sub_text_size = 46;
		public static int CoMenuNavView_setting_item_sub_text_color = 47;
		public static int CoMenuNavView_setting_item_sub_text_top_margin = 48;
		public static int CoMenuNavView_setting_item_right_text_left_icon_text = 49;
		public static int CoMenuNavView_setting_item_right_text_left_icon_text_size = 50;
		public static int CoMenuNavView_setting_item_right_text_left_icon_text_color = 51;
		public static int CoMenuNavView_setting_item_right_text_icon = 52;
		public static int CoMenuNavView_setting_item_right_text = 53;
		public static int CoMenuNavView_setting_item_right_text_background = 54;
		public static int CoMenuNavView_setting_item_right_text_size = 55;
		public static int CoMenuNavView_setting_item_right_text_color = 56;
		public static int CoMenuNavView_setting_item_right_drawable = 57;
		public static int CoMenuNavView_setting_item_right_drawable_height = 58;
		public static int CoMenuNavView_setting_item_right_drawable_width = 59;
		public static int CoMenuNavView_setting_item_right_margin = 60;
		public static int CoMenuNavView_setting_item_nav_icon_text = 61;
		public static int CoMenuNavView_setting_item_nav_icon_text_size = 62;
		public static int CoMenuNavView_setting_item_nav_icon_text_color = 63;
		public static int CoMenuNavView_setting_item_nav_drawable = 64;
		public static int CoMenuNavView_setting_item_nav_drawable_width = 65;
		public static int CoMenuNavView_setting_item_nav_drawable_height = 66;
		public static final int[] CoMenuRadioButton = { 0x7f010249, 0x7f01024a, 0x7f01024b, 0x7f01024c, 0x7f01024d, 0x7f01024e, 0x7f01024f, 0x7f010250 };
		public static int CoMenuRadioButton_setting_radio_button_icon = 0;
		public static int CoMenuRadioButton_setting_radio_button_drawable = 1;
		public static int CoMenuRadioButton_setting_radio_button_background = 2;
		public static int CoMenuRadioButton_setting_radio_button_height = 3;
		public static int CoMenuRadioButton_setting_radio_button_text_size = 4;
		public static int CoMenuRadioButton_setting_radio_button_text_color = 5;
		public static int CoMenuRadioButton_setting_radio_button_padding_left = 6;
		public static int CoMenuRadioButton_setting_radio_button_padding_right = 7;
		public static final int[] CoMenuRadioGroup = { 0x7f010251, 0x7f010252, 0x7f010253, 0x7f010254, 0x7f010255, 0x7f010256, 0x7f010257, 0x7f010258, 0x7f010259,
				0x7f01025a, 0x7f01025b };
		public static int CoMenuRadioGroup_setting_radio_group_background_color = 0;
		public static int CoMenuRadioGroup_setting_radio_group_divider_line_color = 1;
		public static int CoMenuRadioGroup_setting_radio_group_inner_divider_line_color = 2;
		public static int CoMenuRadioGroup_setting_radio_need_top_divider_line = 3;
		public static int CoMenuRadioGroup_setting_radio_need_bottom_divider_line = 4;
		public static int CoMenuRadioGroup_setting_radio_top_divider_line_left_margin = 5;
		public static int CoMenuRadioGroup_setting_radio_top_divider_line_right_margin = 6;
		public static int CoMenuRadioGroup_setting_radio_bottom_divider_line_left_margin = 7;
		public static int CoMenuRadioGroup_setting_radio_bottom_divider_line_right_margin = 8;
		public static int CoMenuRadioGroup_setting_radio_inner_divider_line_left_margin = 9;
		public static int CoMenuRadioGroup_setting_radio_inner_divider_line_right_margin = 10;
		public static final int[] CoMenuSwitchView = { 0x7f010092, 0x7f010093, 0x7f010094, 0x7f010095, 0x7f010096, 0x7f010097, 0x7f010098, 0x7f010099, 0x7f01009a,
				0x7f01009b, 0x7f01009c, 0x7f01009d, 0x7f01009e, 0x7f01009f, 0x7f0100a0, 0x7f0100a1, 0x7f0100a2, 0x7f0100a3, 0x7f0100a4, 0x7f0100a5, 0x7f0100a6, 0x7f0100a7,
				0x7f0100a8, 0x7f0100a9, 0x7f0100aa, 0x7f0100ab, 0x7f0100ac, 0x7f0100ad, 0x7f0100ae, 0x7f0100af, 0x7f0100b0, 0x7f0100b1, 0x7f0100b2, 0x7f0100b3, 0x7f0100b4,
				0x7f0100b5, 0x7f0100b6, 0x7f0100b7, 0x7f01025c, 0x7f01025d, 0x7f01025e };
		public static int CoMenuSwitchView_setting_item_annotation_text = 0;
		public static int CoMenuSwitchView_setting_item_annotation_text_color = 1;
		public static int CoMenuSwitchView_setting_item_annotation_text_margin_bottom = 2;
		public static int CoMenuSwitchView_setting_item_annotation_text_margin_left = 3;
		public static int CoMenuSwitchView_setting_item_annotation_text_margin_right = 4;
		public static int CoMenuSwitchView_setting_item_annotation_text_margin_top = 5;
		public static int CoMenuSwitchView_setting_item_annotation_text_size = 6;
		public static int CoMenuSwitchView_setting_item_background = 7;
		public static int CoMenuSwitchView_setting_item_background_color = 8;
		public static int CoMenuSwitchView_setting_item_bottom_line_color = 9;
		public static int CoMenuSwitchView_setting_item_bottom_line_height = 10;
		public static int CoMenuSwitchView_setting_item_bottom_line_left_margin = 11;
		public static int CoMenuSwitchView_setting_item_bottom_line_right_margin = 12;
		public static int CoMenuSwitchView_setting_item_height = 13;
		public static int CoMenuSwitchView_setting_item_need_bottom_line = 14;
		public static int CoMenuSwitchView_setting_item_need_bottom_line_left_margin = 15;
		public static int CoMenuSwitchView_setting_item_need_bottom_line_right_margin = 16;
		public static int CoMenuSwitchView_setting_item_need_top_line = 17;
		public static int CoMenuSwitchView_setting_item_need_top_line_left_margin = 18;
		public static int CoMenuSwitchView_setting_item_need_top_line_right_margin = 19;
		public static int CoMenuSwitchView_setting_item_padding_bottom = 20;
		public static int CoMenuSwitchView_setting_item_padding_left = 21;
		public static int CoMenuSwitchView_setting_item_padding_right = 22;
		public static int CoMenuSwitchView_setting_item_padding_top = 23;
		public static int CoMenuSwitchView_setting_item_text = 24;
		public static int CoMenuSwitchView_setting_item_text_color = 25;
		public static int CoMenuSwitchView_setting_item_text_size = 26;
		public static int CoMenuSwitchView_setting_item_title_text = 27;
		public static int CoMenuSwitchView_setting_item_title_text_color = 28;
		public static int CoMenuSwitchView_setting_item_title_text_margin_bottom = 29;
		public static int CoMenuSwitchView_setting_item_title_text_margin_left = 30;
		public static int CoMenuSwitchView_setting_item_title_text_margin_right = 31;
		public static int CoMenuSwitchView_setting_item_title_text_margin_top = 32;
		public static int CoMenuSwitchView_setting_item_title_text_size = 33;
		public static int CoMenuSwitchView_setting_item_top_line_color = 34;
		public static int CoMenuSwitchView_setting_item_top_line_height = 35;
		public static int CoMenuSwitchView_setting_item_top_line_left_margin = 36;
		public static int CoMenuSwitchView_setting_item_top_line_right_margin = 37;
		public static int CoMenuSwitchView_setting_item_switch_drawable = 38;
		public static int CoMenuSwitchView_setting_item_switch_width = 39;
		public static int CoMenuSwitchView_setting_item_switch_height = 40;
		public static final int[] CoPageContainer = { 0x7f010007, 0x7f01002d, 0x7f01002e, 0x7f01008c, 0x7f0100be, 0x7f0100bf, 0x7f0100f7, 0x7f01025f, 0x7f010260,
				0x7f010261 };
		public static int CoPageContainer_back_action = 1;
		public static int CoPageContainer_back_action_drawable = 2;
		public static int CoPageContainer_qui_divider_color = 3;
		public static int CoPageContainer_title_text = 4;
		public static int CoPageContainer_title_text_color = 5;
		public static int CoPageContainer_use_immersive_padding = 6;
		public static int CoPageContainer_title_background = 7;
		public static int CoPageContainer_progress_height = 8;
		public static int CoPageContainer_progress_drawable = 9;
		public static int CoPageContainer_action_text_color = 0;
		public static final int[] CoPullToRefreshView = { 0x7f010262, 0x7f010263, 0x7f010264, 0x7f010265, 0x7f010266, 0x7f010267, 0x7f010268, 0x7f010269, 0x7f01026a,
				0x7f01026b, 0x7f01026c, 0x7f01026d, 0x7f01026e };
		public static int CoPullToRefreshView_header_refresh_height = 1;
		public static int CoPullToRefreshView_header_result_height = 2;
		public static int CoPullToRefreshView_header_result_bg_color = 3;
		public static int CoPullToRefreshView_header_result_text_color = 4;
		public static int CoPullToRefreshView_header_result_text_size = 5;
		public static int CoPullToRefreshView_header_result_duration = 6;
		public static int CoPullToRefreshView_enable_footer_refresh = 7;
		public static int CoPullToRefreshView_footer_refresh_drawable = 8;
		public static int CoPullToRefreshView_footer_refresh_height = 9;
		public static int CoPullToRefreshView_footer_result_height = 10;
		public static int CoPullToRefreshView_footer_result_bg_color = 11;
		public static int CoPullToRefreshView_footer_result_duration = 12;
		public static int CoPullToRefreshView_header_refresh_drawable = 0;
		public static final int[] CoStatusLayout = { 0x7f01026f, 0x7f010270, 0x7f010271, 0x7f010272, 0x7f010273, 0x7f010274, 0x7f010275, 0x7f010276 };
		public static int CoStatusLayout_tips_noNetwork = 1;
		public static int CoStatusLayout_image_noData = 2;
		public static int CoStatusLayout_tips_noData = 3;
		public static int CoStatusLayout_image_error = 4;
		public static int CoStatusLayout_tips_error = 5;
		public static int CoStatusLayout_image_oldVersion = 6;
		public static int CoStatusLayout_tips_oldVersion = 7;
		public static int CoStatusLayout_image_noNetwork = 0;
		public static final int[] CoTitleBar = { 0x7f010007, 0x7f01002d, 0x7f01002e, 0x7f01008c, 0x7f0100be, 0x7f0100bf, 0x7f0100f7 };
		public static int CoTitleBar_back_action = 1;
		public static int CoTitleBar_back_action_drawable = 2;
		public static int CoTitleBar_title_text = 4;
		public static int CoTitleBar_title_text_color = 5;
		public static int CoTitleBar_use_immersive_padding = 6;
		public static int CoTitleBar_qui_divider_color = 3;
		public static int CoTitleBar_action_text_color = 0;
		public static final int[] CollapsibleTextView = { 0x7f010277, 0x7f010278, 0x7f010279, 0x7f01027a, 0x7f01027b };
		public static int CollapsibleTextView_collapsedLines = 1;
		public static int CollapsibleTextView_collapsedText = 2;
		public static int CollapsibleTextView_expandedText = 3;
		public static int CollapsibleTextView_suffixColor = 0;

		public static int CollapsibleTextView_suffixTrigger = 4;
		public static final int[] CollapsingToolbarLayout = { 0x7f0100bd, 0x7f01027c, 0x7f01027d, 0x7f01027e, 0x7f01027f, 0x7f010280, 0x7f010281, 0x7f010282,
				0x7f010283, 0x7f010284, 0x7f010285, 0x7f010286, 0x7f010287, 0x7f010288, 0x7f010289, 0x7f01028a };

		public static int CollapsingToolbarLayout_collapsedTitleTextAppearance = 7;

		public static int CollapsingToolbarLayout_collapsedTitleGravity = 13;
	}
}
