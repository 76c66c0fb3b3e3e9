/*
 * Handles the "distributeChangePic" template event. On the main thread it stores the picture
 * index, the template data and the Dinamic context in fields. If a DistributeActivity is on top,
 * it opens SharePhotoPickActivity with the share's picture URLs and registers a local receiver for
 * "ACTION_ADD_ARRAY". When a pick arrives, the receiver writes the first picked URI into that slot
 * of "imageUrls", re-binds the template, resets the index and unregisters. Because the state lives
 * in instance fields, a later event overwrites what an earlier one stored.
 */
package com.alibaba.wireless.privatedomain.distribute.event;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.container.lifecycle.ActivityLifecycleManager;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.photopicker.util.PhotoPickBroadcastManager;
import com.alibaba.wireless.privatedomain.distribute.DistributeActivity;
import com.alibaba.wireless.privatedomain.distribute.activity.SharePhotoPickActivity;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.taobao.android.dinamic.Dinamic;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.ArrayList;

public class MSDistributeChangePicEvent extends AbsDinamicEventHandler {

    static {
        Dog.watch(198, "com.alibaba.wireless:divine_private_domain");
    }

    /**
     * Set to -1 once a pick has been handled; any index outside the "imageUrls" range leaves the
     * data unchanged.
     */
    private int changePicIndex;
    private DinamicContext dinamicContext;
    private JSONObject originData;
    private PhotoPickedReceiver mReceiver;
    private DistributeActivity distributeActivity;

    @Override
    public void handleEvent(View view, String eventName, final Object data, final Object originData,
                            final Object dinamicContext) {
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // data must be a list whose first item is a numeric string, for example ["2"]
                    // gives 2; a failed cast or parse is caught, so no picker opens.
                    changePicIndex = Integer.parseInt((String) ((ArrayList) data).get(0));
                    MSDistributeChangePicEvent.this.dinamicContext = (DinamicContext) dinamicContext;
                    MSDistributeChangePicEvent.this.originData = (JSONObject) originData;
                    // Nothing happens unless DistributeActivity is the top activity.
                    Activity activity = ActivityLifecycleManager.peekTopActivity();
                    if (activity instanceof DistributeActivity) {
                        distributeActivity = (DistributeActivity) activity;
                        toPhotoPickActivity();
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    private void toPhotoPickActivity() {
        Intent intent = new Intent(distributeActivity, SharePhotoPickActivity.class);
        // With no picUrls, neither the picker nor the receiver is started.
        if (distributeActivity.getShareContext().picUrls != null) {
            // The cast needs picUrls to be an ArrayList at runtime; otherwise the exception is
            // caught in handleEvent.
            intent.putStringArrayListExtra("key_image_urls",
                    (ArrayList<String>) distributeActivity.getShareContext().picUrls);
            intent.putExtra("pick_mode", 3);
            intent.putExtra("max_count", 1);
            intent.putExtra("showType", "select_only");
            intent.putExtra("selected_count", 0);
            distributeActivity.startActivity(intent);
            UTLog.pageButtonClick("ShareTemplate_MainPic_ReplacePic");
            // One receiver object is reused across events.
            if (mReceiver == null) {
                mReceiver = new PhotoPickedReceiver();
            }
            IntentFilter filter = new IntentFilter();
            filter.addAction("ACTION_ADD_ARRAY");
            LocalBroadcastManager.getInstance(distributeActivity).registerReceiver(mReceiver, filter);
        }
    }

    private class PhotoPickedReceiver extends PhotoPickBroadcastManager.PhotoPickedReceiver {

        static {
            Dog.watch(198, "com.alibaba.wireless:divine_private_domain");
        }

        @Override
        public void onPickedImageArray(ArrayList<String> imageUris, boolean isLast) {
            // An empty or null result is ignored, and the receiver stays registered for a later
            // broadcast.
            if (imageUris == null || imageUris.size() == 0) return;
            if (originData != null) {
                JSONArray urls = originData.getJSONArray("imageUrls");
                // With three URLs, index 2 replaces the last one; index 3 skips the replacement
                // but still resets the index and unregisters below.
                if (urls != null && changePicIndex >= 0 && changePicIndex < urls.size()) {
                    urls.set(changePicIndex, imageUris.get(0));
                    Dinamic.bindData(dinamicContext.getRootView(), originData, dinamicContext);
                }
                changePicIndex = -1;
                LocalBroadcastManager.getInstance(distributeActivity).unregisterReceiver(mReceiver);
            }
        }
    }
}
