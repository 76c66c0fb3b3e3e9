package com.alibaba.wireless;

public final class R {

    public static final class attr {

        public static int needDeleteLine = 0x7f010389;

        public static int needTopLine = 0x7f01008a;

        public static int needTruncate = 0x7f01038b;

        public static int numericModifiers = 0x7f010341;

        public static int onLongTap = 0x7f010511;

        public static int onTap = 0x7f010510;

        public static int openedHandle = 0x7f010375;

        public static int orientation = 0x7f010305;

        public static int outAnimation = 0x7f01034d;

        public static int overlapAnchor = 0x7f010382;

        public static int paddingBottomNoButtons = 0x7f0103b9;

        public static int paddingEnd = 0x7f0104aa;

        public static int paddingStart = 0x7f0104a9;

        public static int paddingTopNoTitle = 0x7f0103ba;

        public static int pageColor = 0x7f010227;

        public static int pager_margin = 0x7f010208;

        public static int pager_width = 0x7f010207;

        public static int panelBackground = 0x7f0101ad;

        public static int panelMenuListTheme = 0x7f0101af;

        public static int panelMenuListWidth = 0x7f0101ae;

        public static int passwordToggleContentDescription = 0x7f01048d;

        public static int passwordToggleDrawable = 0x7f01048c;

        public static int passwordToggleEnabled = 0x7f01048b;

        public static int passwordToggleTint = 0x7f01048e;

        public static int passwordToggleTintMode = 0x7f01048f;

        public static int phase = 0x7f0102af;

        public static int photoBorder = 0x7f01037e;

        public static int photoBorderColor = 0x7f010381;

        public static int photoBorderStroke = 0x7f01037f;

        public static int photoBorderStrokeColor = 0x7f010380;

        public static int photoSize = 0x7f01037c;

        public static int photoSpacing = 0x7f01037d;

        public static int piso_borderColor = 0x7f01021e;

        public static int piso_borderWidth = 0x7f01021f;

        public static int piso_radius = 0x7f010221;

        public static int piso_type = 0x7f010220;

        public static int placeholderImage = 0x7f01013a;

        public static int placeholderImageScaleType = 0x7f01013d;

        public static int popupMenuStyle = 0x7f01019a;

        public static int popupTheme = 0x7f010116;

        public static int popupWindowStyle = 0x7f01019b;

        public static int position = 0x7f010373;

        public static int preText = 0x7f01014a;

        public static int precision = 0x7f01008b;

        public static int preserveIconSpacing = 0x7f01034a;

        public static int pressedTranslationZ = 0x7f0102f3;

        public static int progressBarPadding = 0x7f01010c;

        public static int progressBarStyle = 0x7f01010a;

        public static int progressBgColor = 0x7f0102ab;

        public static int progressColor = 0x7f0102ac;

        public static int progressHeight = 0x7f0102aa;

        public static int progressWidth = 0x7f0102a9;

        public static int progress_dot_margin = 0x7f01038f;

        public static int progress_dot_size = 0x7f01038e;

        public static int progress_drawable = 0x7f010261;

        public static int progress_height = 0x7f010260;

        public static int pstsDividerColor = 0x7f010362;

        public static int pstsDividerPadding = 0x7f010366;

        public static int pstsDividerWidth = 0x7f010363;

        public static int pstsIndicatorColor = 0x7f010360;

        public static int pstsIndicatorHeight = 0x7f010364;

        public static int pstsPaddingMiddle = 0x7f01036b;

        public static int pstsScrollOffset = 0x7f010368;

        public static int pstsTabBackground = 0x7f010369;

        public static int pstsTabPaddingLeftRight = 0x7f010367;

        public static int pstsTextAllCaps = 0x7f01036a;

        public static int pstsTextAlpha = 0x7f01036e;

        public static int pstsTextNormalColor = 0x7f010371;

        public static int pstsTextSelectedAlpha = 0x7f01036f;

