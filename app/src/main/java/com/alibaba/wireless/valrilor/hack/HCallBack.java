/*
 * Wraps a Handler as its callback so that each message is inspected and then forwarded to that
 * Handler. When a message carries an object, the SDK level picks the path that reads it. On API 28
 * and later, handleLaunch pulls intents out of the object's callback list by reflection. Below 28,
 * handleLaunchLower28 reads the object's intent field. An ACTION_VIEW intent has its data string
 * reported as a url under the event name amug_application_start, and reflection failures are
 * swallowed so forwarding still happens.
 */
package com.alibaba.wireless.valrilor.hack;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.valrilor.util.SendMtopRequest;
import com.alibaba.wireless.ut.DataTrack;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Desc:
 * 拦截 Activity 启动消息，上报 VIEW 意图的 url
 */
public class HCallBack implements Handler.Callback {
    /**
     * Per-class dispatch hook. Whenever InstrumentAPI.support accepts it for a method's id, that
     * method passes its receiver and arguments to surgeon$dispatch and skips its own body.
     */
    private static transient ISurgeon $surgeonFlag;
    private static final int ACTIVITY_LAUNCH = 100;
    private static final int ACTIVITY_LAUNCH_28 = 159;
    /**
     * Handler that every message is forwarded to after inspection; it is set once by the
     * constructor.
     */
    private Handler mHandler;

    public HCallBack(Handler h) {
        mHandler = h;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, msg})).booleanValue();
        }

        // Only messages with an object are inspected; a null obj goes straight to forwarding.
        if (msg.obj != null) {
            if (Build.VERSION.SDK_INT < 28) {
                handleLaunchLower28(msg);
            } else {
                handleLaunch(msg);
            }
        }
        // Forwarding runs for every message, and returning true tells the calling Handler not to
        // run its own handleMessage, so mHandler alone handles the message.
        mHandler.handleMessage(msg);
        return true;
    }


    /**
     * Only messages whose what equals 159 are read. getCallbacks is looked up on the object's own
     * class, and each returned item must declare an mIntent field. The first ACTION_VIEW intent
     * found is tracked, sent through SendMtopRequest and logged, and then the loop stops, so at
     * most one url is reported per message. Any exception, such as a missing method or field or a
     * null intent, ends the scan silently.
     */
    private void handleLaunch(Message msg) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, msg});
            return;
        }

        if (msg.what == ACTIVITY_LAUNCH_28 && msg.obj != null) {
            try {
                Method getCallbacks = msg.obj.getClass().getDeclaredMethod("getCallbacks");
                getCallbacks.setAccessible(true);
                List<?> callbacks = (List<?>) getCallbacks.invoke(msg.obj);
                for (Object o : callbacks) {
                    Field mIntent = o.getClass().getDeclaredField("mIntent");
                    mIntent.setAccessible(true);
                    Intent intent = (Intent) mIntent.get(o);
                    if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                        HashMap<String, String> args = new HashMap<>(1);
                        // getDataString returns null when the intent has no data, and the url
                        // value is then null.
                        args.put("url", intent.getDataString());
                        DataTrack.getInstance().customEvent("", "amug_application_start", args);
                        SendMtopRequest.sendNetRequest(args, "amug_application_start");
                        Log.d("HCallBack", args.toString());
                        break;
                    }
                }


            } catch (Exception e) {
            }
        }
    }


    /**
     * Reads the intent field declared on the message object's class, but only when what equals
     * 100. An ACTION_VIEW intent is tracked and logged; unlike handleLaunch, this path makes no
     * SendMtopRequest call. Exceptions are ignored.
     */
    private void handleLaunchLower28(Message msg) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, msg});
            return;
        }

        if (msg.what == ACTIVITY_LAUNCH && msg.obj != null) {
            try {
                Field intentField = msg.obj.getClass().getDeclaredField("intent");
                intentField.setAccessible(true);
                Intent intent = (Intent) intentField.get(msg.obj);
                if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                    Map<String, String> args = new HashMap<>(1);
                    args.put("url", intent.getDataString());
                    DataTrack.getInstance().customEvent("", "amug_application_start", args);
                    Log.d("HCallBack", args.toString());
                }
            } catch (Exception e) {
            }
        }
    }
}
