/*
 * Acts as a relay Activity. It takes a target Intent from its own extras and starts it for a
 * result. It then rebroadcasts that result as an action_callback broadcast limited to this app's
 * package, and finishes.
 */
package com.alibaba.mobileim.extra.action;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

/** 
 * 第三方API调用Activity的中转Activity. <br>用于获取第三方Activity的反馈结果<br>
 */
public class ActionTransActivity extends Activity {

    public static final int REQUSET = 1;
    /** 
     * 启动Activity
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Launchers must put an Intent under target_intent; any other value is ignored and nothing
        // is started.
        Object targetObject = getIntent().getExtras().get("target_intent");
        if (null != targetObject && targetObject instanceof Intent) {
            Intent targetIntent = (Intent) targetObject;
            // Clears the URI-grant flags from the forwarded Intent so the started Activity is not
            // handed this app's URI permissions.
            targetIntent.removeFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
            startActivityForResult(targetIntent, REQUSET);
        }
    }

    /** 
     * 获取Activity返回的结果，并且通过BroadCast转播出去，供其他Activity使用
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        
        // Only results for REQUSET are broadcast, but finish() runs for every request code, so the
        // relay always closes.
        if (requestCode == REQUSET) {
            //通过BroadCast将结果回传出去
            Intent mIntent = new Intent("action_callback");
            // Limits delivery to receivers inside this app's own package.
            mIntent.setPackage(getPackageName());
            mIntent.putExtra("callback_data", data);
            mIntent.putExtra("callback_code", resultCode);
            sendBroadcast(mIntent);
        }
        finish();
    }
}