        public static int pstsTextSelectedColor = 0x7f010370;

        public static int pstsTextSelectedStyle = 0x7f01036d;

        public static int pstsTextStyle = 0x7f01036c;

        public static int pstsUnderlineColor = 0x7f010361;

        public static int pstsUnderlineHeight = 0x7f010365;

        public static int ptr1688headview = 0x7f0103a7;

        public static int ptrAdapterViewBackground = 0x7f0103a4;

        public static int ptrHeaderBackground = 0x7f0103a5;

        public static int ptrHeaderTextColor = 0x7f0103a6;

        public static int ptr_content = 0x7f010128;

        public static int ptr_duration_to_back_footer = 0x7f0103a0;

        public static int ptr_duration_to_back_header = 0x7f01039f;

        public static int ptr_duration_to_back_refresh = 0x7f01039e;

        public static int ptr_duration_to_close = 0x7f01012b;

        public static int ptr_duration_to_close_either = 0x7f0103a1;

        public static int ptr_duration_to_close_footer = 0x7f0103a2;

        public static int ptr_duration_to_close_header = 0x7f01012c;

        public static int ptr_footer = 0x7f01039b;

        public static int ptr_header = 0x7f010127;

        public static int ptr_keep_header_when_refresh = 0x7f01012e;

        public static int ptr_mode = 0x7f0103a3;

        public static int ptr_pull_to_fresh = 0x7f01012d;

        public static int ptr_ratio_of_header_height_to_refresh = 0x7f01012a;

        public static int ptr_resistance = 0x7f010129;

        public static int ptr_resistance_footer = 0x7f01039d;

        public static int ptr_resistance_header = 0x7f01039c;

        public static int ptr_rotate_ani_time = 0x7f01039a;

        public static int pullToRefreshMode = 0x7f0103a8;

        public static int queryBackground = 0x7f0103ed;

        public static int queryHint = 0x7f0103e4;

        public static int qui_divider_color = 0x7f01008c;

        public static int qui_maxHeight = 0x7f01008d;

        public static int radioButtonStyle = 0x7f0101c9;

        public static int radius = 0x7f010228;

        public static int ratingBarStyle = 0x7f0101ca;

        public static int ratingBarStyleIndicator = 0x7f0101cb;

        public static int ratingBarStyleSmall = 0x7f0101cc;

        public static int relative_height = 0x7f01041e;

        public static int relative_width = 0x7f01041d;

        public static int remove_animation_duration = 0x7f0102c0;

        public static int remove_enabled = 0x7f0102c4;

        public static int remove_mode = 0x7f0102bc;

        public static int repeat_count = 0x7f010415;

        public static int repeat_delay = 0x7f010416;

        public static int repeat_mode = 0x7f010417;

        public static int reverseLayout = 0x7f0103bd;

        public static int rightIcon = 0x7f01051b;

        public static int rightImageHeight = 0x7f010408;

        public static int rightImageWidth = 0x7f010407;

        public static int right_color = 0x7f010521;

        public static int right_text = 0x7f010520;

        public static int ring_color = 0x7f010290;

        public static int ring_radius = 0x7f010291;

        public static int rippleColor = 0x7f0102f1;

        public static int ripple_background_color = 0x7f010213;

        public static int ripple_duration = 0x7f010212;

        public static int riv_border_color = 0x7f0103d6;

        public static int riv_border_width = 0x7f0103d5;

        public static int riv_corner_radius = 0x7f0103d0;

        public static int riv_corner_radius_bottom_left = 0x7f0103d3;

        public static int riv_corner_radius_bottom_right = 0x7f0103d4;

        public static int riv_corner_radius_top_left = 0x7f0103d1;

        public static int riv_corner_radius_top_right = 0x7f0103d2;

        public static int riv_mutate_background = 0x7f0103d7;

        public static int riv_oval = 0x7f0103d8;

