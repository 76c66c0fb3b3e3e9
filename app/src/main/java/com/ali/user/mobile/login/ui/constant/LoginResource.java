/*
 * Holds plain string constants grouped by the part of the login screen they name. Six keys share
 * the "key_fragment_" prefix, and the rest are names for resources and views of the Taobao,
 * account and bind fragments. Since these are bare strings, each one only matches where the code
 * that looks it up uses exactly the same text.
 */
package com.ali.user.mobile.login.ui.constant;

public class LoginResource {

    public static final String KEY_TAOBAO_FRAGMENT_LAYOUT = "key_fragment_taobao";

    public static final String KEY_ACCOUNT_FRAGMENT_LAYOUT = "key_fragment_account";

    public static final String KEY_MULTI_ACCOUNT_LAYOUT = "key_fragment_multi";

    public static final String KEY_ALIPAY_FRAGMENT_LAYOUT = "key_fragment_alipay";

    public static final String KEY_BIND_FRAGMENT_LAYOUT = "key_fragment_bind";

    public static final String KEY_GUIDE_FRAGMENT_LAYOUT = "key_fragment_guide";


    //Taobao Fragment resource

    public static final String TAOBAO_LOGO = "alimember_tblogo";

    public static final String TAOBAO_TIPS = "alimember_tips";


    //Account Fragment resource
    public static final String LOGIN_BUTTON = "loginButton";

    public static final String ACCOUNT_INPUT = "accountInput";

    public static final String PASSWORD_INPUT = "passwordInput";


    //Bind fragment resource
    public static final String BIND_BUTTON = "bindButton";

    public static final String ALIMEMBER_BIND = "alimember_bind";

    public static final String VIEW_CONTAINERS = "viewContainers";

    public static final String ACCOUNT_VIEW = "accountView";


}
