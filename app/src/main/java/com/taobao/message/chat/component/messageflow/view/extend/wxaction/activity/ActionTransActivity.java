/*
 * Trampoline activity that launches the Intent passed in the "target_intent" extra for a result,
 * then sends that result out as an "action_callback" broadcast carrying "callback_data" and
 * "callback_code", and finishes. Before starting the target, onCreate strips URI-grant flags and
 * checks isLaunchable. If the extra is missing, is not an Intent, or is not launchable, the
 * activity finishes at once and sends no broadcast.
 */
package com.taobao.message.chat.component.messageflow.view.extend.wxaction.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.Window;

import com.alibaba.wireless.adapter.IntentPackageAdapter;

/**
 * Action转发Activity
 * 用来打开外部Activity，并把它的回调结果以广播发出
 *
 */

public class ActionTransActivity extends Activity{

    public static final int REQUSET = 1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for any other request code are not broadcast, but finish() below still closes
        // the activity.
        if(requestCode == REQUSET){
            Intent intent = new Intent("action_callback");
            intent.putExtra("callback_data", data);
            intent.putExtra("callback_code", resultCode);
            IntentPackageAdapter.sendBroadcast(this, intent);
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        Bundle bundle = getIntent().getExtras();
        Object targetIntent = bundle.get("target_intent");
        if(targetIntent!=null && targetIntent instanceof Intent){
            Intent target = (Intent) targetIntent;
            // Clears the four URI permission grant flags, so the forwarded intent carries no read,
            // write, persistable or prefix URI grant from this app.
            target.setFlags(target.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
            if (isLaunchable(target)) {
                startActivityForResult(target, REQUSET);
                return;
            }

        }
        finish();
    }

    private boolean isLaunchable(Intent target) {
        ResolveInfo info = getPackageManager().resolveActivity(target, 0);
        if (info == null || info.activityInfo == null) {
            return false;
        }
        ActivityInfo activityInfo = info.activityInfo;
        // A target in another package is accepted whether or not it is exported; one in this app's
        // own package must be exported.
        return !getPackageName().equals(activityInfo.packageName) || activityInfo.exported;
    }
}