        public static int riv_tile_mode = 0x7f0103d9;

        public static int riv_tile_mode_x = 0x7f0103da;

        public static int riv_tile_mode_y = 0x7f0103db;

        public static int roclayoutMode = 0x7f0103ad;

        public static int roundAsCircle = 0x7f010142;

        public static int roundBottomLeft = 0x7f010145;

        public static int roundBottomRight = 0x7f010146;

        public static int roundTopLeft = 0x7f010147;

        public static int roundTopRight = 0x7f010148;

        public static int round_as_circle = 0x7f010547;

        public static int round_corner = 0x7f010548;

        public static int round_corner_bottom_left = 0x7f01054b;

        public static int round_corner_bottom_right = 0x7f01054c;

        public static int round_corner_top_left = 0x7f010549;

        public static int round_corner_top_right = 0x7f01054a;

        public static int round_dp = 0x7f010327;

        public static int round_px = 0x7f010328;

        public static int roundedCornerRadius = 0x7f01013e;

        public static int roundingBorderColor = 0x7f010143;

        public static int roundingBorderWidth = 0x7f010144;

        public static int rowCount = 0x7f010306;

        public static int rowOrderPreserved = 0x7f01030a;

        public static int scDividerWidth = 0x7f010135;

        public static int scNextUnderLineColor = 0x7f010138;

        public static int scTextColor = 0x7f010132;

        public static int scTextCount = 0x7f010133;

        public static int scTextFont = 0x7f010136;

        public static int scTextSize = 0x7f010134;

        public static int scUnderLineColor = 0x7f010137;

        public static int scUnderLineStrokeWidth = 0x7f010139;

        public static int scrimAnimationDuration = 0x7f010287;

        public static int scrimVisibleHeightTrigger = 0x7f010286;

        public static int searchHintIcon = 0x7f0103e9;

        public static int searchIcon = 0x7f0103e8;

        public static int searchViewStyle = 0x7f0101a2;

        public static int seekBarStyle = 0x7f0101cd;

        public static int selectableItemBackground = 0x7f010192;

        public static int selectableItemBackgroundBorderless = 0x7f010193;

        public static int selectedColor = 0x7f01008e;

        public static int settingRightImageDrawable = 0x7f010406;

        public static int settingRightText = 0x7f010403;

        public static int settingRightTextColor = 0x7f010405;

        public static int settingRightTextSize = 0x7f010404;

        public static int settingText = 0x7f01008f;

        public static int settingTextColor = 0x7f010090;

        public static int settingTextSize = 0x7f010091;

        public static int setting_arrow = 0x7f0103fe;

        public static int setting_description = 0x7f0103fd;

        public static int setting_divider = 0x7f0103ff;

        public static int setting_icon = 0x7f0103fb;

        public static int setting_item_annotation_text = 0x7f010092;

        public static int setting_item_annotation_text_color = 0x7f010093;

        public static int setting_item_annotation_text_margin_bottom = 0x7f010094;

        public static int setting_item_annotation_text_margin_left = 0x7f010095;

        public static int setting_item_annotation_text_margin_right = 0x7f010096;

        public static int setting_item_annotation_text_margin_top = 0x7f010097;

        public static int setting_item_annotation_text_size = 0x7f010098;

        public static int setting_item_background = 0x7f010099;

        public static int setting_item_background_color = 0x7f01009a;

        public static int setting_item_bottom_line_color = 0x7f01009b;

        public static int setting_item_bottom_line_height = 0x7f01009c;

        public static int setting_item_bottom_line_left_margin = 0x7f01009d;

        public static int setting_item_bottom_line_right_margin = 0x7f01009e;

        public static int setting_item_height = 0x7f01009f;

        public static int setting_item_icon = 0x7f01022f;

        public static int setting_item_icon_height = 0x7f010231;

        public static int setting_item_icon_right_margin = 0x7f010232;

        public static int setting_item_icon_text = 0x7f01022c;

