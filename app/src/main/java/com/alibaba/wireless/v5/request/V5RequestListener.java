/*
 * Turns a network result into callbacks for a subclass. A null result or an invalid session starts
 * a login with a listener from loginAfterTryAgain, and then stops. Otherwise the payload is taken
 * out of the BaseOutDo wrapper and handed first to onThreadDataArrive on the calling thread. Then
 * it goes to refreshUI, which posts onUIDataArrive through Handler_. Progress reports are also
 * reposted through Handler_ to onUIProgress.
 */
package com.alibaba.wireless.v5.request;

import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.DefaultLoginListener;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.util.Handler_;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public abstract class V5RequestListener<T extends IMTOPDataObject> implements NetDataListener {

    protected List      listData;
    protected boolean hasData  = false;                                              // 是否有数据
    protected List     gridData = null;                                              // 内部list数据

    public void onProgress(final String desc, final int size, final int total) {

        // The arguments are captured as finals and posted, so onUIProgress runs wherever Handler_
        // runs its tasks, always with a null context.
        Handler_.getInstance().post(new Runnable() {
            public void run() {
                onUIProgress(null, desc, size, total);
            }
        });

    }

    public abstract void onUIProgress(Object apicontext, String desc, int size, int total);

    public void onDataArrive(NetResult res) {

        // 如果sid过期的话，应该提示去登陆
        if (res == null) {
            // A missing result is handled the same way as an expired session: the retry listener
            // is registered before login(true) starts, and neither data hook runs.
            AliMemberHelper.getService().addLoginListener(loginAfterTryAgain());
            AliMemberHelper.getService().login(true);
            return;
        }
        if (res.isSessionInvalid()) {
            AliMemberHelper.getService().addLoginListener(loginAfterTryAgain());
            AliMemberHelper.getService().login(true);
            return;
        }

        T t = null;
        // t stays null if the call failed, carried no data, or the wrapper had no inner data; both
        // hooks still run with that null.
        if (res != null && res.getData() != null && res.isApiSuccess()) {
            BaseOutDo outDo = (BaseOutDo) res.getData();
            if (outDo != null && outDo.getData() != null) {
                t = (T) outDo.getData();
            }
        }

        // onThreadDataArrive runs synchronously before the UI task is posted, so its work is
        // finished before onUIDataArrive is queued.
        onThreadDataArrive(null, t);

        refreshUI(null, t);

    }

    /**
     * 更新页面
     * 
     * @param apicontext
     * @param object
     */
    protected void refreshUI(Object apicontext, T object) {
        Handler_.getInstance().post(new UITask(apicontext, object));
    }

    /**
     * Catches and prints any exception from onUIDataArrive, so a subclass error does not escape
     * the posted task; toString reports the outer listener.
     */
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
            return V5RequestListener.this.toString();
        }
    }

    /**
     * 线程中数据到来
     */
    public void onThreadDataArrive(Object apicontext, T object) {

    }

    /**
     * 登录失败再次登录
     * 
     * @return
     */
    public LoginListener loginAfterTryAgain() {
        // Each call builds a new DefaultLoginListener, so every session failure registers a
        // listener of its own.
        return new DefaultLoginListener(true);
    }

    /**
     * UI数据到来
     */
    public abstract void onUIDataArrive(Object apicontext, T t);
}
