/*
 * Remote extension that gives the current user's id, login state, session id, avatar and nickname,
 * each as a no-argument call.
 */
package com.alibaba.triver.kit.api.proxy;

import com.alibaba.ariver.kernel.api.annotation.Remote;
import com.alibaba.ariver.kernel.api.extension.Extension;

@Remote
public interface IUserInfoExtension extends Extension {
    public abstract String getUserId();

    public abstract boolean isLogin();

    public abstract String getSid();

    public abstract String getUserAvatar();

    public abstract String getNick();
}