        public static int setting_item_icon_text_color = 0x7f01022e;

        public static int setting_item_icon_text_size = 0x7f01022d;

        public static int setting_item_icon_width = 0x7f010230;

        public static int setting_item_nav_drawable = 0x7f010246;

        public static int setting_item_nav_drawable_height = 0x7f010248;

        public static int setting_item_nav_drawable_width = 0x7f010247;

        public static int setting_item_nav_icon_text = 0x7f010243;

        public static int setting_item_nav_icon_text_color = 0x7f010245;

        public static int setting_item_nav_icon_text_size = 0x7f010244;

        public static int setting_item_need_bottom_line = 0x7f0100a0;

        public static int setting_item_need_bottom_line_left_margin = 0x7f0100a1;

        public static int setting_item_need_bottom_line_right_margin = 0x7f0100a2;

        public static int setting_item_need_top_line = 0x7f0100a3;

        public static int setting_item_need_top_line_left_margin = 0x7f0100a4;

        public static int setting_item_need_top_line_right_margin = 0x7f0100a5;

        public static int setting_item_padding_bottom = 0x7f0100a6;

        public static int setting_item_padding_left = 0x7f0100a7;

        public static int setting_item_padding_right = 0x7f0100a8;

        public static int setting_item_padding_top = 0x7f0100a9;

        public static int setting_item_right_drawable = 0x7f01023f;

        public static int setting_item_right_drawable_height = 0x7f010240;

        public static int setting_item_right_drawable_width = 0x7f010241;

        public static int setting_item_right_margin = 0x7f010242;

        public static int setting_item_right_text = 0x7f01023b;

        public static int setting_item_right_text_background = 0x7f01023c;

        public static int setting_item_right_text_color = 0x7f01023e;

        public static int setting_item_right_text_icon = 0x7f01023a;

        public static int setting_item_right_text_left_icon_text = 0x7f010237;

        public static int setting_item_right_text_left_icon_text_color = 0x7f010239;

        public static int setting_item_right_text_left_icon_text_size = 0x7f010238;

        public static int setting_item_right_text_size = 0x7f01023d;

        public static int setting_item_sub_text = 0x7f010233;

        public static int setting_item_sub_text_color = 0x7f010235;

        public static int setting_item_sub_text_size = 0x7f010234;

        public static int setting_item_sub_text_top_margin = 0x7f010236;

        public static int setting_item_switch_drawable = 0x7f01025c;

        public static int setting_item_switch_height = 0x7f01025e;

        public static int setting_item_switch_width = 0x7f01025d;

        public static int setting_item_text = 0x7f0100aa;

        public static int setting_item_text_color = 0x7f0100ab;

        public static int setting_item_text_size = 0x7f0100ac;

        public static int setting_item_title_text = 0x7f0100ad;

        public static int setting_item_title_text_color = 0x7f0100ae;

        public static int setting_item_title_text_margin_bottom = 0x7f0100af;

        public static int setting_item_title_text_margin_left = 0x7f0100b0;

        public static int setting_item_title_text_margin_right = 0x7f0100b1;

        public static int setting_item_title_text_margin_top = 0x7f0100b2;

        public static int setting_item_title_text_size = 0x7f0100b3;

        public static int setting_item_top_line_color = 0x7f0100b4;

        public static int setting_item_top_line_height = 0x7f0100b5;

        public static int setting_item_top_line_left_margin = 0x7f0100b6;

        public static int setting_item_top_line_right_margin = 0x7f0100b7;

        public static int setting_radio_bottom_divider_line_left_margin = 0x7f010258;

        public static int setting_radio_bottom_divider_line_right_margin = 0x7f010259;

        public static int setting_radio_button_background = 0x7f01024b;

        public static int setting_radio_button_drawable = 0x7f01024a;

        public static int setting_radio_button_height = 0x7f01024c;

