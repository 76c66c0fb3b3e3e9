/*
 * Turns a share event into a JSON message and opens the share flow from the current activity on
 * the UI thread. The first parameter is not read. The second is an optional url, the third the
 * content, and an optional fourth the title.
 */
package com.alipay.android.msp.drivers.stores.store.events;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.msp.drivers.actions.EventAction;
import com.alipay.android.msp.drivers.stores.store.LocalEventStore;
import com.alipay.android.msp.framework.taskscheduler.TaskHelper;
import com.alipay.android.msp.plugin.manager.PhoneCashierMspEngine;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-phonecashier")
public class ShareStore extends LocalEventStore {
    public ShareStore(int bizId) {
        super(bizId);
    }

    @Override
    public String onMspAction(EventAction sender, EventAction.MspEvent event) {
        String[] shareParams = event.getActionParamsArray();
        // Fewer than three parameters returns null and shares nothing.
        if (shareParams == null || shareParams.length < 3) {
            return null;
        }
        final JSONObject msgClientJSON = new JSONObject();
        String url = shareParams[1];
        // An empty url, like an empty title below, is left out of the JSON rather than stored as
        // an empty value.
        if (!TextUtils.isEmpty(url)) {
            msgClientJSON.put("url", url);
        }
        msgClientJSON.put("content", shareParams[2]);

        if (shareParams.length >= 4) {
            String shareTitle = shareParams[3];
            if (!TextUtils.isEmpty(shareTitle)) {
                msgClientJSON.put("title", shareTitle);
            }
        }
        // With no UI client, presenter or activity, nothing is shared, but an empty string is
        // still returned.
        if (mMspUIClient != null && mMspUIClient.getCurrentPresenter() != null) {
            final Activity activity = mMspUIClient.getCurrentPresenter()
                    .getActivity();
            if (activity != null) {
                // The share call is posted to the UI thread, with the JSON and activity captured
                // as finals for the runnable.
                TaskHelper.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        PhoneCashierMspEngine.getMspJump().share(activity, msgClientJSON);
                    }
                });
            }
        }
        return "";
    }
}
