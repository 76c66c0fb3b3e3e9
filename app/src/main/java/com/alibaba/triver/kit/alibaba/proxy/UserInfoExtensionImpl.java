/*
 * Answers login queries for the mini-app kit by reading the login session tied to an Mtop
 * instance. Each query calls getMtop afresh, so the result follows the current app group: "INNER"
 * when the environment proxy reports "AliApp", otherwise "OPEN". getUserId, getSid and getNick
 * read fields of the same login context and fall back when there is no login or no context. The
 * avatar comes straight from Login instead of Mtop. The initialise and finalise hooks do nothing.
 */
package com.alibaba.triver.kit.alibaba.proxy;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.triver.kit.api.proxy.IEnvProxy;
import com.alibaba.triver.kit.api.proxy.IUserInfoExtension;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.login4android.api.Login;
import com.taobao.tao.remotebusiness.login.IRemoteLogin;
import com.taobao.tao.remotebusiness.login.RemoteLogin;

import mtopsdk.mtop.intf.Mtop;

public class UserInfoExtensionImpl implements IUserInfoExtension {

    static {
        Dog.watch(195, "com.taobao.android:triver_kit_alibaba");
        Dog.watch(3, "com.taobao.android:triver_kit_api");
    }

    @Override
    public boolean isLogin() {
        // Session validity is checked against whichever Mtop instance getMtop picks for the
        // current app group.
        return RemoteLogin.isSessionValid(getMtop(), null);
    }

    @Override
    public String getUserId() {
        IRemoteLogin iRemoteLogin = RemoteLogin.getLogin(getMtop());
        if (iRemoteLogin != null && iRemoteLogin.getLoginContext() != null) {
            return iRemoteLogin.getLoginContext().userId;
        }
        // With no login or no context, the user id comes back as null, while getSid and getNick
        // return "" in the same case.
        return null;
    }

    @Override
    public String getSid() {
        IRemoteLogin iRemoteLogin = RemoteLogin.getLogin(getMtop());
        if (iRemoteLogin != null && iRemoteLogin.getLoginContext() != null) {
            return iRemoteLogin.getLoginContext().sid;
        }
        return "";
    }

    @Override
    public String getNick() {
        IRemoteLogin iRemoteLogin = RemoteLogin.getLogin(getMtop());
        if (iRemoteLogin != null && iRemoteLogin.getLoginContext() != null) {
            return iRemoteLogin.getLoginContext().nickname;
        }
        return "";
    }

    @Override
    public String getUserAvatar() {
        String headPicLink = null;
        // Any Throwable is caught, including a missing login class, so callers get null and never
        // an exception.
        try {
            headPicLink = Login.getHeadPicLink();
        } catch (Throwable e) {
            // login SDK unavailable, no avatar
        }
        return headPicLink;
    }

    private Mtop getMtop() {
        // The constant is compared first, so a null app group selects the "OPEN" instance instead
        // of throwing.
        if ("AliApp".equals(RVProxy.get(IEnvProxy.class).getAppGroup())) {
            return Mtop.instance("INNER", RVProxy.get(RVEnvironmentService.class).getApplicationContext());
        } else {
            return Mtop.instance("OPEN", RVProxy.get(RVEnvironmentService.class).getApplicationContext());
        }
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }
}
