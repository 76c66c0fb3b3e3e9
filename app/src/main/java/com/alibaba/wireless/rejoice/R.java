package com.alibaba.wireless.rejoice;

public final class R {

    public static final class string {
        public static final int app_name = 2131296635;
        public static final int child_1_text = 2131296662;
    }

    public static final class styleable {
        public static final int ComponentLayout_android_background = 0;
        public static final int ComponentLayout_android_contentDescription = 15;
        public static final int ComponentLayout_android_duplicateParentState = 6;
        public static final int ComponentLayout_android_foreground = 14;
        public static final int ComponentLayout_android_importantForAccessibility = 16;
        public static final int ComponentLayout_android_layout_height = 8;
        public static final int ComponentLayout_android_layout_margin = 9;
        public static final int ComponentLayout_android_layout_marginBottom = 13;
        public static final int ComponentLayout_android_layout_marginEnd = 20;
        public static final int ComponentLayout_android_layout_marginLeft = 10;
        public static final int ComponentLayout_android_layout_marginRight = 12;
        public static final int ComponentLayout_android_layout_marginStart = 19;
        public static final int ComponentLayout_android_layout_marginTop = 11;
        public static final int ComponentLayout_android_layout_width = 7;
        public static final int ComponentLayout_android_padding = 1;
        public static final int ComponentLayout_android_paddingBottom = 5;
        public static final int ComponentLayout_android_paddingEnd = 18;
        public static final int ComponentLayout_android_paddingLeft = 2;
        public static final int ComponentLayout_android_paddingRight = 4;
        public static final int ComponentLayout_android_paddingStart = 17;
        public static final int ComponentLayout_android_paddingTop = 3;
        public static final int ComponentLayout_flex = 21;
        public static final int ComponentLayout_flex_alignItems = 22;
        public static final int ComponentLayout_flex_alignSelf = 23;
        public static final int ComponentLayout_flex_bottom = 24;
        public static final int ComponentLayout_flex_direction = 25;
        public static final int ComponentLayout_flex_justifyContent = 26;
        public static final int ComponentLayout_flex_layoutDirection = 27;
        public static final int ComponentLayout_flex_left = 28;
        public static final int ComponentLayout_flex_positionType = 29;
        public static final int ComponentLayout_flex_right = 30;
        public static final int ComponentLayout_flex_top = 31;
        public static final int ComponentLayout_flex_wrap = 32;
        public static final int[] Text = {android.R.attr.textSize, android.R.attr.textStyle, android.R.attr.textColor, android.R.attr.textColorHighlight, android.R.attr.textColorLink, android.R.attr.ellipsize, android.R.attr.gravity, android.R.attr.maxWidth, android.R.attr.minWidth, android.R.attr.text, android.R.attr.maxLines, android.R.attr.minLines, android.R.attr.maxEms, android.R.attr.minEms, android.R.attr.singleLine, android.R.attr.includeFontPadding, android.R.attr.shadowColor, android.R.attr.shadowDx, android.R.attr.shadowDy, android.R.attr.shadowRadius, android.R.attr.lineSpacingMultiplier, android.R.attr.inputType, android.R.attr.fontFamily, android.R.attr.textAlignment};
        public static final int[] Text_TextAppearanceAttr = {android.R.attr.textAppearance};
        public static final int Text_android_ellipsize = 5;
        public static final int Text_android_fontFamily = 22;
        public static final int Text_android_gravity = 6;
        public static final int Text_android_includeFontPadding = 15;
        public static final int Text_android_inputType = 21;
        public static final int Text_android_lineSpacingMultiplier = 20;
        public static final int Text_android_maxEms = 12;
        public static final int Text_android_maxLines = 10;
        public static final int Text_android_maxWidth = 7;
        public static final int Text_android_minEms = 13;
        public static final int Text_android_minLines = 11;
        public static final int Text_android_minWidth = 8;
        public static final int Text_android_shadowColor = 16;
        public static final int Text_android_shadowDx = 17;
        public static final int Text_android_shadowDy = 18;
        public static final int Text_android_shadowRadius = 19;
        public static final int Text_android_singleLine = 14;
        public static final int Text_android_text = 9;
        public static final int Text_android_textAlignment = 23;
        public static final int Text_android_textColor = 2;
        public static final int Text_android_textColorHighlight = 3;
        public static final int Text_android_textColorLink = 4;
        public static final int Text_android_textSize = 0;
        public static final int Text_android_textStyle = 1;
        public static final int Text_TextAppearanceAttr_android_textAppearance = 0;
        public static final int[] RecyclerView = {android.R.attr.orientation, android.R.attr.descendantFocusability, com.alibaba.wireless.rejoice.R.attr.layoutManager, com.alibaba.wireless.rejoice.R.attr.spanCount, com.alibaba.wireless.rejoice.R.attr.reverseLayout, com.alibaba.wireless.rejoice.R.attr.stackFromEnd};
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_layoutManager = 2;
        public static final int RecyclerView_reverseLayout = 4;
        public static final int RecyclerView_spanCount = 3;
        public static final int RecyclerView_stackFromEnd = 5;
        public static final int[] flex = {com.alibaba.wireless.rejoice.R.attr.yg_alignContent, com.alibaba.wireless.rejoice.R.attr.yg_alignItems, com.alibaba.wireless.rejoice.R.attr.yg_alignSelf, com.alibaba.wireless.rejoice.R.attr.yg_aspectRatio, com.alibaba.wireless.rejoice.R.attr.yg_borderLeft, com.alibaba.wireless.rejoice.R.attr.yg_borderTop, com.alibaba.wireless.rejoice.R.attr.yg_borderRight, com.alibaba.wireless.rejoice.R.attr.yg_borderBottom, com.alibaba.wireless.rejoice.R.attr.yg_borderStart, com.alibaba.wireless.rejoice.R.attr.yg_borderEnd, com.alibaba.wireless.rejoice.R.attr.yg_borderHorizontal, com.alibaba.wireless.rejoice.R.attr.yg_borderVertical, com.alibaba.wireless.rejoice.R.attr.yg_borderAll, com.alibaba.wireless.rejoice.R.attr.yg_direction, com.alibaba.wireless.rejoice.R.attr.yg_display, com.alibaba.wireless.rejoice.R.attr.yg_flex, com.alibaba.wireless.rejoice.R.attr.yg_flexBasis, com.alibaba.wireless.rejoice.R.attr.yg_flexDirection, com.alibaba.wireless.rejoice.R.attr.yg_flexGrow, com.alibaba.wireless.rejoice.R.attr.yg_flexShrink, com.alibaba.wireless.rejoice.R.attr.yg_height, com.alibaba.wireless.rejoice.R.attr.yg_justifyContent, com.alibaba.wireless.rejoice.R.attr.yg_marginLeft, com.alibaba.wireless.rejoice.R.attr.yg_marginTop, com.alibaba.wireless.rejoice.R.attr.yg_marginRight, com.alibaba.wireless.rejoice.R.attr.yg_marginBottom, com.alibaba.wireless.rejoice.R.attr.yg_marginStart, com.alibaba.wireless.rejoice.R.attr.yg_marginEnd, com.alibaba.wireless.rejoice.R.attr.yg_marginHorizontal, com.alibaba.wireless.rejoice.R.attr.yg_marginVertical, com.alibaba.wireless.rejoice.R.attr.yg_marginAll, com.alibaba.wireless.rejoice.R.attr.yg_maxHeight, com.alibaba.wireless.rejoice.R.attr.yg_maxWidth, com.alibaba.wireless.rejoice.R.attr.yg_minHeight, com.alibaba.wireless.rejoice.R.attr.yg_minWidth, com.alibaba.wireless.rejoice.R.attr.yg_overflow, com.alibaba.wireless.rejoice.R.attr.yg_paddingLeft, com.alibaba.wireless.rejoice.R.attr.yg_paddingTop, com.alibaba.wireless.rejoice.R.attr.yg_paddingRight, com.alibaba.wireless.rejoice.R.attr.yg_paddingBottom, com.alibaba.wireless.rejoice.R.attr.yg_paddingStart, com.alibaba.wireless.rejoice.R.attr.yg_paddingEnd, com.alibaba.wireless.rejoice.R.attr.yg_paddingHorizontal, com.alibaba.wireless.rejoice.R.attr.yg_paddingVertical, com.alibaba.wireless.rejoice.R.attr.yg_paddingAll, com.alibaba.wireless.rejoice.R.attr.yg_positionLeft, com.alibaba.wireless.rejoice.R.attr.yg_positionTop, com.alibaba.wireless.rejoice.R.attr.yg_positionRight, com.alibaba.wireless.rejoice.R.attr.yg_positionBottom, com.alibaba.wireless.rejoice.R.attr.yg_positionStart, com.alibaba.wireless.rejoice.R.attr.yg_positionEnd, com.alibaba.wireless.rejoice.R.attr.yg_positionHorizontal, com.alibaba.wireless.rejoice.R.attr.yg_positionVertical, com.alibaba.wireless.rejoice.R.attr.yg_positionAll, com.alibaba.wireless.rejoice.R.attr.yg_positionType, com.alibaba.wireless.rejoice.R.attr.yg_width, com.alibaba.wireless.rejoice.R.attr.yg_wrap};
        public static final int flex_yg_alignContent = 0;
        public static final int flex_yg_alignItems = 1;
        public static final int flex_yg_alignSelf = 2;
        public static final int flex_yg_aspectRatio = 3;
        public static final int flex_yg_borderAll = 12;
        public static final int flex_yg_borderBottom = 7;
        public static final int flex_yg_borderEnd = 9;
        public static final int flex_yg_borderHorizontal = 10;
        public static final int flex_yg_borderLeft = 4;
        public static final int flex_yg_borderRight = 6;
        public static final int flex_yg_borderStart = 8;
        public static final int flex_yg_borderTop = 5;
        public static final int flex_yg_borderVertical = 11;
        public static final int flex_yg_direction = 13;
        public static final int flex_yg_display = 14;
        public static final int flex_yg_flex = 15;
        public static final int flex_yg_flexBasis = 16;
        public static final int flex_yg_flexDirection = 17;
        public static final int flex_yg_flexGrow = 18;
        public static final int flex_yg_flexShrink = 19;
        public static final int flex_yg_height = 20;
        public static final int flex_yg_justifyContent = 21;
        public static final int flex_yg_marginAll = 30;
        public static final int flex_yg_marginBottom = 25;
        public static final int flex_yg_marginEnd = 27;
        public static final int flex_yg_marginHorizontal = 28;
        public static final int flex_yg_marginLeft = 22;
        public static final int flex_yg_marginRight = 24;
        public static final int flex_yg_marginStart = 26;
        public static final int flex_yg_marginTop = 23;
        public static final int flex_yg_marginVertical = 29;
        public static final int flex_yg_maxHeight = 31;
        public static final int flex_yg_maxWidth = 32;
        public static final int flex_yg_minHeight = 33;
        public static final int flex_yg_minWidth = 34;
        public static final int flex_yg_overflow = 35;
        public static final int flex_yg_paddingAll = 44;
        public static final int flex_yg_paddingBottom = 39;
        public static final int flex_yg_paddingEnd = 41;
        public static final int flex_yg_paddingHorizontal = 42;
        public static final int flex_yg_paddingLeft = 36;
        public static final int flex_yg_paddingRight = 38;
        public static final int flex_yg_paddingStart = 40;
        public static final int flex_yg_paddingTop = 37;
        public static final int flex_yg_paddingVertical = 43;
        public static final int flex_yg_positionAll = 53;
        public static final int flex_yg_positionBottom = 48;
        public static final int flex_yg_positionEnd = 50;
        public static final int flex_yg_positionHorizontal = 51;
        public static final int flex_yg_positionLeft = 45;
        public static final int flex_yg_positionRight = 47;
        public static final int flex_yg_positionStart = 49;
        public static final int flex_yg_positionTop = 46;
        public static final int flex_yg_positionType = 54;
        public static final int flex_yg_positionVertical = 52;
        public static final int flex_yg_width = 55;
        public static final int flex_yg_wrap = 56;
        public static final int[] Progress = {android.R.attr.indeterminateDrawable};
        public static final int Progress_android_indeterminateDrawable = 0;
        public static final int[] ComponentLayout = {android.R.attr.background, android.R.attr.padding, android.R.attr.paddingLeft, android.R.attr.paddingTop, android.R.attr.paddingRight, android.R.attr.paddingBottom, android.R.attr.duplicateParentState, android.R.attr.layout_width, android.R.attr.layout_height, android.R.attr.layout_margin, android.R.attr.layout_marginLeft, android.R.attr.layout_marginTop, android.R.attr.layout_marginRight, android.R.attr.layout_marginBottom, android.R.attr.foreground, android.R.attr.contentDescription, android.R.attr.importantForAccessibility, android.R.attr.paddingStart, android.R.attr.paddingEnd, android.R.attr.layout_marginStart, android.R.attr.layout_marginEnd, com.alibaba.wireless.rejoice.R.attr.flex, com.alibaba.wireless.rejoice.R.attr.flex_alignItems, com.alibaba.wireless.rejoice.R.attr.flex_alignSelf, com.alibaba.wireless.rejoice.R.attr.flex_bottom, com.alibaba.wireless.rejoice.R.attr.flex_direction, com.alibaba.wireless.rejoice.R.attr.flex_justifyContent, com.alibaba.wireless.rejoice.R.attr.flex_layoutDirection, com.alibaba.wireless.rejoice.R.attr.flex_left, com.alibaba.wireless.rejoice.R.attr.flex_positionType, com.alibaba.wireless.rejoice.R.attr.flex_right, com.alibaba.wireless.rejoice.R.attr.flex_top, com.alibaba.wireless.rejoice.R.attr.flex_wrap};
        public static final int[] TextAppearance = {android.R.attr.textSize, android.R.attr.typeface, android.R.attr.textStyle, android.R.attr.textColor, android.R.attr.textColorHint, android.R.attr.shadowColor, android.R.attr.shadowDx, android.R.attr.shadowDy, android.R.attr.shadowRadius, 2130772061};
        public static final int TextAppearance_android_shadowColor = 5;
        public static final int TextAppearance_android_shadowDx = 6;
        public static final int TextAppearance_android_shadowDy = 7;
        public static final int TextAppearance_android_shadowRadius = 8;
        public static final int TextAppearance_android_textColor = 3;
        public static final int TextAppearance_android_textSize = 0;
        public static final int TextAppearance_android_textStyle = 2;
        public static final int[] TextStyle = {android.R.attr.textAppearance, android.R.attr.textSize, android.R.attr.textStyle, android.R.attr.textColor, android.R.attr.ellipsize, android.R.attr.maxLines, android.R.attr.singleLine, android.R.attr.shadowColor, android.R.attr.shadowDx, android.R.attr.shadowDy, android.R.attr.shadowRadius};
        public static final int TextStyle_android_textAppearance = 0;
        public static final int TextStyle_android_textColor = 3;
        public static final int TextStyle_android_textSize = 1;
        public static final int TextStyle_android_textStyle = 2;
        public static final int TextStyle_android_ellipsize = 4;
        public static final int TextStyle_android_maxLines = 5;
        public static final int TextStyle_android_shadowColor = 7;
        public static final int TextStyle_android_shadowDx = 8;
        public static final int TextStyle_android_shadowDy = 9;
        public static final int TextStyle_android_shadowRadius = 10;
        public static final int TextStyle_android_singleLine = 6;
        public static final int[] HorizontalScroll = {android.R.attr.scrollbars};
        public static final int HorizontalScroll_android_scrollbars = 0;
        public static final int[] Image = {android.R.attr.src, android.R.attr.scaleType};
        public static final int Image_android_scaleType = 1;
        public static final int Image_android_src = 0;
    }