        public static int setting_radio_button_icon = 0x7f010249;

        public static int setting_radio_button_padding_left = 0x7f01024f;

        public static int setting_radio_button_padding_right = 0x7f010250;

        public static int setting_radio_button_text_color = 0x7f01024e;

        public static int setting_radio_button_text_size = 0x7f01024d;

        public static int setting_radio_group_background_color = 0x7f010251;

        public static int setting_radio_group_divider_line_color = 0x7f010252;

        public static int setting_radio_group_inner_divider_line_color = 0x7f010253;

        public static int setting_radio_inner_divider_line_left_margin = 0x7f01025a;

        public static int setting_radio_inner_divider_line_right_margin = 0x7f01025b;

        public static int setting_radio_need_bottom_divider_line = 0x7f010255;

        public static int setting_radio_need_top_divider_line = 0x7f010254;

        public static int setting_radio_top_divider_line_left_margin = 0x7f010256;

        public static int setting_radio_top_divider_line_right_margin = 0x7f010257;

        public static int setting_title = 0x7f0103fc;

        public static int shadow_view_id = 0x7f010519;

        public static int shape = 0x7f01041f;

        public static int showAsAction = 0x7f010342;

        public static int showDay = 0x7f0102a7;

        public static int showDividers = 0x7f010331;

        public static int showLightWave = 0x7f0104c9;

        public static int showPostfixZero = 0x7f01038a;

        public static int showPriceSign = 0x7f010385;

        public static int showText = 0x7f01043d;

        public static int showTimeType = 0x7f0102a8;

        public static int showTitle = 0x7f01011f;

        public static int side_width = 0x7f010209;

        public static int signSize = 0x7f010386;

        public static int singleChoiceItemLayout = 0x7f01011d;

        public static int sizeToFit = 0x7f0101e4;

        public static int slide_shuffle_speed = 0x7f0102bf;

        public static int snap = 0x7f010229;

        public static int solidColor = 0x7f01040f;

        public static int sort_enabled = 0x7f0102c3;

        public static int spanCount = 0x7f0103bc;

        public static int spinBars = 0x7f0102d6;

        public static int spinnerDropDownItemStyle = 0x7f01018d;

        public static int spinnerStyle = 0x7f0101ce;

        public static int splitTrack = 0x7f01043c;

        public static int srcCompat = 0x7f010152;

        public static int stackFromEnd = 0x7f0103be;

        public static int startAngle = 0x7f0100b8;

        public static int state_above_anchor = 0x7f010383;

        public static int state_collapsed = 0x7f01014e;

        public static int state_collapsible = 0x7f01014f;

        public static int statusBarBackground = 0x7f010296;

        public static int statusBarScrim = 0x7f010284;

        public static int strokeColors = 0x7f01022a;

        public static int strokeTextColor = 0x7f010410;

        public static int strokeWidth = 0x7f010411;

        public static int strokeWidths = 0x7f0100b9;

        public static int stroke_color = 0x7f01054d;

        public static int stroke_width = 0x7f01054e;

        public static int subMenuArrow = 0x7f01034b;

        public static int subMenuMaxTextLength = 0x7f01021c;

        public static int subMenuTextColor = 0x7f01021b;

        public static int subMenuTextSize = 0x7f010219;

        public static int subText = 0x7f010400;

        public static int subTextColor = 0x7f010402;

        public static int subTextSize = 0x7f010401;

        public static int submitBackground = 0x7f0103ee;

        public static int subtitle = 0x7f0100ff;

        public static int subtitleTextAppearance = 0x7f010493;

        public static int subtitleTextColor = 0x7f0104a2;

        public static int subtitleTextStyle = 0x7f010101;

        public static int suffixColor = 0x7f010277;

        public static int suffixTrigger = 0x7f01027b;

        public static int suggestionRowLayout = 0x7f0103ec;

        public static int sweepAngle = 0x7f0100ba;

