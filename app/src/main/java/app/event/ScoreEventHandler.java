/*
 * Handles a template event by running the parent's handling, then jumping to the market-score
 * flow. That flow uses a JSON config read from the configuration service under a fixed group and
 * key. Unless the flag object supports key 1, both steps run on every event.
 */
package app.event;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.util.MarketJumpUtils;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

public final class ScoreEventHandler extends AbsDinamicEventHandler {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final void handleEvent(View view, String str, Object obj, Object obj2, Object obj3) {
        ISurgeon surgeon = $surgeonFlag;
        if (surgeon != null) {
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, view, str, obj, obj2, obj3});
                return;
            }
        }
        super.handleEvent(view, str, obj, obj2, obj3);
        // The config value is cast to JSONObject without a type check. The view supplies only the
        // Context for the jump.
        MarketJumpUtils.jumpByScoreParam(view.getContext(), (JSONObject) SpacexServiceSupport.instance().getData("com.alibaba.mobile.common.configcenter.AndroidPluginList", "android_market_score"));
    }
}
