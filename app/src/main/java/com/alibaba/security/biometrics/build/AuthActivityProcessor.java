/*
 * Launches an authentication activity and relays its outcome to the caller's AuthCallback.
 * doProcess parks the AuthContext in a static map under the activity class name, then starts the
 * activity with this instance's resultAction. The activity removes the context from the map and
 * broadcasts its results under that action. CallbackReceiver is registered on that action; it maps
 * the result type to onSuccess, onError or onMessage, and it unregisters itself once a success or
 * error arrives.
 */
package com.alibaba.security.biometrics.build;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.alibaba.security.biometrics.broadcast.BroadcastManager;
import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.util.LogUtil;

import java.util.concurrent.ConcurrentHashMap;

public class AuthActivityProcessor extends AuthHandler {
    /**
     * Shared by all processor instances. It is created on the first put and holds each context
     * only until the launched activity removes it.
     */
    private static ConcurrentHashMap<String, AuthContext> contextMap;
    protected String activityClassName;
    /**
     * Built from the class name plus the creation time in milliseconds, so instances of different
     * classes, or created in different milliseconds, listen on different actions.
     */
    protected String resultAction = this.getClass().getName() + "." + System.currentTimeMillis();
    protected CallbackReceiver resultReceiver;

    protected static void putAuthContext(String key, AuthContext ctx) {
        LogUtil.debug("AuthActivityProcessor", "[putAuthContext] start ... --key: " + key);
        if (contextMap == null) {
            contextMap = new ConcurrentHashMap<>();
        }
        // A second put under the same key replaces the earlier context, so only the latest launch
        // of a given activity class is handed over.
        contextMap.put(key, ctx);
        LogUtil.debug("AuthActivityProcessor", "[putAuthContext] ... end");
    }

    @Override
    protected boolean doProcess(AuthContext ctx) {
        LogUtil.debug("AuthActivityProcessor", "[doProcess] start ...");
        // The receiver is registered when none is active and released after a final result.
        if (this.resultReceiver == null) {
            this.resultReceiver = new CallbackReceiver();
            IntentFilter filter = new IntentFilter(this.resultAction);
            BroadcastManager.getInstance(ctx.getContext().getApplicationContext()).registerReceiver(this.resultReceiver, filter);
        }
        ctx.setActualProcessor(this);
        Intent intent = new Intent();
        intent.setClassName(ctx.getContext(), this.activityClassName);
        // A new task is required because the starting context may not be an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("K_PROCESSOR_NAME", this.resultAction);
        // The context is stored before startActivity, so it is already in the map when the
        // activity looks it up.
        putAuthContext(this.activityClassName, ctx);
        this.getContext().startActivity(intent);
        LogUtil.debug("AuthActivityProcessor", "[doProcess] ... end");
        // Always reports the request as handled.
        return true;
    }

    /**
     * Returns null when nothing was ever stored or the key is absent. The entry is gone
     * afterwards, so a second call with the same key also returns null.
     */
    public static AuthContext removeAuthContext(String key) {
        LogUtil.debug("AuthActivityProcessor", "[removeAuthContext] start ...");
        AuthContext ctx = null;
        if (contextMap != null) {
            ctx = contextMap.remove(key);
            LogUtil.debug("AuthActivityProcessor", "[removeAuthContext] ... end --ctx: " + ctx);
        } else {
            LogUtil.debug("AuthActivityProcessor", "[removeAuthContext] ... end");
        }
        return ctx;
    }

    public class CallbackReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (AuthActivityProcessor.this.context != null && AuthActivityProcessor.this.context.getAuthCallback() != null) {
                    if (intent.hasExtra("K_CALLBACK_RESULTDATA")) {
                        Bundle bundle = intent.getBundleExtra("K_CALLBACK_RESULTDATA");
                        int type = bundle.getInt("K_CALLBACK_TYPE", 1);
                        // Types 1 and 2 are final, so the receiver unregisters before the callback
                        // runs. Type 3 messages leave it registered for later results.
                        if (type == 1 || type == 2) {
                            BroadcastManager.getInstance(context.getApplicationContext()).unregisterReceiver(this);
                            // The field is cleared only if it still points to this receiver, so a
                            // newer receiver registered in the meantime is kept.
                            if (AuthActivityProcessor.this.resultReceiver == this) {
                                AuthActivityProcessor.this.resultReceiver = null;
                            }
                        }
                        if (type == 1) {
                            AuthActivityProcessor.this.context.getAuthCallback().onSuccess(AuthActivityProcessor.this.getContext(), bundle);
                        } else if (type == 2) {
                            // A missing error code is passed to onError as -1.
                            int code = bundle != null ? bundle.getInt("K_CALLBACK_ERRORCODE", -1) : -1;
                            AuthActivityProcessor.this.context.getAuthCallback().onError(AuthActivityProcessor.this.getContext(), code, bundle);
                        } else if (type == 3) {
                            String errMessage = bundle != null ? bundle.getString("K_CALLBACK_MESSAGE", (String)null) : null;
                            AuthActivityProcessor.this.context.getAuthCallback().onMessage(AuthActivityProcessor.this.getContext(), errMessage, bundle);
                        }
                    }
                }
            } catch (Throwable throwable) {
                LogUtil.error("AuthActivityProcessor", throwable);
            }

        }

        @Override
        protected void finalize() throws Throwable {
            if (AuthActivityProcessor.this.context != null && AuthActivityProcessor.this.context.getContext() != null) {
                BroadcastManager.getInstance(AuthActivityProcessor.this.context.getContext().getApplicationContext()).unregisterReceiver(this);
            }
            super.finalize();
        }
    }
}
