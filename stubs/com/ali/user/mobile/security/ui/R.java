// Stand-in for the account-login SDK (com.ali.user.mobile) class R: its resource ids, as the files read them, are
// those of the app's resource table (com.alibaba.wireless.R) where it names them.
package com.ali.user.mobile.security.ui;

public final class R {
    public static final class color {
        public static final int aliuser_color_black = com.alibaba.wireless.R.color.aliuser_color_black;
        public static final int aliuser_color_ccc = com.alibaba.wireless.R.color.aliuser_color_ccc;
        public static final int alimember_colorLightGray = com.alibaba.wireless.R.color.alimember_colorLightGray;
        public static final int colorTaobao = com.alibaba.wireless.R.color.colorTaobao;
    }
    public static final class dimen {
        public static final int account_view_pager_seperate = com.alibaba.wireless.R.dimen.account_view_pager_seperate;
        public static final int alimember_default_check_tip = com.alibaba.wireless.R.dimen.alimember_default_check_tip;
        public static final int alimember_default_hidepwd = com.alibaba.wireless.R.dimen.alimember_default_hidepwd;
    }
    public static final class drawable {
        public static final int alimember_history_user_down = com.alibaba.wireless.R.drawable.alimember_history_user_down;
        public static final int alipay_shadow = com.alibaba.wireless.R.drawable.alipay_shadow;
        public static final int aliuser_history_user_down = com.alibaba.wireless.R.drawable.aliuser_history_user_down;
        public static final int aliuser_place_holder = com.alibaba.wireless.R.drawable.aliuser_place_holder;
        public static final int login_shadow2 = com.alibaba.wireless.R.drawable.login_shadow2;
    }
    public static final class id {
        public static final int accountClearButton = com.alibaba.wireless.R.id.accountClearButton;
        public static final int accountCompleteTextView = com.alibaba.wireless.R.id.accountCompleteTextView;
        public static final int accountForApps = com.alibaba.wireless.R.id.accountForApps;
        public static final int accountNameFlag = com.alibaba.wireless.R.id.accountNameFlag;
        public static final int accountNameFlagView = com.alibaba.wireless.R.id.accountNameFlagView;
        public static final int accountSwithArrow = com.alibaba.wireless.R.id.accountSwithArrow;
        public static final int alibaba_protocol = com.alibaba.wireless.R.id.alibaba_protocol;
        public static final int alipay_protocol = com.alibaba.wireless.R.id.alipay_protocol;
        public static final int aliuser_login_button_layout = com.alibaba.wireless.R.id.aliuser_login_button_layout;
        public static final int aliuser_register = com.alibaba.wireless.R.id.aliuser_register;
        public static final int aliuser_title_bar_back_button = com.alibaba.wireless.R.id.aliuser_title_bar_back_button;
        public static final int aliuser_title_bar_right_button = com.alibaba.wireless.R.id.aliuser_title_bar_right_button;
        public static final int bindConfirm = com.alibaba.wireless.R.id.bindConfirm;
        public static final int checkCodeGetContainer = com.alibaba.wireless.R.id.checkCodeGetContainer;
        public static final int checkCodeImg = com.alibaba.wireless.R.id.checkCodeImg;
        public static final int checkCodeInputBox = com.alibaba.wireless.R.id.checkCodeInputBox;
        public static final int checkCodeSend = com.alibaba.wireless.R.id.checkCodeSend;
        public static final int checkCodeSendButton = com.alibaba.wireless.R.id.checkCodeSendButton;
        public static final int checkCodeSendInputBox = com.alibaba.wireless.R.id.checkCodeSendInputBox;
        public static final int checkCodeTips = com.alibaba.wireless.R.id.checkCodeTips;
        public static final int choiceRegionTableView = com.alibaba.wireless.R.id.choiceRegionTableView;
        public static final int clearButton = com.alibaba.wireless.R.id.clearButton;
        public static final int comfirmSetting = com.alibaba.wireless.R.id.comfirmSetting;
        public static final int contacts_letters_list = com.alibaba.wireless.R.id.contacts_letters_list;
        public static final int content = com.alibaba.wireless.R.id.content;
        public static final int contentName = com.alibaba.wireless.R.id.contentName;
        public static final int hidePwd = com.alibaba.wireless.R.id.hidePwd;
        public static final int loginButton = com.alibaba.wireless.R.id.loginButton;
        public static final int loginContainer = com.alibaba.wireless.R.id.loginContainer;
        public static final int loginFindPwd = com.alibaba.wireless.R.id.loginFindPwd;
        public static final int logo_container = com.alibaba.wireless.R.id.logo_container;
        public static final int name = com.alibaba.wireless.R.id.name;
        public static final int nextStep = com.alibaba.wireless.R.id.nextStep;
        public static final int next_layout = com.alibaba.wireless.R.id.next_layout;
        public static final int page_container = com.alibaba.wireless.R.id.page_container;
        public static final int payPasswordInput = com.alibaba.wireless.R.id.payPasswordInput;
        public static final int phoneInputBox = com.alibaba.wireless.R.id.phoneInputBox;
        public static final int privacy_protocol = com.alibaba.wireless.R.id.privacy_protocol;
        public static final int refreshImg = com.alibaba.wireless.R.id.refreshImg;
        public static final int registNewUser = com.alibaba.wireless.R.id.registNewUser;
        public static final int registerCheckCodeGetter = com.alibaba.wireless.R.id.registerCheckCodeGetter;
        public static final int register_CheckboxWithLinkText = com.alibaba.wireless.R.id.register_CheckboxWithLinkText;
        public static final int register_cancel = com.alibaba.wireless.R.id.register_cancel;
        public static final int register_e = com.alibaba.wireless.R.id.register_e;
        public static final int register_list = com.alibaba.wireless.R.id.register_list;
        public static final int register_p = com.alibaba.wireless.R.id.register_p;
        public static final int register_region_title = com.alibaba.wireless.R.id.register_region_title;
        public static final int register_title = com.alibaba.wireless.R.id.register_title;
        public static final int set_layout = com.alibaba.wireless.R.id.set_layout;
        public static final int showPwd = com.alibaba.wireless.R.id.showPwd;
        public static final int smsForMobile = com.alibaba.wireless.R.id.smsForMobile;
        public static final int smssend_title = com.alibaba.wireless.R.id.smssend_title;
        public static final int specialFuncImgButton = com.alibaba.wireless.R.id.specialFuncImgButton;
        public static final int switchLogin = com.alibaba.wireless.R.id.switchLogin;
        public static final int taobao_protocol = com.alibaba.wireless.R.id.taobao_protocol;
        public static final int taobao_protocol_law = com.alibaba.wireless.R.id.taobao_protocol_law;
        public static final int taobao_protocol_tip = com.alibaba.wireless.R.id.taobao_protocol_tip;
        public static final int titleBar = com.alibaba.wireless.R.id.titleBar;
        public static final int title_bar_back_button = com.alibaba.wireless.R.id.title_bar_back_button;
        public static final int titlebar = com.alibaba.wireless.R.id.titlebar;
        public static final int userAccountInput = com.alibaba.wireless.R.id.userAccountInput;
        public static final int userLoginName = com.alibaba.wireless.R.id.userLoginName;
        public static final int userPasswordInput = com.alibaba.wireless.R.id.userPasswordInput;
        public static final int viewContainers = com.alibaba.wireless.R.id.viewContainers;
        public static final int viewpager = com.alibaba.wireless.R.id.viewpager;
    }
    public static final class layout {
        public static final int ali_user_register = com.alibaba.wireless.R.layout.ali_user_register;
        public static final int alimember_activity_login = com.alibaba.wireless.R.layout.alimember_activity_login;
        public static final int alimember_ap_checkcode_sender_horizontal_view = com.alibaba.wireless.R.layout.alimember_ap_checkcode_sender_horizontal_view;
        public static final int alimember_au_checkcode_geter_layout = com.alibaba.wireless.R.layout.alimember_au_checkcode_geter_layout;
        public static final int alimember_auto_account_textview = com.alibaba.wireless.R.layout.alimember_auto_account_textview;
        public static final int alimember_register = com.alibaba.wireless.R.layout.alimember_register;
        public static final int alimember_register_dialog = com.alibaba.wireless.R.layout.alimember_register_dialog;
        public static final int alimember_register_region = com.alibaba.wireless.R.layout.alimember_register_region;
        public static final int alimember_set_pay_password = com.alibaba.wireless.R.layout.alimember_set_pay_password;
        public static final int alimember_smssend = com.alibaba.wireless.R.layout.alimember_smssend;
        public static final int au_pwdinputbox = com.alibaba.wireless.R.layout.au_pwdinputbox;
        public static final int autocompletetextview = com.alibaba.wireless.R.layout.autocompletetextview;
        public static final int base_taobaouser_account_fragment = com.alibaba.wireless.R.layout.base_taobaouser_account_fragment;
        public static final int base_taobaouser_login_fragment = com.alibaba.wireless.R.layout.base_taobaouser_login_fragment;
        public static final int security_recent_filter_item = com.alibaba.wireless.R.layout.security_recent_filter_item;
        public static final int taobaouser_account_fragment = com.alibaba.wireless.R.layout.taobaouser_account_fragment;
        public static final int taobaouser_login_fragment = com.alibaba.wireless.R.layout.taobaouser_login_fragment;
        public static final int user_login_fragment = com.alibaba.wireless.R.layout.user_login_fragment;
    }
    public static final class string {
        public static final int alimember_alert_agree = com.alibaba.wireless.R.string.alimember_alert_agree;
        public static final int alimember_alert_findpwd = com.alibaba.wireless.R.string.alimember_alert_findpwd;
        public static final int alimember_alipay_findpwd = com.alibaba.wireless.R.string.alimember_alipay_findpwd;
        public static final int alimember_bind = com.alibaba.wireless.R.string.alimember_bind;
        public static final int alimember_checkCodeLoading = com.alibaba.wireless.R.string.alimember_checkCodeLoading;
        public static final int alimember_comfirm = com.alibaba.wireless.R.string.alimember_comfirm;
        public static final int alimember_no = com.alibaba.wireless.R.string.alimember_no;
        public static final int alimember_resendCheckCode = com.alibaba.wireless.R.string.alimember_resendCheckCode;
        public static final int alimember_smsForMobileTip = com.alibaba.wireless.R.string.alimember_smsForMobileTip;
        public static final int alimember_system_error = com.alibaba.wireless.R.string.alimember_system_error;
        public static final int alimember_timeAfter = com.alibaba.wireless.R.string.alimember_timeAfter;
        public static final int alimember_webview_back_msg = com.alibaba.wireless.R.string.alimember_webview_back_msg;
        public static final int alimember_yes = com.alibaba.wireless.R.string.alimember_yes;
        public static final int aliuser_alibaba_protocol = com.alibaba.wireless.R.string.aliuser_alibaba_protocol;
        public static final int aliuser_alipay_protocol = com.alibaba.wireless.R.string.aliuser_alipay_protocol;
        public static final int aliuser_avatar_hint = com.alibaba.wireless.R.string.aliuser_avatar_hint;
        public static final int aliuser_change_mogile = com.alibaba.wireless.R.string.aliuser_change_mogile;
        public static final int aliuser_common_region = com.alibaba.wireless.R.string.aliuser_common_region;
        public static final int aliuser_network_error = com.alibaba.wireless.R.string.aliuser_network_error;
        public static final int aliuser_privacy_protocol = com.alibaba.wireless.R.string.aliuser_privacy_protocol;
        public static final int aliuser_taobao_law_protocol = com.alibaba.wireless.R.string.aliuser_taobao_law_protocol;
        public static final int aliuser_taobao_pro = com.alibaba.wireless.R.string.aliuser_taobao_pro;
        public static final int aliuser_taobao_protocol = com.alibaba.wireless.R.string.aliuser_taobao_protocol;
        public static final int aliuser_tb_account_remove_cancel = com.alibaba.wireless.R.string.aliuser_tb_account_remove_cancel;
        public static final int aliuser_tb_account_remove_delete = com.alibaba.wireless.R.string.aliuser_tb_account_remove_delete;
        public static final int aliuser_tb_account_remove_info = com.alibaba.wireless.R.string.aliuser_tb_account_remove_info;
        public static final int aliuser_tb_account_remove_title = com.alibaba.wireless.R.string.aliuser_tb_account_remove_title;
        public static final int aliuser_tb_login_exception = com.alibaba.wireless.R.string.aliuser_tb_login_exception;
        public static final int confirm_cancel = com.alibaba.wireless.R.string.confirm_cancel;
        public static final int find_pwd_confirm = com.alibaba.wireless.R.string.find_pwd_confirm;
        public static final int find_pwd_phone_hint = com.alibaba.wireless.R.string.find_pwd_phone_hint;
        public static final int inputAlipayPwdHint = com.alibaba.wireless.R.string.inputAlipayPwdHint;
        public static final int inputPwdHint = com.alibaba.wireless.R.string.inputPwdHint;
    }
    public static final class style {
        public static final int Theme_Holo_Light_Dialog = 0x7f9b007f;
    }
    public static final class styleable {
        public static final int[] autoCompleteTextView = com.alibaba.wireless.R.styleable.autoCompleteTextView;
        public static final int autoCompleteTextView_accountColor = com.alibaba.wireless.R.styleable.autoCompleteTextView_accountColor;
        public static final int autoCompleteTextView_accountLength = com.alibaba.wireless.R.styleable.autoCompleteTextView_accountLength;
        public static final int autoCompleteTextView_accountSize = com.alibaba.wireless.R.styleable.autoCompleteTextView_accountSize;
        public static final int autoCompleteTextView_arrowVisiable = com.alibaba.wireless.R.styleable.autoCompleteTextView_arrowVisiable;
        public static final int autoCompleteTextView_autoInputBgType = com.alibaba.wireless.R.styleable.autoCompleteTextView_autoInputBgType;
        public static final int autoCompleteTextView_autoInputHint = com.alibaba.wireless.R.styleable.autoCompleteTextView_autoInputHint;
        public static final int autoCompleteTextView_autoInputHintColor = com.alibaba.wireless.R.styleable.autoCompleteTextView_autoInputHintColor;
        public static final int autoCompleteTextView_autoinputCursorDrawable = com.alibaba.wireless.R.styleable.autoCompleteTextView_autoinputCursorDrawable;
        public static final int autoCompleteTextView_autoinputNameType = com.alibaba.wireless.R.styleable.autoCompleteTextView_autoinputNameType;
        public static final int autoCompleteTextView_autoinputTextSize = com.alibaba.wireless.R.styleable.autoCompleteTextView_autoinputTextSize;
        public static final int autoCompleteTextView_inputcolor = com.alibaba.wireless.R.styleable.autoCompleteTextView_inputcolor;
        public static final int autoCompleteTextView_nameFlag = com.alibaba.wireless.R.styleable.autoCompleteTextView_nameFlag;
        public static final int autoCompleteTextView_useDefaultInputHint = com.alibaba.wireless.R.styleable.autoCompleteTextView_useDefaultInputHint;
        public static final int[] checkCodeInputBox = com.alibaba.wireless.R.styleable.checkCodeInputBox;
        public static final int checkcode_sender = 15;
    }
}
