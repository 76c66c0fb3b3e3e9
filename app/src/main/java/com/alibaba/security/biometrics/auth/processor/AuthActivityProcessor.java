/*
 * Launches an authentication activity and receives its result back as a broadcast. doProcess
 * registers an AuthBroadCastReceiver on a per-instance action name and parks the AuthContext in a
 * static map keyed by the activity class name. It then starts the activity with that action in
 * K_PROCESSOR_NAME, and the activity removes the context from the map when created. The receiver
 * maps the returned K_CALLBACK_TYPE onto the processor's auth callback and unregisters itself
 * after a success or error.
 */
package com.alibaba.security.biometrics.auth.processor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.AuthProcessor;
import com.alibaba.security.biometrics.broadcast.BroadcastManager;
import com.alibaba.security.biometrics.util.LogUtil;

import java.util.concurrent.ConcurrentHashMap;

public class AuthActivityProcessor extends AuthProcessor {
    /**
     * Class name plus construction time in milliseconds; a processor built at millisecond 5000
     * gets "<class name>.5000". Both the receiver's filter and the activity's result intent use
     * it.
     */
    protected String actionName;
    protected AuthBroadCastReceiver receiver;
    /**
     * Used both as the launch target and as the map key, so AuthActivity.onCreate finds the
     * context only when this equals the launched activity's class name.
     */
    protected String activityClassName;

    /**
     * Shared by all processors and created lazily on the first put. Keys are activity class names,
     * so each class has one pending context, and a second put under the same key replaces the
     * first.
     */
    private static ConcurrentHashMap<String, AuthContext> contextMap;

    public AuthActivityProcessor() {
        actionName = this.getClass().getName() + "." + System.currentTimeMillis();
    }

    protected static void putAuthContext(String key, AuthContext context) {
        LogUtil.debug("AuthActivityProcessor", "[putAuthContext] start ..."
                + " --" + "key: " + key);

        if (contextMap == null) {
            contextMap = new ConcurrentHashMap<String, AuthContext>();
        }
        contextMap.put(key, context);

        LogUtil.debug("AuthActivityProcessor", "[putAuthContext] ... end");
    }

    @Override
    protected boolean doProcess(AuthContext context) {
        LogUtil.debug("AuthActivityProcessor", "[doProcess] start ...");

        // The receiver is registered when none is pending and released once a success or error arrives.
        if (receiver == null) {
            receiver = new AuthBroadCastReceiver();
            IntentFilter itentFilter = new IntentFilter(actionName);
            BroadcastManager.getInstance(context.getContext().getApplicationContext()).registerReceiver(receiver, itentFilter);
        }

        // The processor is recorded on the context before the activity starts.
        context.setActualProcessor(this);
        Intent intent = new Intent();
        intent.setClassName(context.getContext(), activityClassName);
        // A new-task flag is required when the starting context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("K_PROCESSOR_NAME", actionName);
        // The context is stored before startActivity, so it is already in the map when the
        // activity's onCreate removes it.
        putAuthContext(activityClassName, context);
        getContext().startActivity(intent);

        LogUtil.debug("AuthActivityProcessor", "[doProcess] ... end");
        return true;
    }

    /** The context left under key, kept there (a page before the keyed one reads it); null when none. */
    public static AuthContext getAuthContext(String key) {
        return contextMap == null ? null : contextMap.get(key);
    }

    /**
     * Returns the stored context and drops it from the map; null when the map was never created or
     * the key is absent.
     */
    public static AuthContext removeAuthContext(String key) {
        LogUtil.debug("AuthActivityProcessor", "[removeAuthContext] start ...");

        ConcurrentHashMap<String, AuthContext> map = contextMap;
        if (map != null) {
            AuthContext ctx = map.remove(key);
            LogUtil.debug("AuthActivityProcessor", "[removeAuthContext] ... end"
                    + " --" + "ctx: " + ctx);
            return ctx;
        }

        LogUtil.debug("AuthActivityProcessor", "[removeAuthContext] ... end");
        return null;
    }

    /**
     * Reads the enclosing processor's authContext and getContext, so callbacks go to whichever
     * context that processor holds when the broadcast arrives.
     */
    public class AuthBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (authContext != null && authContext.getAuthCallback() != null
                        && intent.hasExtra("K_CALLBACK_RESULTDATA")) {

                    Bundle callbackResultData = intent.getBundleExtra("K_CALLBACK_RESULTDATA");
                    // A missing K_CALLBACK_TYPE defaults to 1, so such a bundle is treated as a
                    // success.
                    int cbType = callbackResultData.getInt("K_CALLBACK_TYPE", 1);
                    // Only types 1 and 2 unregister; types 3, 4 and 5 leave the receiver
                    // registered so later broadcasts still arrive.
                    if (cbType == 1 || cbType == 2) {
                        BroadcastManager.getInstance(context.getApplicationContext()).unregisterReceiver(this);
                        // The field is cleared only if it still points at this receiver, so the
                        // next doProcess registers a fresh one.
                        if (receiver == this) {
                            receiver = null;
                        }
                    }

                    if (cbType == 1) {
                        authContext.getAuthCallback().onSuccess(getContext(), callbackResultData);
                    } else if (cbType == 2) {
                        // Stays -1 when the bundle carries no K_CALLBACK_ERRORCODE.
                        int errorCode = -1;
                        if (callbackResultData != null) {
                            errorCode = callbackResultData.getInt("K_CALLBACK_ERRORCODE", -1);
                        }
                        authContext.getAuthCallback().onError(getContext(), errorCode, callbackResultData);
                    } else if (cbType == 3) {
                        String msg = null;
                        if (callbackResultData != null) {
                            msg = callbackResultData.getString("K_CALLBACK_MESSAGE", null);
                        }
                        authContext.getAuthCallback().onMessage(getContext(), msg, callbackResultData);
                    } else if (cbType == 4) {
                        // 类型4不做处理
                    } else if (cbType == 5) {
                        if (callbackResultData != null) {
                            // A missing isSuccessful reads as false.
                            String videoPath = callbackResultData.getString("filepath");
                            boolean isSuccessful = callbackResultData.getBoolean("isSuccessful");
                            authContext.getAuthCallback().onRecordVideo(getContext(), videoPath, isSuccessful);
                        }
                    }
                }
            } catch (Throwable e) {
                // Exceptions from the callbacks are logged here rather than thrown back into the
                // broadcast dispatch.
                LogUtil.error("AuthActivityProcessor", e);
            }
        }

        @Override
        protected void finalize() throws Throwable {
            // Unregistering also happens here when the receiver is garbage collected without
            // having received a success or error result.
            if ((authContext != null) && (authContext.getContext() != null)) {
                BroadcastManager.getInstance(authContext.getContext().getApplicationContext()).unregisterReceiver(this);
            }
            super.finalize();
        }

    }

}
