/*
 * Base NetDataListener that unwraps an MTOP reply into its typed data object and delivers it
 * twice: to onThreadDataArrive on the delivering thread, then to onUIDataArrive in a task posted
 * through Handler_. Progress is posted the same way to onUIProgress. A null result or invalid
 * session starts login instead and delivers nothing. Both callbacks here pass null as apicontext.
 */
package com.alibaba.wireless.zenlarex.util;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.DefaultLoginListener;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.util.Handler_;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 数据请求反馈监听器
 */
public abstract class RequestListener<T extends IMTOPDataObject> implements NetDataListener{

    /**
     * 数据对象（graph list)
     */
    protected List listData;

    protected boolean hasData = false;

    protected List gridData = null;

    @Override
    public void onProgress(final String batchId, final int progress, final int total) {
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                onUIProgress(null, batchId, progress, total);
            }
        });
    }

    @Override
    public void onDataArrive(NetResult netResult) {
        NetService service=(NetService)ServiceManager.get(NetService.class);
        // The retry listener is registered before login starts, so it is in place when login
        // completes; each such failure adds one more listener.
        if(netResult==null || service.isSessionInvalid(netResult)){
            AliMemberHelper.getService().addLoginListener(loginAfterTryAgain());
            AliMemberHelper.getService().login(true);
            return ;
        }

        BaseOutDo baseOutDo=null;
        IMTOPDataObject baseOutDoData = null;
        // Failed API calls and empty bodies still reach both callbacks, with t null.
        if(netResult!=null && netResult.getData()!=null && netResult.isApiSuccess()) {
            baseOutDo = (BaseOutDo)netResult.getData();
            if(baseOutDo!=null && baseOutDo.getData() != null) {
                baseOutDoData = (IMTOPDataObject) baseOutDo.getData();
            }
        }

        // The cast to T is unchecked under erasure, so a data object of another class fails only
        // where the subclass uses it as T.
        onThreadDataArrive(null,(T)baseOutDoData);
        refreshUI(null,(T)baseOutDoData);
    }

    /**
     * 运行在UI线程
     */
    protected void refreshUI(Object apicontext, T t){

        Handler_.getInstance().post(new UITask(apicontext,t));
    }

    public LoginListener loginAfterTryAgain(){return new DefaultLoginListener(true);}

    /**
     * 在数据回调线程中调用
     */
    public void onThreadDataArrive(Object apicontext,T t){

    }

    public abstract void onUIDataArrive(Object apicontext,T t);

    public abstract void onUIProgress(Object apicontext, String batchId, int progress, int total);

    private class UITask implements Runnable{

        private Object apicontext;
        private T t;

        private UITask(Object apicontext,T t){
            this.apicontext=apicontext;
            this.t=t;
        }

        @Override
        public void run() {

            try{
                // Exceptions from the subclass are printed and do not propagate out of the posted
                // task.
                onUIDataArrive(apicontext,t);
            }catch (Exception e){
                e.printStackTrace();
            }


        }

        /**
         * Reports as the outer listener, for example when the posted task is logged.
         */
        public String toString(){
            return RequestListener.this.toString();
        }
    }
}
