/*
 * Answers account queries by looking up an IUserInfoExtension through ExtensionPoint on every call
 * and forwarding to it. No state is kept between calls, so each method does its own independent
 * lookup. When the lookup yields null, login reports false and each string getter returns null.
 */
package com.alibaba.triver.permission;

import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.service.RVAccountService;
import com.alibaba.triver.kit.api.proxy.IUserInfoExtension;

public class AccountProxyImpl implements RVAccountService {

    @Override
    public boolean isLogin() {
        IUserInfoExtension userInfoProxy = ExtensionPoint
            .as(IUserInfoExtension.class)
            .create();
        if (userInfoProxy != null) {
            return userInfoProxy.isLogin();
        }
        // Without an extension the user counts as logged out.
        return false;
    }

    @Override
    public String getUserId() {
        IUserInfoExtension userInfoProxy = ExtensionPoint
            .as(IUserInfoExtension.class)
            .create();
        if (userInfoProxy != null) {
            return userInfoProxy.getUserId();
        }
        // Null here means no extension was available, not necessarily an empty account.
        return null;
    }

    @Override
    public String getNick() {
        IUserInfoExtension userInfoProxy = ExtensionPoint
            .as(IUserInfoExtension.class)
            .create();
        if (userInfoProxy != null) {
            return userInfoProxy.getNick();
        }
        return null;
    }

    @Override
    public String getUserAvatar() {
        IUserInfoExtension userInfoProxy = ExtensionPoint
            .as(IUserInfoExtension.class)
            .create();
        if (userInfoProxy != null) {
            return userInfoProxy.getUserAvatar();
        }
        return null;
    }
}
