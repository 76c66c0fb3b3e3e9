/*
 * Bridges a config interface and a log interface to concrete backends. getConfig passes its three
 * strings, in order, to the OrangeConfig singleton and returns its answer. Each of the five log
 * levels (verbose, debug, info, warn, error) goes to the matching AdapterForTLog method with the
 * same tag and message. Before forwarding, every method asks InstrumentAPI whether $surgeonFlag
 * handles its key; if so, the dispatch runs in place of the forward. The class holds no instance
 * state, so calls need no particular order.
 */
package app.media3;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.adapter.ConfigAdapter;
import com.taobao.adapter.LogAdapter;
import com.taobao.orange.OrangeConfig;
import com.taobao.tlog.adapter.AdapterForTLog;

public final class TLogConfigAdapter implements ConfigAdapter, LogAdapter {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final String getConfig(String str, String str2, String str3) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            // On interception the dispatch result is cast to String and returned in place of the
            // OrangeConfig lookup.
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, str, str2, str3});
        }
        return OrangeConfig.getInstance().getConfig(str, str2, str3);
    }

    @Override
    public final void onLogd(String str, String str2) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, str, str2});
        } else {
            AdapterForTLog.logd(str, str2);
        }
    }

    @Override
    public final void onLoge(String str, String str2) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, str, str2});
        } else {
            AdapterForTLog.loge(str, str2);
        }
    }

    @Override
    public final void onLogi(String str, String str2) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, str, str2});
        } else {
            AdapterForTLog.logi(str, str2);
        }
    }

    @Override
    public final void onLogv(String str, String str2) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, str, str2});
        } else {
            AdapterForTLog.logv(str, str2);
        }
    }

    @Override
    public final void onLogw(String str, String str2) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, str, str2});
        } else {
            AdapterForTLog.logw(str, str2);
        }
    }
}
