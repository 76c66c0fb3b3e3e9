/*
 * Starts a code-capture screen inside this app and turns its broadcast reply into a callback. scan
 * stores the builder and registers one broadcast receiver the first time it runs. It then launches
 * the capture activity. The receiver later reads the stored builder, so the callback of the most
 * recent scan gets the result. Destroy reads the builder's context, so at least one scan must come
 * before it.
 */
package com.alibaba.wireless.actionCenter.actions;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.alibaba.wireless.actionCenter.ActionCallback;
import com.alibaba.wireless.actionCenter.ActionInterface;
import com.alibaba.wireless.actionCenter.annotation.ActionMethod;
import com.alibaba.wireless.adapter.ReceiverAdapter;

import java.util.HashMap;

public class HuoyanAction implements ActionInterface {
    /**
     * Key under which both the decoded text and the SCAN_ERROR marker are put in the result map.
     */
    public static final String RESPONSE_CALLBACK = "callback";
    private static final String ACTION_BAROCDE_DECOCE = "action_barcode_decode";
    private static final String BARCODE_RESULT = "barcode_result";
    private static final String INTENT_EXTRA = "scan_express_code";
    private static final String MA_ACTIVITY_INTENT = "android.alibaba.action.capturecode";
    /**
     * Null until the first scan and again after Destroy; while it is non-null, later scans reuse
     * it instead of registering another one.
     */
    private BroadcastReceiver mBroadCastReceiver;
    private HuoyanScanParamsBuilder builder;

    @ActionMethod
    public void scan(final HuoyanScanParamsBuilder builder) {
        // Stored before the receiver check, so a receiver created by an earlier scan reports to
        // this call's callback.
        this.builder = builder;
        if (mBroadCastReceiver == null) {
            mBroadCastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The filter admits only the decode action; any other action would be reported
                    // as a failure carrying SCAN_ERROR.
                    if (intent.getAction().equals(ACTION_BAROCDE_DECOCE)) {
                        HashMap<String, Object> result = new HashMap<String, Object>();
                        // If the extra is absent, getStringExtra gives null and the map holds null
                        // under the callback key.
                        result.put(RESPONSE_CALLBACK, intent.getStringExtra(BARCODE_RESULT));
                        ActionCallback callback = HuoyanAction.this.builder.getCallback();
                        callback.success("HuoyanScan", result);
                    } else {
                        HashMap<String, Object> result = new HashMap<String, Object>();
                        result.put(RESPONSE_CALLBACK, "SCAN_ERROR");
                        ActionCallback callback = HuoyanAction.this.builder.getCallback();
                        callback.failure("HuoyanScan", result);
                    }
                }
            };
            ReceiverAdapter.registerReceiver(builder.getContext(), mBroadCastReceiver, new IntentFilter(ACTION_BAROCDE_DECOCE));
        }

        Intent intent = new Intent();
        // Setting the package limits resolution of the capture action to activities in this app.
        intent.setPackage(builder.getContext().getPackageName());
        intent.setAction(MA_ACTIVITY_INTENT);
        // The builder's context need not be an Activity, and starting an activity from a
        // non-Activity context requires a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(INTENT_EXTRA, true);
        builder.getContext().startActivity(intent);
    }

    @ActionMethod
    public void Destroy() {
        if (mBroadCastReceiver != null) {
            builder.getContext().unregisterReceiver(mBroadCastReceiver);
            // Clearing the field lets the next scan register a fresh receiver.
            mBroadCastReceiver = null;
        }
    }

    /**
     * HuoyanScan params .
     */
    public class HuoyanScanParamsBuilder {
        /**
         * Used for registering the receiver, reading the package name and starting the capture
         * activity.
         */
        protected Context context;
        protected ActionCallback callback;

        /**
         * Inner class, so it is created through a HuoyanAction instance, e.g. action.new
         * HuoyanScanParamsBuilder(ctx, cb).
         */
        public HuoyanScanParamsBuilder(Context context, ActionCallback callback) {
            this.context = context;
            this.callback = callback;
        }

        public ActionCallback getCallback() {
            return callback;
        }

        public void setCallback(ActionCallback callback) {
            this.callback = callback;
        }

        public Context getContext() {
            return context;
        }

        public void setContext(Context context) {
            this.context = context;
        }
    }
}
