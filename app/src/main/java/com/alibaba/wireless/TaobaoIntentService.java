/*
 * Turns push-service callbacks into broadcasts that carry the ACTION action and are limited to
 * this app's package, so in-app receivers can react. Receivers tell events apart by the "command"
 * extra: "onMessage", "registered" or "unregistered". onMessage forwards a non-empty body together
 * with its channel. The registration callbacks send only the command. Errors are only logged.
 */
package com.alibaba.wireless;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.wireless.core.util.Log;
import com.taobao.agoo.TaobaoBaseIntentService;

public class TaobaoIntentService extends TaobaoBaseIntentService {

    private static final String TAG = "TaobaoIntentService";
    /**
     * Every broadcast this service sends uses this action, so receivers must filter on it.
     */
    public static final String ACTION = "com.alibaba.wireless.intent.action.AGOO";

    @Override
    protected void onError(Context context, String errorId) {
        Log.d(TAG, "onError()[" + errorId + "]");
    }

    @Override
    protected void onMessage(Context context, Intent intent) {
        // The payload arrives in the "body" extra and its origin in "message_source". Either extra
        // may be absent, which gives null.
        String message = intent.getStringExtra("body");
        String channel = intent.getStringExtra("message_source");
        Log.d(TAG, "onMessage():[" + message + "]Channel:" + channel);
        // An empty or missing body is dropped without a broadcast. A null channel is still
        // forwarded as a null extra.
        if (!TextUtils.isEmpty(message)){
	        Intent broadcastIntent = new Intent(ACTION);
	        // setPackage limits delivery to receivers inside this app.
	        broadcastIntent.setPackage(context.getPackageName());
	        broadcastIntent.putExtra("command", "onMessage");
	        broadcastIntent.putExtra("message", message);
	        broadcastIntent.putExtra("channel", channel);
	        context.sendBroadcast(broadcastIntent);
        }
    }

    @Override
    protected void onRegistered(Context context, String registration) {
        Log.d(TAG, "onRegistered()[" + registration + "]");
        // The registration value is only logged; it is not added to the broadcast.
        Intent broadcastIntent = new Intent(ACTION);
        broadcastIntent.setPackage(context.getPackageName());
        broadcastIntent.putExtra("command", "registered");
        broadcastIntent.setPackage(context.getPackageName());
        context.sendBroadcast(broadcastIntent);
    }

    @Override
    protected void onUnregistered(Context context, String registrationId) {
        Log.d(TAG, "onUnregistered()[" + registrationId + "]");
        
        Intent broadcastIntent = new Intent(ACTION);
        broadcastIntent.putExtra("command", "unregistered");
        broadcastIntent.setPackage(context.getPackageName());
        context.sendBroadcast(broadcastIntent);
    }
}
