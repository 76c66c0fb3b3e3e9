// Stand-in for the real-person verification SDK (com.alibaba.security.rp) class RPSDK: its set-up and the listener told the
// verification's outcome. Face verification is not here, so any verification reported through it is not passed (AUDIT_NOT).
package com.alibaba.security.rp;

import android.content.Context;
import android.util.Log;

public class RPSDK {
    private static final String TAG = "RPSDK";
    private static Context context;
    private static RPSDKEnv env = RPSDKEnv.RPSDKEnv_ONLINE;
    private static RPCompletedListener completedListener;

    /** The server environments of the SDK. */
    public enum RPSDKEnv {
        RPSDKEnv_ONLINE,
        RPSDKEnv_PRE,
        RPSDKEnv_DAILY
    }

    /** Outcomes of a verification. */
    public enum AUDIT {
        AUDIT_NOT,
        AUDIT_IN_AUDIT,
        AUDIT_PASS,
        AUDIT_FAIL,
        AUDIT_EXCEPTION
    }

    /** Told the outcome of a verification. */
    public interface RPCompletedListener {
        void onAuditResult(AUDIT audit);
    }

    public static void initialize(RPSDKEnv rpsdkEnv, Context ctx) {
        env = rpsdkEnv;
        setContext(ctx);
        Log.i(TAG, "initialize " + rpsdkEnv);
    }

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    public static RPSDKEnv getEnv() {
        return env;
    }

    public static RPCompletedListener getRPCompletedListener() {
        return completedListener;
    }

    public static void setRPCompletedListener(RPCompletedListener listener) {
        completedListener = listener;
    }
}
