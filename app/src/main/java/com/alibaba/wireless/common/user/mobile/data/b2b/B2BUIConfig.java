/*
 * Login UI configuration that keeps the base defaults and swaps in B2BLoginFragment as the custom
 * login screen.
 */
package com.alibaba.wireless.common.user.mobile.data.b2b;

import com.ali.user.mobile.ui.custom.config.LoginUIConfig;

/**
 * 登录UI配置
 */
public class B2BUIConfig extends LoginUIConfig {

    public B2BUIConfig() {
        super();

        customFragment = B2BLoginFragment.class;
    }
}
