// Stand-in for the account-login SDK (com.ali.user.mobile) class R: its resource ids, as the files read them.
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
        public static final int aliuser_generic_inputbox = 24;
        public static final int aliuser_generic_inputbox_bgType = 25;
        public static final int aliuser_generic_inputbox_inputCursorDrawable = 26;
        public static final int aliuser_generic_inputbox_inputHint = 27;
        public static final int aliuser_generic_inputbox_inputHintTextColor = 28;
        public static final int aliuser_generic_inputbox_inputName = 29;
        public static final int aliuser_generic_inputbox_inputNameTextSize = 30;
        public static final int aliuser_generic_inputbox_inputNameType = 31;
        public static final int aliuser_generic_inputbox_inputTextColor = 32;
        public static final int aliuser_generic_inputbox_inputTextSize = 33;
        public static final int aliuser_generic_inputbox_inputType = 34;
        public static final int aliuser_generic_inputbox_isBold = 35;
        public static final int aliuser_generic_inputbox_maxInputLength = 36;
        public static final int aliuser_generic_inputbox_pwdColor = 37;
        public static final int aliuser_generic_inputbox_pwdLength = 38;
        public static final int aliuser_generic_inputbox_specialFuncImg = 39;
        public static final int aliuser_titlebar = 40;
        public static final int aliuser_titlebar_backButtonColor = 41;
        public static final int aliuser_titlebar_backgroundColor = 42;
        public static final int aliuser_titlebar_isLoginPage = 43;
        public static final int aliuser_titlebar_rightButtonIcon = 44;
        public static final int aliuser_titlebar_rightText = 45;
        public static final int aliuser_titlebar_rightTextColor2 = 46;
        public static final int aliuser_titlebar_showSwitch = 47;
        public static final int aliuser_titlebar_titleText = 48;
        public static final int aliuser_titlebar_titleTextColor2 = 49;
        public static final int aliuser_titlebar_titleTextSize = 50;
    }
}
