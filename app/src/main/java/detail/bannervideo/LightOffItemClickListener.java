/*
 * Click handler that reports a fixed page position to a light-off pager listener, unless the
 * instrumentation hook takes the click under id "1".
 */
package detail.bannervideo;

import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail_ng.lightoffv2.adapter.LightOffPagerAdapterV2;

public final class LightOffItemClickListener implements View.OnClickListener {
    private static transient ISurgeon $surgeonFlag;

    public final LightOffPagerAdapterV2.OnLightOffItemClickListener listener;
    public final int position;


    public LightOffItemClickListener(LightOffPagerAdapterV2.OnLightOffItemClickListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, v});
            return;
        }
        // There is no null check, so the listener must be set. The clicked view itself is not
        // passed on.
        listener.onItemClick(position);
    }
}
