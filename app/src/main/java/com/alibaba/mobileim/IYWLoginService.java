// Stand-in for the IM SDK interface IYWLoginService (com.alibaba.mobileim.IYWLoginService): logs the account in and out of the IM server (which cannot be reached here). It lies in src/main/java because its members name the tree's classes.
package com.alibaba.mobileim;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.login.YWPwdType;

public interface IYWLoginService {
    void logout(IWxCallback callback);

    void login(YWLoginParam param, IWxCallback callback);

    /** @deprecated a login parameter (YWLoginParam) says more */
    @Deprecated
    void login(String userId, String password, long timeout, IWxCallback callback);

    /** @deprecated a login parameter (YWLoginParam) says more */
    @Deprecated
    void login(String userId, String password, YWPwdType pwdType, long timeout, IWxCallback callback);
}
