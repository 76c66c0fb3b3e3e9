/*
 * Base NetDataListener that moves request callbacks onto the thread behind Handler_. onDataArrive
 * takes the payload out only when the API succeeded and the BaseOutDo carries data; in every other
 * case it passes null. onThreadDataArrive runs first on the delivering thread. refreshUI then
 * posts a UITask that calls onUIDataArrive. Progress updates are posted to onUIProgress the same
 * way, always with a null apicontext.
 */
package com.alibaba.wireless.v5.request;

import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.user.DefaultLoginListener;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.util.Handler_;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public abstract class V5RequestNoLoginListener<T extends IMTOPDataObject>
        implements NetDataListener {
    protected boolean hasData = false;
    protected List listData;
    protected List gridData = null;

    public abstract void onUIDataArrive(Object apicontext, T result);

    public abstract void onUIProgress(Object apicontext, String desc, int size, int total);

    @Override
    public void onProgress(final String desc, final int size, final int total) {
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                onUIProgress(null, desc, size, total);
            }
        });
    }

    @Override
    public void onDataArrive(NetResult res) {
        T t = null;
        if (res != null && res.getData() != null && res.isApiSuccess()) {
            BaseOutDo outDo = (BaseOutDo) res.getData();
            if (outDo != null && outDo.getData() != null) {
                t = (T) outDo.getData();
            }
        }
        // The thread hook runs to completion before the UI task is posted, so any work it does is
        // finished before onUIDataArrive runs.
        onThreadDataArrive(null, t);
        refreshUI(null, t);
    }

    public LoginListener loginAfterTryAgain() {
        return new DefaultLoginListener(true);
    }

    /**
     * 您可以在此方法中进行耗时操作，此方法不会阻塞UI线程
     */
    public void onThreadDataArrive(Object apicontext, T t) {
    }

    protected void refreshUI(Object apicontext, T t) {
        Handler_.getInstance().post(new UITask(apicontext, t));
    }

    /**
     * Carries one response's context and payload to the posted callback. The payload may be null,
     * and onUIDataArrive must allow for that.
     */
    private class UITask implements Runnable {

        private T t;
        private Object apicontext;

        private UITask(Object apicontext, T t) {
            this.apicontext = apicontext;
            this.t = t;
        }

        public void run() {
            // Exceptions thrown by the subclass callback are caught and printed, so they do not
            // escape onto the handler's thread.
            try {
                onUIDataArrive(apicontext, t);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * The posted task reports itself as the listener that created it.
         */
        public String toString() {
            return V5RequestNoLoginListener.this.toString();
        }
    }
}
