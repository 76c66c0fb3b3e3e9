/*
 * Opens the phone dialer for a number taken from the first element of the event's list argument;
 * because the intent uses ACTION_DIAL, the number is only pre-filled, not called.
 */
package com.alibaba.wireless.workbench.event;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.ArrayList;

public class CallEventHandler extends AbsDinamicEventHandler {
    @Override
    public void handleEvent(View view, String s, Object o, Object o2, Object o3) {
        super.handleEvent(view, s, o, o2, o3);
        if(o instanceof ArrayList) {
            ArrayList pos = (ArrayList) o;
            // An empty list has no number to dial, so the handler returns without starting
            // anything.
            if(pos.size() == 0) {
                return;
            }

            String phone = (String) pos.get(0);
            Intent i = new Intent(Intent.ACTION_DIAL);
            i.setData(Uri.parse("tel:"+phone));
            // The launch goes through the application context, and Android requires this flag for
            // activity starts from a non-activity context.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            IntentPackageAdapter.startActivity(AppUtil.getApplication(), i);
        }
    }
}
