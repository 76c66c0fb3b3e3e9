/*
 * Works as a pass-through activity. On creation it registers the ShortVideoHandler WindVane plugin
 * once per process, then opens the video picker. When the picker returns, it copies the cover,
 * video path, file URL, file id and duration extras into a new Intent, sets that as its own result
 * and finishes. A caller can limit recording length with a max_duration extra.
 */
package com.alibaba.wireless.video.publish.bridge;

import android.content.Intent;
import android.os.Bundle;
import android.taobao.windvane.jsbridge.WVPluginManager;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.video.publish.impl.TaopaiCenter;

public class VideoBridgeActivity extends AlibabaBaseLibActivity {
    
    private static final int REQUEST_CODE_PICK_VIDEO = 101;
    /**
     * Process-wide flag so the plugin is registered only by the first instance created; it is read
     * and written only in onCreate.
     */
    private static boolean sInit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(!sInit){
            WVPluginManager.registerPlugin("AliShortVideoUpload", ShortVideoHandler.class);
            sInit = true;
        }
        dispatchPickAction();
    }

    private void dispatchPickAction(){
        Intent intent = getIntent();
        if (intent == null) {
            TaopaiCenter.startVideoPick(this, REQUEST_CODE_PICK_VIDEO, false, true);
        } else {
            // A missing or zero max_duration uses the overload without a limit, which passes -1 so
            // no max_duration is added to the picker URL.
            int duration = intent.getIntExtra("max_duration", 0);
            if (duration != 0) {
                TaopaiCenter.startVideoPick(this, REQUEST_CODE_PICK_VIDEO, false, true, duration);
            } else {
                TaopaiCenter.startVideoPick(this, REQUEST_CODE_PICK_VIDEO, false, true);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == REQUEST_CODE_PICK_VIDEO && data != null){
            Intent intent = new Intent();
            intent.putExtra("coverImage", data.getStringExtra("coverImage"));
            intent.putExtra("videoURL", data.getStringExtra("videoURL"));
            intent.putExtra("fileURL", data.getStringExtra("fileURL"));
            intent.putExtra("fileId", data.getStringExtra("fileId"));
            intent.putExtra("duration", data.getIntExtra("duration", 0));
            intent.setPackage(getPackageName());
            // Passes the picker's own resultCode through; when data is null no result is set and
            // the activity just finishes.
            setResult(resultCode, intent);
        }
        finish();
    }
}