        public static int switchDrawable = 0x7f01040c;

        public static int switchHeight = 0x7f01040e;

        public static int switchMinWidth = 0x7f01043a;

        public static int switchPadding = 0x7f01043b;

        public static int switchStyle = 0x7f0101cf;

        public static int switchTextAppearance = 0x7f010439;

        public static int switchWidth = 0x7f01040d;

        public static int switch_MinWidth = 0x7f010431;

        public static int switch_Style = 0x7f010432;

        public static int switch_button = 0x7f010300;

        public static int tabBackground = 0x7f010462;

        public static int tabBottom = 0x7f010476;

        public static int tabCapsule = 0x7f010478;

        public static int tabContentEnd = 0x7f01046f;

        public static int tabContentStart = 0x7f010461;

        public static int tabDivider = 0x7f010475;

        public static int tabDividerHeight = 0x7f010472;

        public static int tabDrawTopBottomLine = 0x7f01047c;

        public static int tabFillViewPort = 0x7f010474;

        public static int tabGravity = 0x7f010464;

        public static int tabHeight = 0x7f010470;

        public static int tabIconOrientation = 0x7f01047d;

        public static int tabIconSize = 0x7f010471;

        public static int tabIndicatorColor = 0x7f01045f;

        public static int tabIndicatorHeight = 0x7f010460;

        public static int tabLineMargin = 0x7f01047b;

        public static int tabMaxWidth = 0x7f010466;

        public static int tabMinWidth = 0x7f010465;

        public static int tabMode = 0x7f010463;

        public static int tabPadding = 0x7f01046e;

        public static int tabPaddingBottom = 0x7f01046d;

        public static int tabPaddingEnd = 0x7f01046c;

        public static int tabPaddingStart = 0x7f01046a;

        public static int tabPaddingTop = 0x7f01046b;

        public static int tabPick = 0x7f01047e;

        public static int tabPickMajor = 0x7f01047f;

        public static int tabPickMajorSize = 0x7f010480;

        public static int tabPickSize = 0x7f010481;

        public static int tabRedDot = 0x7f010479;

        public static int tabRedDotBackgroundIdRed = 0x7f01047a;

        public static int tabRush = 0x7f010477;

        public static int tabScaleText = 0x7f010473;

        public static int tabSelectedTextColor = 0x7f010469;

        public static int tabTextAppearance = 0x7f010467;

        public static int tabTextColor = 0x7f010468;

        public static int tabWidgetStyle = 0x7f0100bb;

        public static int tabWidth = 0x7f0104a6;

        public static int tag_space = 0x7f0103e0;

        public static int tamount = 0x7f01014c;

        public static int tduration = 0x7f01014b;

        public static int text = 0x7f010124;

        public static int textAllCaps = 0x7f010158;

        public static int textAppearanceLargePopupMenu = 0x7f010185;

        public static int textAppearanceListItem = 0x7f0101aa;

        public static int textAppearanceListItemSecondary = 0x7f0101ab;

        public static int textAppearanceListItemSmall = 0x7f0101ac;

        public static int textAppearancePopupMenuHeader = 0x7f010187;

        public static int textAppearanceSearchResultSubtitle = 0x7f0101a0;

        public static int textAppearanceSearchResultTitle = 0x7f01019f;

        public static int textAppearanceSmallPopupMenu = 0x7f010186;

        public static int textColor = 0x7f010223;

        public static int textColorAlertDialogListItem = 0x7f0101bf;

        public static int textColorError = 0x7f0102b4;

        public static int textColorSearchUrl = 0x7f0101a1;

        public static int textOffsetPercentInRadius = 0x7f0100bc;

        public static int textSize = 0x7f010222;

        public static int textStyle = 0x7f0103f8;

        public static int text_color = 0x7f01020d;

        public static int text_size = 0x7f010125;

        public static int theme = 0x7f0104ab;

        public static int thickness = 0x7f0102dc;

