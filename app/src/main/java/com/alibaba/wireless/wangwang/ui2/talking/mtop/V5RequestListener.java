/*
 * Adapts raw network callbacks into typed results for screens. onDataArrive either starts a login
 * when the response is missing or the session has expired, or unwraps the BaseOutDo payload into
 * T. In that second case it hands T to onThreadDataArrive on the calling thread, then posts a
 * UITask through Handler_ so onUIDataArrive runs later. Progress reports take the same posting
 * route to onUIProgress. Subclasses supply the two abstract UI callbacks and may override the
 * worker hook or the login listener.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.DefaultLoginListener;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.util.Handler_;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 请求回调监听类，数据在主线程回调给界面
 * @param <T>
 */
public abstract class V5RequestListener<T extends IMTOPDataObject> implements NetDataListener {

    protected boolean hasData = false;
    protected List listData;
    protected List gridData = null;

    public V5RequestListener() {

    }

    @Override
    public void onProgress(final String desc, final int size, final int total) {
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                onUIProgress(null,desc, size, total);
            }
        });
    }

    @Override
    public void onDataArrive(NetResult res) {
        // On a missing result or an expired session neither data callback runs; the listener from
        // loginAfterTryAgain is registered before login(true) is started.
        if (res == null || res.isSessionInvalid()) {
            AliMemberHelper.getService().addLoginListener(loginAfterTryAgain());
            AliMemberHelper.getService().login(true);
        } else {
            T t = null;
            // T stays null when the API failed, carried no data or its payload was null, so
            // onUIDataArrive sees the same null for all three cases.
            if (res != null && res.getData() != null && res.isApiSuccess()) {
                BaseOutDo outDo =  (BaseOutDo) res.getData();
                if(null != outDo && null != outDo.getData())
                    t = (T) outDo.getData();
            }

            onThreadDataArrive(null, t);
            refreshUI(null, t);
        }
    }

    protected void refreshUI(final Object apicontext, final T t) {
        Handler_.getInstance().post(new UITask(apicontext, t));
    }

    private class UITask implements Runnable {
        private T t;
        private Object apicontext;

        private UITask(Object apicontext, T t) {
            this.apicontext = apicontext;
            this.t = t;
        }

        @Override
        public void run() {
            // Exceptions thrown by the subclass are printed here, so a failing UI handler does not
            // propagate out of the posted task.
            try {
                onUIDataArrive(apicontext, t);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public String toString() {
            return V5RequestListener.this.toString();
        }
    }

    public void onThreadDataArrive(Object apicontext, T t) {
        //在工作线程回调，子类可在此预处理数据
    }

    public LoginListener loginAfterTryAgain() {
        return new DefaultLoginListener(true);
    }

    public abstract void onUIProgress(Object apicontext, final String desc, final int size, final int total);

    public abstract void onUIDataArrive(Object apicontext, T data);

}
