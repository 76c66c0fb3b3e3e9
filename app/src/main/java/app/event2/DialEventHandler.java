/*
 * A Dinamic event handler that opens the phone dialer, using the first entry of the event's
 * parameter list as the number.
 */
package app.event2;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.ArrayList;

public final class DialEventHandler extends AbsDinamicEventHandler {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public void handleEvent(View view, String eventName, Object params, Object extra, Object bindings) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, view, eventName, params, extra, bindings});
            return;
        }
        super.handleEvent(view, eventName, params, extra, bindings);
        // The base handler always runs first. Parameters that are not an ArrayList, or an empty
        // list, then end the event without dialing.
        if (!(params instanceof ArrayList)) {
            return;
        }
        ArrayList<String> paramList = (ArrayList<String>) params;
        if (paramList.size() == 0) {
            return;
        }
        String phoneNumber = paramList.get(0);
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // Example: params ["12345"] gives the data tel:12345. ACTION_DIAL only fills in the dialer
        // and does not place the call. NEW_TASK is needed because the activity is started from the
        // application context.
        intent.setData(Uri.parse("tel:" + phoneNumber));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        IntentPackageAdapter.startActivity(AppUtil.getApplication(), intent);
    }
}
