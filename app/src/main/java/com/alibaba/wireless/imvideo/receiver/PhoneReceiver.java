/*
 * Watches the phone's call state through TelephonyManager and ends the video chat when a phone
 * call goes off-hook. An eagerly created singleton holds the telephony service and its listener;
 * initPhoneListener attaches them once, and recycPhoneListener detaches them and clears both
 * fields so that a later init can attach again. On off-hook, a toast is shown, then the call is
 * ended directly if it is in the floating window, or announced through a local broadcast
 * otherwise.
 */
package com.alibaba.wireless.imvideo.receiver;

import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.imvideo.core.VideoEngine;
import com.alibaba.wireless.imvideo.floatwindow.FloatViewManager;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;

/**
 * 监听电话状态
 * 处理接打电话逻辑
 */
public class PhoneReceiver {
    /**
     * Created when the class loads; the private constructor prevents any other instance.
     */
    private static PhoneReceiver instance = new PhoneReceiver();
    private MyPhoneListener mMyPhoneListener;
    private TelephonyManager mTelephonyManager;

    private PhoneReceiver() {
    }

    public static PhoneReceiver getInstance() {
        return instance;
    }

    public void initPhoneListener(Context context) {
        // A new listener is created only when either field is null, so repeated init calls do not
        // add duplicate listeners.
        if (mTelephonyManager == null || mMyPhoneListener == null) {
            mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            mMyPhoneListener = new MyPhoneListener();
            mTelephonyManager.listen(mMyPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    public void recycPhoneListener() {
        if (mTelephonyManager != null && mMyPhoneListener != null) {
            // LISTEN_NONE stops callbacks for this listener; nulling both fields lets
            // initPhoneListener create and attach a new one.
            mTelephonyManager.listen(mMyPhoneListener, PhoneStateListener.LISTEN_NONE);
            mTelephonyManager = null;
            mMyPhoneListener = null;
        }
    }

    private class MyPhoneListener extends PhoneStateListener {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    Log.d("PhoneStateListener", "TelephonyManager CALL_STATE_IDLE ");
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    Log.d("PhoneStateListener", "TelephonyManager CALL_STATE_RINGING" + incomingNumber);
                    break;
                // Only off-hook acts on the chat; idle and ringing are just logged.
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    Log.d("PhoneStateListener", "CALL_STATE_OFFHOOK ");
                    ToastUtil.showToast("电话接通，洽谈自动中断");
                    if(FloatViewManager.getInstance().getInWindowMode()) {
                        VideoEngine.getInstance().leaveChannel();
                        // The engine leaves the channel first, and removal of the floating view is
                        // posted through Handler_ rather than run inside the telephony callback.
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                FloatViewManager.getInstance().removeFloatView();

                            }
                        });
                    }else {
                        // When the call is not in the floating window, this local
                        // "PHONE_CALL_EVENT" broadcast is the only signal sent, and its receivers
                        // decide how to end the chat.
                        Intent allIntent = new Intent("PHONE_CALL_EVENT");
                        LocalBroadcastManager.getInstance(AppUtil.getApplication())
                                .sendBroadcast(allIntent);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
