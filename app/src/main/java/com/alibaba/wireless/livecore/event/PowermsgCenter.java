/*
 * Process-wide hub that receives every live-engine message through one engine listener and fans it
 * out to registered subscribers. init registers the engine listener and uninit removes it.
 * register, unregister and the list copy in dispatch all take the instance lock. Messages of type
 * 1018 are unwrapped as PowerMessage: inner type 60004 is parsed as JSON and handed to
 * BoBoRuntime, and any other inner type is dispatched under that inner type.
 */
package com.alibaba.wireless.livecore.event;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.bobo.runtime.BoBoRuntime;
import com.taobao.tao.powermsg.common.PowerMessage;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;

import java.util.ArrayList;
import java.util.List;

public class PowermsgCenter {

    /**
     * Eagerly created at class load; the private constructor keeps this the only instance.
     */
    private static PowermsgCenter sIntance = new PowermsgCenter();
    private List<IMessageDispatchListener> listeners = new ArrayList<>();
    /**
     * Reused across init calls while non-null; uninit unregisters it and sets it back to null, so
     * a later init builds a new one.
     */
    private TBMessageProvider.IMessageListener mMessageListener;
    private PowermsgCenter(){

    }

    public static PowermsgCenter getInstance(){
        return sIntance;
    }

    public void init() {
        if (mMessageListener == null) {
            mMessageListener = new TBMessageProvider.IMessageListener() {

                @Override
                public void onMessageReceived(int messageType, Object message) {
                    PowermsgCenter.this.handleMessage(messageType, message);
                }
            };
        }

        // The filter accepts every type, so all selection happens in handleMessage and in each
        // subscriber's acceptType.
        TBLiveVideoEngine.getInstance().registerMessageListener(
                mMessageListener, new MessageTypeFilter() {
                    @Override
                    public boolean filter(int messageType) {
                        return true;
                    }
        });
    }

    public void uninit() {
        if (mMessageListener == null) {
            return;
        }
        TBLiveVideoEngine.getInstance().unRegisterMessageListener(mMessageListener);
        mMessageListener = null;
    }

    /**
     * Example: outer type 1018 wrapping inner type 60004 goes only to BoBoRuntime; the same
     * wrapper with inner type 5 reaches subscribers as type 5 with the whole PowerMessage as
     * payload; any other outer type passes through unchanged.
     */
    private void handleMessage(int msgType, Object msg) {
        if (msgType == 1018) {
            // 这里是二次分发 PowerMessage
            PowerMessage message = (PowerMessage) msg;

            if (message.type == 60004) {
                JSONObject boboMsg = JSONObject.parseObject(new String(message.data));
                Log.d("BOBO", "addBoBoMsg:"+boboMsg.toJSONString());
                BoBoRuntime.INSTANCE.addBoBoMsg(boboMsg);
            } else {
                onMessageDispatch(message.type, msg);
            }

        } else {
            onMessageDispatch(msgType, msg);
        }
    }

    /**
     * Copies the list under the same lock as register and unregister, then delivers outside the
     * lock, so changing the list from another thread does not disturb this loop.
     */
    private void onMessageDispatch(int msgType, Object msg){
        List<IMessageDispatchListener> snapshot;
        synchronized (this) {
            if(listeners == null || listeners.size() == 0){
                return;
            }
            snapshot = new ArrayList<>(listeners);
        }

        for(IMessageDispatchListener tmp : snapshot){
            if(tmp.acceptType(msgType)){
                tmp.onMessage(msgType,msg);
            }
        }
    }

    /**
     * Null is ignored and duplicates are kept, so a listener added twice gets each message twice
     * and needs two unregister calls.
     */
    public synchronized void register(IMessageDispatchListener messageDispatchListener){
        if(listeners == null){
            listeners = new ArrayList<>();
        }

        if(messageDispatchListener != null){
            listeners.add(messageDispatchListener);
        }
    }

    public synchronized void unregister(IMessageDispatchListener messageDispatchListener){
        if(messageDispatchListener != null && listeners.contains(messageDispatchListener) ){
            listeners.remove(messageDispatchListener);
            // Removing the last subscriber calls destroy, which clears the already empty list; the
            // engine listener stays registered until uninit.
            if(listeners.isEmpty()){
                destroy();
            }
        }
    }

    private void destroy() {
        if (listeners != null) {
            listeners.clear();
        }
    }


    public interface IMessageDispatchListener{
        boolean acceptType(int messageType);
        void onMessage(int msgType, Object msg);
    }
}
