/*
 * Reparses the watermark settings through WatermarkManager.parseOrangeConfig when the Orange
 * namespace "1688_watermark_white_config" updates; updates to other namespaces are ignored.
 */
package app.cart3;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.orderlistV2.util.WatermarkManager;
import com.taobao.orange.OConfigListener;
import com.taobao.tao.log.TLog;

import java.util.Map;

public final class WatermarkConfigListener implements OConfigListener {

    private static transient ISurgeon $surgeonFlag;

    public WatermarkConfigListener() {
    }

    @Override
    public final void onConfigUpdate(String str, Map<String, String> map) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, str, map});
        } else if ("1688_watermark_white_config".equals(str)) {
            // Any Throwable from parsing is logged through TLog and swallowed, so the update
            // callback does not throw.
            try {
                WatermarkManager.parseOrangeConfig();
            } catch (Throwable throwable) {
                TLog.logi("orderList", "WatermarkManager", "onConfigUpdate error: " + throwable.getMessage());
            }
        }
    }
}
