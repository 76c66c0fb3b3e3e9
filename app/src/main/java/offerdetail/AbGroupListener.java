/*
 * Forwards AB-group data changes for one biz group to an OfferDetailInterceptor, which recomputes
 * its make2 flag from them; the interceptor's constructor creates and registers this listener
 * right after applying the group's current data.
 */
package offerdetail;

import com.alibaba.fastjson.JSON;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.nav.util.NLog;
import com.alibaba.wireless.spacex.SpacexBizGroupListener;

/**
 * 监听AB组的Listener
 */
public final class AbGroupListener implements SpacexBizGroupListener {
    private static transient ISurgeon $surgeonFlag;

    public final String bizName;
    public final OfferDetailInterceptor interceptor;

    public AbGroupListener(OfferDetailInterceptor interceptor, String bizName) {
        this.interceptor = interceptor;
        this.bizName = bizName;
    }

    @Override
    public void onDataChange(JSON data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, data});
            return;
        }
        // Logs the change tagged with bizName, then hands the raw data on; applyAbConfig ignores
        // data that is not a JSONObject.
        NLog.dumpTime("b", "onDataChange " + bizName);
        interceptor.applyAbConfig(data);
    }
}
