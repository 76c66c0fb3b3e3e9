// Stand-in for the account-login SDK (com.ali.user.mobile) class R: its resource ids, as the files read them.
package com.ali.user.mobile.security.ui;

public final class R {
    public static final class color {
        public static final int aliuser_color_black = 0x7f0effe1;
        public static final int aliuser_color_ccc = 0x7f0effe2;
        public static final int alimember_colorLightGray = 0x7f9b0001;
        public static final int colorTaobao = 0x7f9b0002;
    }
    public static final class dimen {
        public static final int account_view_pager_seperate = 0x7f9b0003;
        public static final int alimember_default_check_tip = 0x7f9b0004;
        public static final int alimember_default_hidepwd = 0x7f9b0005;
    }
    public static final class drawable {
        public static final int alimember_history_user_down = 0x7f9b0006;
        public static final int alipay_shadow = 0x7f9b0007;
        public static final int aliuser_history_user_down = 0x7f9b0008;
        public static final int aliuser_place_holder = 0x7f9b0009;
        public static final int login_shadow2 = 0x7f9b000a;
    }
    public static final class id {
        public static final int accountClearButton = 0x7f9b000b;
        public static final int accountCompleteTextView = 0x7f9b000c;
        public static final int accountForApps = 0x7f9b000d;
        public static final int accountNameFlag = 0x7f9b000e;
        public static final int accountNameFlagView = 0x7f9b000f;
        public static final int accountSwithArrow = 0x7f9b0010;
        public static final int alibaba_protocol = 0x7f9b0011;
        public static final int alipay_protocol = 0x7f9b0012;
        public static final int aliuser_login_button_layout = 0x7f9b0013;
        public static final int aliuser_register = 0x7f9b0014;
        public static final int aliuser_title_bar_back_button = 0x7f9b0015;
        public static final int aliuser_title_bar_right_button = 0x7f9b0016;
        public static final int bindConfirm = 0x7f9b0017;
        public static final int checkCodeGetContainer = 0x7f9b0018;
        public static final int checkCodeImg = 0x7f9b0019;
        public static final int checkCodeInputBox = 0x7f9b001a;
        public static final int checkCodeSend = 0x7f9b001b;
        public static final int checkCodeSendButton = 0x7f9b001c;
        public static final int checkCodeSendInputBox = 0x7f9b001d;
        public static final int checkCodeTips = 0x7f9b001e;
        public static final int choiceRegionTableView = 0x7f9b001f;
        public static final int clearButton = 0x7f9b0020;
        public static final int comfirmSetting = 0x7f9b0021;
        public static final int contacts_letters_list = 0x7f9b0022;
        public static final int content = 0x7f9b0023;
        public static final int contentName = 0x7f9b0024;
        public static final int hidePwd = 0x7f9b0025;
        public static final int loginButton = 0x7f9b0026;
        public static final int loginContainer = 0x7f9b0027;
        public static final int loginFindPwd = 0x7f9b0028;
        public static final int logo_container = 0x7f9b0029;
        public static final int name = 0x7f9b002a;
        public static final int nextStep = 0x7f9b002b;
        public static final int next_layout = 0x7f9b002c;
        public static final int page_container = 0x7f9b002d;
        public static final int payPasswordInput = 0x7f9b002e;
        public static final int phoneInputBox = 0x7f9b002f;
        public static final int privacy_protocol = 0x7f9b0030;
        public static final int refreshImg = 0x7f9b0031;
        public static final int registNewUser = 0x7f9b0032;
        public static final int registerCheckCodeGetter = 0x7f9b0033;
        public static final int register_CheckboxWithLinkText = 0x7f9b0034;
        public static final int register_cancel = 0x7f9b0035;
        public static final int register_e = 0x7f9b0036;
        public static final int register_list = 0x7f9b0037;
        public static final int register_p = 0x7f9b0038;
        public static final int register_region_title = 0x7f9b0039;
        public static final int register_title = 0x7f9b003a;
        public static final int set_layout = 0x7f9b003b;
        public static final int showPwd = 0x7f9b003c;
        public static final int smsForMobile = 0x7f9b003d;
        public static final int smssend_title = 0x7f9b003e;
        public static final int specialFuncImgButton = 0x7f9b003f;
        public static final int switchLogin = 0x7f9b0040;
        public static final int taobao_protocol = 0x7f9b0041;
        public static final int taobao_protocol_law = 0x7f9b0042;
        public static final int taobao_protocol_tip = 0x7f9b0043;
        public static final int titleBar = 0x7f9b0044;
        public static final int title_bar_back_button = 0x7f9b0045;
        public static final int titlebar = 0x7f9b0046;
        public static final int userAccountInput = 0x7f9b0047;
        public static final int userLoginName = 0x7f9b0048;
        public static final int userPasswordInput = 0x7f9b0049;
        public static final int viewContainers = 0x7f9b004a;
        public static final int viewpager = 0x7f9b004b;
    }
    public static final class layout {
        public static final int ali_user_register = 0x7f9b004c;
        public static final int alimember_activity_login = 0x7f9b004d;
        public static final int alimember_ap_checkcode_sender_horizontal_view = 0x7f9b004e;
        public static final int alimember_au_checkcode_geter_layout = 0x7f9b004f;
        public static final int alimember_auto_account_textview = 0x7f9b0050;
        public static final int alimember_register = 0x7f9b0051;
        public static final int alimember_register_dialog = 0x7f9b0052;
        public static final int alimember_register_region = 0x7f9b0053;
        public static final int alimember_set_pay_password = 0x7f9b0054;
        public static final int alimember_smssend = 0x7f9b0055;
        public static final int au_pwdinputbox = 0x7f9b0056;
        public static final int autocompletetextview = 0x7f9b0057;
        public static final int base_taobaouser_account_fragment = 0x7f9b0058;
        public static final int base_taobaouser_login_fragment = 0x7f9b0059;
        public static final int security_recent_filter_item = 0x7f9b005a;
        public static final int taobaouser_account_fragment = 0x7f9b005b;
        public static final int taobaouser_login_fragment = 0x7f9b005c;
        public static final int user_login_fragment = 0x7f9b005d;
    }
    public static final class string {
        public static final int alimember_alert_agree = 0x7f9b005e;
        public static final int alimember_alert_findpwd = 0x7f9b005f;
        public static final int alimember_alipay_findpwd = 0x7f9b0060;
        public static final int alimember_bind = 0x7f9b0061;
        public static final int alimember_checkCodeLoading = 0x7f9b0062;
        public static final int alimember_comfirm = 0x7f9b0063;
        public static final int alimember_no = 0x7f9b0064;
        public static final int alimember_resendCheckCode = 0x7f9b0065;
        public static final int alimember_smsForMobileTip = 0x7f9b0066;
        public static final int alimember_system_error = 0x7f9b0067;
        public static final int alimember_timeAfter = 0x7f9b0068;
        public static final int alimember_webview_back_msg = 0x7f9b0069;
        public static final int alimember_yes = 0x7f9b006a;
        public static final int aliuser_alibaba_protocol = 0x7f9b006b;
        public static final int aliuser_alipay_protocol = 0x7f9b006c;
        public static final int aliuser_avatar_hint = 0x7f9b006d;
        public static final int aliuser_change_mogile = 0x7f9b006e;
        public static final int aliuser_common_region = 0x7f9b006f;
        public static final int aliuser_network_error = 0x7f9b0070;
        public static final int aliuser_privacy_protocol = 0x7f9b0071;
        public static final int aliuser_taobao_law_protocol = 0x7f9b0072;
        public static final int aliuser_taobao_pro = 0x7f9b0073;
        public static final int aliuser_taobao_protocol = 0x7f9b0074;
        public static final int aliuser_tb_account_remove_cancel = 0x7f9b0075;
        public static final int aliuser_tb_account_remove_delete = 0x7f9b0076;
        public static final int aliuser_tb_account_remove_info = 0x7f9b0077;
        public static final int aliuser_tb_account_remove_title = 0x7f9b0078;
        public static final int aliuser_tb_login_exception = 0x7f9b0079;
        public static final int confirm_cancel = 0x7f9b007a;
        public static final int find_pwd_confirm = 0x7f9b007b;
        public static final int find_pwd_phone_hint = 0x7f9b007c;
        public static final int inputAlipayPwdHint = 0x7f9b007d;
        public static final int inputPwdHint = 0x7f9b007e;
    }
    public static final class style {
        public static final int Theme_Holo_Light_Dialog = 0x7f9b007f;
    }
    public static final class styleable {
        public static final int[] autoCompleteTextView = {};
        public static final int autoCompleteTextView_accountColor = 1;
        public static final int autoCompleteTextView_accountLength = 2;
        public static final int autoCompleteTextView_accountSize = 3;
        public static final int autoCompleteTextView_arrowVisiable = 4;
        public static final int autoCompleteTextView_autoInputBgType = 5;
        public static final int autoCompleteTextView_autoInputHint = 6;
        public static final int autoCompleteTextView_autoInputHintColor = 7;
        public static final int autoCompleteTextView_autoinputCursorDrawable = 8;
        public static final int autoCompleteTextView_autoinputNameType = 9;
        public static final int autoCompleteTextView_autoinputTextSize = 10;
        public static final int autoCompleteTextView_inputcolor = 11;
        public static final int autoCompleteTextView_nameFlag = 12;
        public static final int autoCompleteTextView_useDefaultInputHint = 13;
        public static final int[] checkCodeInputBox = {};
        public static final int checkcode_sender = 15;
    }
}