        public static int thumb = 0x7f010351;

        public static int thumbColorNormal = 0x7f0103b7;

        public static int thumbColorPressed = 0x7f0103b8;

        public static int thumbImageNormal = 0x7f0103b5;

        public static int thumbImagePressed = 0x7f0103b6;

        public static int thumbRadius = 0x7f0103b4;

        public static int thumbTextPadding = 0x7f010438;

        public static int thumbTint = 0x7f010433;

        public static int thumbTintMode = 0x7f010434;

        public static int tickCount = 0x7f0103ae;

        public static int tickHeight = 0x7f0103af;

        public static int tickMark = 0x7f010155;

        public static int tickMarkTint = 0x7f010156;

        public static int tickMarkTintMode = 0x7f010157;

        public static int tilt = 0x7f010420;

        public static int timeBgColor = 0x7f0102a4;

        public static int timeSplitColor = 0x7f0102a6;

        public static int timeSplitTextSize = 0x7f0102a1;

        public static int timeTextColor = 0x7f0102a2;

        public static int timeTextSize = 0x7f01029e;

        public static int timeTypeTextColor = 0x7f0102a3;

        public static int timeTypeTextSize = 0x7f01029f;

        public static int time_format = 0x7f010490;

        public static int tint = 0x7f010153;

        public static int tintMode = 0x7f010154;

        public static int tips_error = 0x7f010274;

        public static int tips_noData = 0x7f010272;

        public static int tips_noNetwork = 0x7f010270;

        public static int tips_oldVersion = 0x7f010276;

        public static int title = 0x7f0100bd;

        public static int titleEnabled = 0x7f01028a;

        public static int titleMargin = 0x7f010494;

        public static int titleMarginBottom = 0x7f010498;

        public static int titleMarginEnd = 0x7f010496;

        public static int titleMarginStart = 0x7f010495;

        public static int titleMarginTop = 0x7f010497;

        public static int titleMargins = 0x7f010499;

        public static int titleTextAppearance = 0x7f010492;

        public static int titleTextColor = 0x7f0104a1;

        public static int titleTextStyle = 0x7f010100;

        public static int title_background = 0x7f01025f;

        public static int title_text = 0x7f0100be;

        public static int title_text_color = 0x7f0100bf;

        public static int toolbarId = 0x7f010285;

        public static int toolbarNavigationButtonStyle = 0x7f010199;

        public static int toolbarStyle = 0x7f010198;

        public static int tooltipForegroundColor = 0x7f0101d2;

        public static int tooltipFrameBackground = 0x7f0101d1;

        public static int tooltipText = 0x7f010347;

        public static int topLeftRadius = 0x7f0103cc;

        public static int topLineColor = 0x7f0100c0;

        public static int topLineHeight = 0x7f0100c1;

        public static int topLineMarginLeft = 0x7f0100c2;

        public static int topLineMarginRight = 0x7f0100c3;

        public static int topRightRadius = 0x7f0103cd;

        public static int track = 0x7f010435;

        public static int trackTint = 0x7f010436;

        public static int trackTintMode = 0x7f010437;

        public static int track_drag_sort = 0x7f0102bd;

        public static int trcpCancelTextColor = 0x7f0100c4;

        public static int trcpCancelTextSize = 0x7f0100c5;

        public static int trcpClearTextIcon = 0x7f0100c6;

        public static int trcpEmptyIcon = 0x7f0100c7;

        public static int trcpEmptyIconHeight = 0x7f0100c8;

        public static int trcpEmptyIconWidth = 0x7f0100c9;

        public static int trcpEmptyText = 0x7f0100ca;

        public static int trcpEmptyTextColor = 0x7f0100cb;

        public static int trcpEmptyTextSize = 0x7f0100cc;

        public static int trcpGridItemBackground = 0x7f0100cd;

        public static int trcpGridItemSpace = 0x7f0100ce;
    }
}