    public static final class layout {
        public static final int merge_demo_main = 2130969201;
    }

    public static final class id {
        public static final int absolute = 2131755114;
        public static final int auto = 2131755100;
        public static final int baseline = 2131755216;
        public static final int center = 2131755101;
        public static final int column = 2131755105;
        public static final int columnReverse = 2131755106;
        public static final int column_reverse = 2131755220;
        public static final int component_click_listener = 2131755030;
        public static final int component_focus_change_listener = 2131755031;
        public static final int component_long_click_listener = 2131755032;
        public static final int component_node_info = 2131755033;
        public static final int component_touch_listener = 2131755034;
        public static final int flex = 2131755219;
        public static final int flexEnd = 2131755102;
        public static final int flexStart = 2131755103;
        public static final int flex_end = 2131755217;
        public static final int flex_start = 2131755218;
        public static final int hidden = 2131755224;
        public static final int inherit = 2131755111;
        public static final int item_touch_helper_previous_elevation = 2131755055;
        public static final int ltr = 2131755112;
        public static final int no_wrap = 2131755226;
        public static final int none = 2131755126;
        public static final int nowrap = 2131755116;
        public static final int relative = 2131755115;
        public static final int row = 2131755107;
        public static final int rowReverse = 2131755108;
        public static final int row_reverse = 2131755221;
        public static final int rtl = 2131755113;
        public static final int scroll = 2131755134;
        public static final int spaceAround = 2131755109;
        public static final int spaceBetween = 2131755110;
        public static final int space_around = 2131755222;
        public static final int space_between = 2131755223;
        public static final int stretch = 2131755104;
        public static final int visible = 2131755225;
        public static final int wrap = 2131755117;
    }

