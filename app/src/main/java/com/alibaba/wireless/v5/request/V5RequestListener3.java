/*
 * Handles network results whose payload type T has no bound. A null result, or the error code
 * ERR_SID_INVALID, starts a login with a retry listener and stops there. Otherwise the payload is
 * taken out of BaseOutDo and passed to onThreadDataArrive on the calling thread. It then goes to
 * refreshUI, which posts through Handler_ and reports data, no data, or no network.
 */
package com.alibaba.wireless.v5.request;

import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.DefaultLoginListener;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.AliBaseApplication;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

public abstract class V5RequestListener3<T> implements NetDataListener {

    protected boolean hasData  = false;        // 是否有数据

    protected List     listData = null;        // 内部list数据

    @Override
    public void onDataArrive(NetResult res) {

        // 如果sid过期的话，应该提示去登陆
        if (res == null || "ERR_SID_INVALID".equalsIgnoreCase(res.getErrCode())) {
            AliMemberHelper.getService().addLoginListener(loginAfterTryAgain());
            AliMemberHelper.getService().login(true);
            return;
        }

        T t = null;
        // Any failed call, empty result or empty wrapper leaves t null, which refreshUI later
        // reports as no data or no network.
        if (res != null && res.getData() != null && res.isApiSuccess()) {
            BaseOutDo outDo = (BaseOutDo) res.getData();
            if (outDo != null && outDo.getData() != null) {
                // Because T is unbounded, this cast is erased and checks nothing here; a payload
                // of the wrong type fails only where it is used as T.
                t = (T) outDo.getData();
            }
        }

        // Runs before the UI post, on the thread that delivered the result.
        onThreadDataArrive(null, t);

        refreshUI(null, t);

    }

    /**
     * 线程中数据到来
     */
    public void onThreadDataArrive(Object apicontext, T t) {

    }

    /**
     * 登录失败再次登录
     * 
     * @return
     */
    public LoginListener loginAfterTryAgain() {
        // Each call creates a fresh DefaultLoginListener for the login started in onDataArrive.
        return new DefaultLoginListener(true);
    }

    /**
     * 更新页面
     * 
     * @param apicontext
     * @param t
     */
    protected void refreshUI(Object apicontext, final T t) {
        Handler_.getInstance().post(new Runnable() {

            @Override
            public void run() {
                if (t == null) {
                    // The network state is read when the posted task runs, not when the response
                    // arrived.
                    if (PhoneInfo.checkNetWork(AliBaseApplication.getInstance())) {
                        onUINoData();
                    } else {
                        onUINoNet();
                    }
                } else {
                    onUIDataArrive(apicontext, t);
                }
            }
        });
    }

    private class UITask implements Runnable{

        private Object apicontext;
        private T t;

        private UITask(Object apicontext,T t){
            this.apicontext = apicontext;
            this.t = t;
        }

        @Override
        public void run() {
            try{
                onUIDataArrive(apicontext,t);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public String toString() {
            return V5RequestListener3.this.toString();
        }
    }

    /**
     * UI数据到来
     */
    public abstract void onUIDataArrive(Object apicontext, T t);

    public abstract void onUINoData();

    public abstract void onUINoNet();

    public abstract void onUIProgress(Object apicontext, String desc, int size, int total);
}
