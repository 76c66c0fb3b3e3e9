/*
 * Reports the current user's login state and identity by reading the Mtop login session, with the
 * avatar read separately from Login. Each session lookup first picks an Mtop instance through
 * getMtop, keyed on the host's app group.
 */
package com.alibaba.triver.inside.impl;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.triver.kit.api.proxy.IEnvProxy;
import com.alibaba.triver.kit.api.proxy.IUserInfoExtension;
import com.taobao.login4android.api.Login;
import com.taobao.tao.remotebusiness.login.IRemoteLogin;
import com.taobao.tao.remotebusiness.login.RemoteLogin;

import mtopsdk.mtop.intf.Mtop;

public class UserInfoExtensionImpl implements IUserInfoExtension {
    @Override
    public boolean isLogin() {
        // Validity is checked against the same Mtop instance that the other getters read.
        return RemoteLogin.isSessionValid(getMtop(), null);
    }

    @Override
    public String getUserId() {
        IRemoteLogin remoteLogin = RemoteLogin.getLogin(getMtop());
        if (remoteLogin != null && remoteLogin.getLoginContext() != null) {
            return remoteLogin.getLoginContext().userId;
        }
        // Returns null when there is no login or login context, whereas getSid and getNick return
        // an empty string.
        return null;
    }

    @Override
    public String getSid() {
        IRemoteLogin remoteLogin = RemoteLogin.getLogin(getMtop());
        if (remoteLogin != null && remoteLogin.getLoginContext() != null) {
            return remoteLogin.getLoginContext().sid;
        }
        return "";
    }

    @Override
    public String getNick() {
        IRemoteLogin remoteLogin = RemoteLogin.getLogin(getMtop());
        if (remoteLogin != null && remoteLogin.getLoginContext() != null) {
            return remoteLogin.getLoginContext().nickname;
        }
        return "";
    }

    @Override
    public String getUserAvatar() {
        try {
            // Catching Throwable means any failure, including a linkage error, yields null.
            return Login.getHeadPicLink();
        } catch (Throwable e) {
            return null;
        }
    }

    private Mtop getMtop() {
        // "AliApp" selects the "INNER" instance and any other group selects "OPEN". Nothing is
        // cached, so the group is read again on every call.
        return "AliApp".equals(RVProxy.get(IEnvProxy.class).getAppGroup()) ? Mtop.instance("INNER", RVProxy.get(RVEnvironmentService.class).getApplicationContext()) : Mtop.instance("OPEN", RVProxy.get(RVEnvironmentService.class).getApplicationContext());
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }
}
