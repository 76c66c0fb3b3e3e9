/*
 * Listens for wired-headset plug and unplug broadcasts and switches call audio to match. When the
 * call is in the floating window, the speakerphone setting is changed on the engine directly;
 * otherwise a local "HEAD_SET_EVENT" broadcast carries the new state, true for headset and false
 * for speaker, to whatever screen handles it.
 */
package com.alibaba.wireless.imvideo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.wireless.imvideo.core.VideoEngine;
import com.alibaba.wireless.imvideo.floatwindow.FloatViewManager;
import com.alibaba.wireless.imvideo.utils.Logger;
import com.alibaba.wireless.util.AppUtil;

/**
 * Description: 有线耳机 接听监听
 */
public class HeadSetReceiver extends BroadcastReceiver {

    /**
     * A single shared instance, created lazily and cleared on unregister so that the next register
     * creates a new one.
     */
    private static HeadSetReceiver mReceiver;

    public static void register(){
        if(mReceiver == null){
            mReceiver = new HeadSetReceiver();
        }
        // Registration happens on every call, including when the instance already exists.
        AppUtil.getApplication().registerReceiver(mReceiver, new IntentFilter("android.intent.action.HEADSET_PLUG"));
    }

    public static void unregister(){
        if(mReceiver != null){
            try {
                AppUtil.getApplication().unregisterReceiver(mReceiver);
                // The field is cleared only after unregisterReceiver returns; if it throws, the
                // instance is kept.
                mReceiver = null;
            }catch (Throwable e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals("android.intent.action.HEADSET_PLUG")){
            if(intent.hasExtra("state")){
                // The "state" extra is 0 when unplugged, which selects the speaker, and 1 when
                // plugged in, which selects the headset. Any other value, or a missing extra,
                // changes nothing.
                if(intent.getIntExtra("state", 0) == 0){
                    Logger.i("headset", "isConnected", false);
                    changeToSpeaker();
                }else if(intent.getIntExtra("state", 0) == 1){
                    Logger.i("headset", "isConnected", true);
                    changeToHeadset();
                }
            }
        }
    }

    public static void changeToSpeaker(){
        // In window mode the engine is switched here; otherwise the choice is handed to the
        // broadcast listeners.
        if(FloatViewManager.getInstance().getInWindowMode()){
            //如果是小窗状态，直接变
            VideoEngine.getInstance().setEnableSpeakerphone(true);
        }else {
            Intent eventIntent = new Intent("HEAD_SET_EVENT");
            eventIntent.putExtra("HEAD_SET_MSG", false);
            LocalBroadcastManager.getInstance(AppUtil.getApplication())
                .sendBroadcast(eventIntent);
        }
    }

    public static void changeToHeadset(){
        if(FloatViewManager.getInstance().getInWindowMode()){
            //如果是小窗状态，直接变
            VideoEngine.getInstance().setEnableSpeakerphone(false);
        }else {
            Intent eventIntent = new Intent("HEAD_SET_EVENT");
            eventIntent.putExtra("HEAD_SET_MSG", true);
            LocalBroadcastManager.getInstance(AppUtil.getApplication())
                    .sendBroadcast(eventIntent);
        }
    }
}
