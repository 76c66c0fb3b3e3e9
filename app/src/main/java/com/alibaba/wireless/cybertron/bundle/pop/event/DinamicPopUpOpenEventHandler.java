/*
 * Handles a Dinamic view event by opening a pop-up activity. The first entry of a list argument
 * becomes the pageUrl extra of an Intent with a fixed action, restricted to this app's package and
 * started from the application context.
 */
package com.alibaba.wireless.cybertron.bundle.pop.event;

import android.content.Intent;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.List;

public class DinamicPopUpOpenEventHandler extends AbsDinamicEventHandler {
    @Override
    public void handleEvent(View view, String module, Object data, Object org, Object dinamicContext) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, view, module, data, org, dinamicContext});
            return;
        }
        super.handleEvent(view, module, data, org, dinamicContext);
        // Data that is not a List, or an empty list, does nothing. Extra entries are ignored, and
        // the first entry is read as a String.
        if (data instanceof List) {
            List<String> params = (List<String>)data;
            if (params.size() < 1) {
                return;
            }
            String url = params.get(0);
            Intent intent = new Intent("com.alibaba.android.cybertron.popup.activity");
            intent.putExtra("pageUrl", url);
            intent.setPackage(AppUtil.getPackageName());
            // NEW_TASK is required because the activity is started from the Application context
            // rather than from an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            IntentPackageAdapter.startActivity(AppUtil.getApplication(), intent);
        }
    }
	private static transient ISurgeon $surgeonFlag;
}
