// Stand-in for the account-login SDK (com.ali.user.mobile) class R: its resource ids, as the files read them, are
// those of the app's resource table (com.alibaba.wireless.R).
package com.ali.user.mobile;

public final class R {
    public static final class color {
        public static final int aliuser_color444 = com.alibaba.wireless.R.color.aliuser_color444;
        public static final int aliuser_colorBlack = com.alibaba.wireless.R.color.aliuser_colorBlack;
        public static final int aliuser_colorWhite = com.alibaba.wireless.R.color.aliuser_colorWhite;
        public static final int aliuser_color_black = com.alibaba.wireless.R.color.aliuser_color_black;
        public static final int aliuser_color_ccc = com.alibaba.wireless.R.color.aliuser_color_ccc;
        public static final int aliuser_color_red = com.alibaba.wireless.R.color.aliuser_color_red;
    }
    public static final class dimen {
        public static final int aliuser_default_fontsize = com.alibaba.wireless.R.dimen.aliuser_default_fontsize;
        public static final int aliuser_text_36_px = com.alibaba.wireless.R.dimen.aliuser_text_36_px;
        public static final int aliuser_title_bar_icon_height = com.alibaba.wireless.R.dimen.aliuser_title_bar_icon_height;
        public static final int aliuser_title_bar_icon_margin_right = com.alibaba.wireless.R.dimen.aliuser_title_bar_icon_margin_right;
        public static final int aliuser_title_bar_icon_separate = com.alibaba.wireless.R.dimen.aliuser_title_bar_icon_separate;
        public static final int aliuser_title_bar_icon_width = com.alibaba.wireless.R.dimen.aliuser_title_bar_icon_width;
    }
    public static final class id {
        public static final int aliuser_clear_button = com.alibaba.wireless.R.id.aliuser_clear_button;
        public static final int aliuser_content = com.alibaba.wireless.R.id.aliuser_content;
        public static final int aliuser_content_name = com.alibaba.wireless.R.id.aliuser_content_name;
        public static final int aliuser_special_func_img_button = com.alibaba.wireless.R.id.aliuser_special_func_img_button;
        public static final int aliuser_switch_container = com.alibaba.wireless.R.id.aliuser_switch_container;
        public static final int aliuser_title_bar_back_button = com.alibaba.wireless.R.id.aliuser_title_bar_back_button;
        public static final int aliuser_title_bar_container = com.alibaba.wireless.R.id.aliuser_title_bar_container;
        public static final int aliuser_title_bar_right_button = com.alibaba.wireless.R.id.aliuser_title_bar_right_button;
        public static final int aliuser_title_bar_title = com.alibaba.wireless.R.id.aliuser_title_bar_title;
    }
    public static final class layout {
        public static final int aliuser_inputbox = com.alibaba.wireless.R.layout.aliuser_inputbox;
        public static final int aliuser_title_bar = com.alibaba.wireless.R.layout.aliuser_title_bar;
    }
    public static final class styleable {
        public static final int[] aliuser_generic_inputbox = com.alibaba.wireless.R.styleable.aliuser_generic_inputbox;
        public static final int aliuser_generic_inputbox_bgType = com.alibaba.wireless.R.styleable.aliuser_generic_inputbox_bgType;
        public static final int aliuser_generic_inputbox_inputCursorDrawable = com.alibaba.wireless.R.styleable.aliuser_generic_inputbox_inputCursorDrawable;
        public static final int aliuser_generic_inputbox_inputHint = com.alibaba.wireless.R.styleable.aliuser_generic_inputbox_inputHint;
        public static final int aliuser_generic_inputbox_inputHintTextColor = com.alibaba.wireless.R.styleable.aliuser_generic_inputbox_inputHintTextColor;
        public static final int aliuser_generic_inputbox_inputName = com.alibaba.wireless.R.styleable.aliuser_generic_inputbox_inputName;
        public static final int aliuser_generic_inputbox_inputNameTextSize = com.alibaba.wireless.R.styleable.aliuser_generic_inputbox_inputNameTextSize;
        public static final int aliuser_generic_inputbox_inputNameType = com.alibaba.wireless.R.styleable.aliuser_generic_inputbox_inputNameType;
        public static final int aliuser_generic_inputbox_inputTextColor = com.alibaba.wireless.R.styleable.aliuser_generic_inputbox_inputTextColor;
        public static final int aliuser_generic_inputbox_inputTextSize = com.alibaba.wireless.R.styleable.aliuser_generic_inputbox_inputTextSize;
        public static final int aliuser_generic_inputbox_inputType = com.alibaba.wireless.R.styleable.aliuser_generic_inputbox_inputType;
        public static final int aliuser_generic_inputbox_isBold = com.alibaba.wireless.R.styleable.aliuser_generic_inputbox_isBold;
        public static final int aliuser_generic_inputbox_maxInputLength = com.alibaba.wireless.R.styleable.aliuser_generic_inputbox_maxInputLength;
        public static final int aliuser_generic_inputbox_pwdColor = com.alibaba.wireless.R.styleable.aliuser_generic_inputbox_pwdColor;
        public static final int aliuser_generic_inputbox_pwdLength = com.alibaba.wireless.R.styleable.aliuser_generic_inputbox_pwdLength;
        public static final int aliuser_generic_inputbox_specialFuncImg = com.alibaba.wireless.R.styleable.aliuser_generic_inputbox_specialFuncImg;
        public static final int[] aliuser_titlebar = com.alibaba.wireless.R.styleable.aliuser_titlebar;
        public static final int aliuser_titlebar_backButtonColor = com.alibaba.wireless.R.styleable.aliuser_titlebar_backButtonColor;
        public static final int aliuser_titlebar_backgroundColor = com.alibaba.wireless.R.styleable.aliuser_titlebar_backgroundColor;
        public static final int aliuser_titlebar_isLoginPage = com.alibaba.wireless.R.styleable.aliuser_titlebar_isLoginPage;
        public static final int aliuser_titlebar_rightButtonIcon = com.alibaba.wireless.R.styleable.aliuser_titlebar_rightButtonIcon;
        public static final int aliuser_titlebar_rightText = com.alibaba.wireless.R.styleable.aliuser_titlebar_rightText;
        public static final int aliuser_titlebar_rightTextColor2 = com.alibaba.wireless.R.styleable.aliuser_titlebar_rightTextColor2;
        public static final int aliuser_titlebar_showSwitch = com.alibaba.wireless.R.styleable.aliuser_titlebar_showSwitch;
        public static final int aliuser_titlebar_titleText = com.alibaba.wireless.R.styleable.aliuser_titlebar_titleText;
        public static final int aliuser_titlebar_titleTextColor2 = com.alibaba.wireless.R.styleable.aliuser_titlebar_titleTextColor2;
        public static final int aliuser_titlebar_titleTextSize = com.alibaba.wireless.R.styleable.aliuser_titlebar_titleTextSize;
    }
}
