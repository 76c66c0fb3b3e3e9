/*
 * Refreshes ConfigMapper's data-key alias table whenever OrangeConfig reports an update for the
 * namespace ConfigMapper registered it on.
 */
package app.config;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

public final class DataKeyConfigListener implements OConfigListener {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final void onConfigUpdate(String str, Map<String, String> map) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, str, map});
            return;
        }
        // The callback's arguments are ignored and the whole namespace is reread, then merged with
        // putAll. Changed keys are overwritten, new ones added, and keys removed remotely stay in
        // the table; a null result leaves the table as it was.
        Map<String, String> configs = OrangeConfig.getInstance().getConfigs("spacex_datakeyname_mapping_to_orange");
        if (configs != null) {
            ConfigMapper.dataKeyMappings.putAll(configs);
        }
    }
}
