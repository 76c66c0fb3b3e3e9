// Stand-in for the account-login SDK (com.ali.user.mobile) class R: its resource ids, as the files read them; the
// styleables are those of the app's resource table (com.alibaba.wireless.R).
package com.ali.user.mobile;

public final class R {
    public static final class color {
        public static final int aliuser_color444 = 0x7ff90001;
        public static final int aliuser_colorBlack = 0x7ff90002;
        public static final int aliuser_colorWhite = 0x7ff90003;
        public static final int aliuser_color_black = 0x7ff90004;
        public static final int aliuser_color_ccc = 0x7ff90005;
        public static final int aliuser_color_red = 0x7ff90006;
    }
    public static final class dimen {
        public static final int aliuser_default_fontsize = 0x7ff90007;
        public static final int aliuser_text_36_px = 0x7ff90008;
        public static final int aliuser_title_bar_icon_height = 0x7ff90009;
        public static final int aliuser_title_bar_icon_margin_right = 0x7ff9000a;
        public static final int aliuser_title_bar_icon_separate = 0x7ff9000b;
        public static final int aliuser_title_bar_icon_width = 0x7ff9000c;
    }
    public static final class id {
        public static final int aliuser_clear_button = 0x7ff9000d;
        public static final int aliuser_content = 0x7ff9000e;
        public static final int aliuser_content_name = 0x7ff9000f;
        public static final int aliuser_special_func_img_button = 0x7ff90010;
        public static final int aliuser_switch_container = 0x7ff90011;
        public static final int aliuser_title_bar_back_button = 0x7ff90012;
        public static final int aliuser_title_bar_container = 0x7ff90013;
        public static final int aliuser_title_bar_right_button = 0x7ff90014;
        public static final int aliuser_title_bar_title = 0x7ff90015;
    }
    public static final class layout {
        public static final int aliuser_inputbox = 0x7ff90016;
        public static final int aliuser_title_bar = 0x7ff90017;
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
