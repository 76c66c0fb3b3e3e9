/*
 * Base NetDataListener for search requests that splits each callback into a background step and a
 * posted UI step. onDataArrive unwraps the payload from the result's BaseOutDo, calls
 * onThreadDataArrive on the calling thread, then posts a UITask to Handler_ that calls
 * onUIDataArrive; onProgress posts onUIProgress the same way. Both paths pass a null api context,
 * and a failed or empty response reaches subclasses as a null payload, not as a separate error
 * call.
 */
package com.alibaba.wireless.search.request;

import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.user.DefaultLoginListener;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.util.Handler_;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 通用请求回调
 * @param <T>
 */
public abstract class SearchRequestNoLoginListener<T extends IMTOPDataObject> implements NetDataListener {
    protected boolean hasData;
    protected List listData;
    protected List gridData;

    static {
        ReportUtil.addClassCallTime(-1511718516);
        ReportUtil.addClassCallTime(-1026107943);
    }

    public SearchRequestNoLoginListener(){
        hasData = false;
        gridData = null;
    }

    public void onProgress(final String desc, final int size, final int total){
        Handler_.getInstance().post(new Runnable(){
            public void run() {
                SearchRequestNoLoginListener.this.onUIProgress(null,desc, size, total);
            }
        });
    }

    public void onDataArrive(final NetResult result){
        T t = null;
        // The payload stays null unless the result exists, has data and reports API success;
        // result.getData must then be a BaseOutDo, and the cast to T is unchecked, so a wrong type
        // only fails where the subclass uses it.
        if(result!=null && result.getData()!=null && result.isApiSuccess()) {
            BaseOutDo outData = (BaseOutDo) result.getData();
            if(outData!=null && outData.getData() != null){
                t = (T) outData.getData();
            }
        }
        // onThreadDataArrive returns before the UI task is posted, so its work is finished when
        // onUIDataArrive starts.
        onThreadDataArrive(null, t);
        refreshUI(null, t);
    }

    protected void refreshUI(Object apicontext, T t) {
        Handler_.getInstance().post(new UITask(apicontext, t));
    }

    private class UITask implements Runnable {
        private Object apicontext;
        private T t;

        private UITask(Object apicontext, T t) {
            this.apicontext = apicontext;
            this.t = t;
        }

        public void run() {
            // Exceptions from onUIDataArrive are printed and swallowed so they never leave the
            // posted task.
            try {
                onUIDataArrive(apicontext, t);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Gives the posted task the same string as the listener that posted it.
         */
        public String toString() {
            return SearchRequestNoLoginListener.this.toString();
        }

    }

    public LoginListener loginAfterTryAgain() {
        return new DefaultLoginListener(true);
    }

    public void onThreadDataArrive(Object apicontext, T t){

    }
    /**
     * 收到数据
     * @param apicontext
     * @param t
     */
    public abstract void onUIDataArrive(Object apicontext, T t);
    public abstract void onUIProgress(Object apicontext, final String desc, final int size, final int total);

}