    public static final class drawable {
        public static final int default_bg = 2130837968;
    }

    public static final class dimen {
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131362055;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131362056;
        public static final int item_touch_helper_swipe_escape_velocity = 2131362057;
    }

    public static final class color {
        public static final int activity_bg = 2131624008;
    }

    public static final class attr {
        public static final int flex = 2130771973;
        public static final int flex_alignItems = 2130771974;
        public static final int flex_alignSelf = 2130771975;
        public static final int flex_bottom = 2130771976;
        public static final int flex_direction = 2130771977;
        public static final int flex_justifyContent = 2130771978;
        public static final int flex_layoutDirection = 2130771979;
        public static final int flex_left = 2130771980;
        public static final int flex_positionType = 2130771981;
        public static final int flex_right = 2130771982;
        public static final int flex_top = 2130771983;
        public static final int flex_wrap = 2130771984;
        public static final int layoutManager = 2130772511;
        public static final int reverseLayout = 2130772513;
        public static final int spanCount = 2130772512;
        public static final int stackFromEnd = 2130772514;
        public static final int yg_alignContent = 2130772813;
        public static final int yg_alignItems = 2130772814;
        public static final int yg_alignSelf = 2130772815;
        public static final int yg_aspectRatio = 2130772816;
        public static final int yg_borderAll = 2130772825;
        public static final int yg_borderBottom = 2130772820;
        public static final int yg_borderEnd = 2130772822;
        public static final int yg_borderHorizontal = 2130772823;
        public static final int yg_borderLeft = 2130772817;
        public static final int yg_borderRight = 2130772819;
        public static final int yg_borderStart = 2130772821;
        public static final int yg_borderTop = 2130772818;
        public static final int yg_borderVertical = 2130772824;
        public static final int yg_direction = 2130772826;
        public static final int yg_display = 2130772827;
        public static final int yg_flex = 2130772828;
        public static final int yg_flexBasis = 2130772829;
        public static final int yg_flexDirection = 2130772830;
        public static final int yg_flexGrow = 2130772831;
        public static final int yg_flexShrink = 2130772832;
        public static final int yg_height = 2130772833;
        public static final int yg_justifyContent = 2130772834;
        public static final int yg_marginAll = 2130772843;
        public static final int yg_marginBottom = 2130772838;
        public static final int yg_marginEnd = 2130772840;
        public static final int yg_marginHorizontal = 2130772841;
        public static final int yg_marginLeft = 2130772835;
        public static final int yg_marginRight = 2130772837;
        public static final int yg_marginStart = 2130772839;
        public static final int yg_marginTop = 2130772836;
        public static final int yg_marginVertical = 2130772842;
        public static final int yg_maxHeight = 2130772844;
        public static final int yg_maxWidth = 2130772845;
        public static final int yg_minHeight = 2130772846;
        public static final int yg_minWidth = 2130772847;
        public static final int yg_overflow = 2130772848;
        public static final int yg_paddingAll = 2130772857;
        public static final int yg_paddingBottom = 2130772852;
        public static final int yg_paddingEnd = 2130772854;
        public static final int yg_paddingHorizontal = 2130772855;
        public static final int yg_paddingLeft = 2130772849;
        public static final int yg_paddingRight = 2130772851;
        public static final int yg_paddingStart = 2130772853;
        public static final int yg_paddingTop = 2130772850;
        public static final int yg_paddingVertical = 2130772856;
        public static final int yg_positionAll = 2130772866;
        public static final int yg_positionBottom = 2130772861;
        public static final int yg_positionEnd = 2130772863;
        public static final int yg_positionHorizontal = 2130772864;
        public static final int yg_positionLeft = 2130772858;
        public static final int yg_positionRight = 2130772860;
        public static final int yg_positionStart = 2130772862;
        public static final int yg_positionTop = 2130772859;
        public static final int yg_positionType = 2130772867;
        public static final int yg_positionVertical = 2130772865;
        public static final int yg_width = 2130772868;
        public static final int yg_wrap = 2130772869;
    }

    public static final class style {
        public static final int MyActionBar = 2131427596;
    }
}
