/*
 * Serves the video view's configuration and logging needs by forwarding them to platform services.
 * Config lookups go to OrangeConfig, and each log level goes to the matching AdapterForTLog
 * method. Each method first checks InstrumentAPI for its id, and if it is supported, passes the
 * call to $surgeonFlag and returns its result instead.
 */
package com.alibaba.wireless.video.player.video;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.adapter.ConfigAdapter;
import com.taobao.adapter.LogAdapter;
import com.taobao.orange.OrangeConfig;
import com.taobao.tlog.adapter.AdapterForTLog;

public class AliVideoViewAdapter implements ConfigAdapter, LogAdapter {

    private static transient ISurgeon $surgeonFlag;

    @Override
    public String getConfig(String groupName, String key, String defaultVal) {
        if(InstrumentAPI.support($surgeonFlag,"1")){
            return (String) $surgeonFlag.surgeon$dispatch("1",new Object[]{this,groupName, key, defaultVal});
        }
        // OrangeConfig receives defaultVal as its fallback, and whatever it returns for the group
        // and key is passed back as is.
        return OrangeConfig.getInstance().getConfig(groupName, key, defaultVal);
    }

    @Override
    public void onLogv(String tag, String msg) {
        if(InstrumentAPI.support($surgeonFlag,"2")){
            $surgeonFlag.surgeon$dispatch("2",new Object[]{this,tag, msg});
            return;
        }
        // Log levels map one to one: the verbose, debug, info, warn and error methods each call
        // the AdapterForTLog method of the same level, with tag and msg unchanged.
        AdapterForTLog.logv(tag, msg);

    }

    @Override
    public void onLogd(String tag, String msg) {
        if(InstrumentAPI.support($surgeonFlag,"3")){
            $surgeonFlag.surgeon$dispatch("3",new Object[]{this,tag, msg});
            return;
        }
        AdapterForTLog.logd(tag, msg);
    }

    @Override
    public void onLogi(String tag, String msg) {
        if(InstrumentAPI.support($surgeonFlag,"4")){
            $surgeonFlag.surgeon$dispatch("4",new Object[]{this,tag, msg});
            return;
        }
        AdapterForTLog.logi(tag, msg);
    }

    @Override
    public void onLogw(String tag, String msg) {
        if(InstrumentAPI.support($surgeonFlag,"5")){
            $surgeonFlag.surgeon$dispatch("5",new Object[]{this,tag, msg});
            return;
        }
        AdapterForTLog.logw(tag, msg);
    }

    @Override
    public void onLoge(String tag, String msg) {
        if(InstrumentAPI.support($surgeonFlag,"6")){
            $surgeonFlag.surgeon$dispatch("6",new Object[]{this,tag, msg});
            return;
        }
        AdapterForTLog.loge(tag, msg);
    }
}
