/*
 * Abstract base for login-aware request objects: it sets up an API proxy, the shared handler and
 * the member service for subclasses, and defines a generic callback that carries an error code and
 * a message. Login failure, cancel and weedout do nothing by default, isOnlyCallback returns
 * false, and success() is left to subclasses.
 */
package com.alibaba.wireless.v5.detail.netdata;

import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.util.Handler_;

public abstract class SessionBO implements LoginListener {

    protected final AliApiProxy proxy;
    protected final Handler_ handler;
    protected final AliMemberService loginService;
    public SessionBO(){
        proxy = new AliApiProxy();
        handler = Handler_.getInstance();
        loginService = AliMemberHelper.getService();
    }
    public interface ResponseCallback<T extends SessionBO>{
        public void onDone(T bo);
        public void onFail(T bo,int errCode,String msg);
    }
    @Override
    public void failured() {

    }

    @Override
    public void cancel() {

    }

    @Override
    public void weedout() {

    }

    @Override
    public boolean isOnlyCallback() {
        return false;
    }
}
