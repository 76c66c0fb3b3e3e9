/*
 * Re-reads the walle_config entry of the ODCP_walle_config Orange namespace on the DAI Jarvis
 * executor. When that string differs from the one the given BasicConfigManager holds, it writes
 * the new string into the manager by reflection. It then parses the string and pushes the UT event
 * ids, blacklist and whitelist settings into SdkContext. It finally notifies DAI of the update, or
 * marks the notification as pending, depending on the manager's private flags and on MRT
 * availability.
 */
package com.alibaba.wireless.dai.instrumentation;

import android.text.TextUtils;

import com.alibaba.wireless.util.OrangeConfigWrapper;
import com.alibaba.wireless.util.ReflectUtil;
import com.taobao.mrt.MRT;
import com.tmall.android.dai.DAI;
import com.tmall.android.dai.internal.SdkContext;
import com.tmall.android.dai.internal.config.BasicConfigManager;
import com.tmall.android.dai.internal.config.Config;
import com.tmall.android.dai.internal.util.DAITaskExecutor;
import com.tmall.android.dai.internal.util.JsonUtil;

public class BasicConfigInstrumentationManager {

    public static void onBasicConfigUpdate(final BasicConfigManager configManager){
        // All work runs on the executor, so the caller returns before the config is read or
        // applied.
        DAITaskExecutor.getInstance().getJarvisExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String configStr = OrangeConfigWrapper.getInstance().getConfig("ODCP_walle_config", "walle_config", "");
                String currentConfig = (String) ReflectUtil.getField(BasicConfigManager.class,configManager,"configStr");
                // TextUtils.equals treats two nulls as equal, so an unchanged config skips parsing
                // and every SdkContext update.
                if(!TextUtils.equals(configStr,currentConfig)){
                    // The string is stored before it is parsed. A string that fails to parse
                    // therefore compares equal on the next call and is not parsed again until the
                    // config changes.
                    ReflectUtil.setField(BasicConfigManager.class,configManager,"configStr",configStr);
                    Config config = JsonUtil.fromJson(configStr, Config.class);
                    if(config==null)
                        return;
                    SdkContext.getInstance().setUtMonitorEventIds(config.utEventIds);
                    SdkContext.getInstance().setUtDBBlacklist(config.utDbBlacklist);
                    SdkContext.getInstance().setUtDBConfig(config.ut2201WhiteArg1s,config.utArgsWhiteKeys);
                    Boolean arriveListenerCalled = (Boolean) ReflectUtil.getField(BasicConfigManager.class,configManager,"arriveListenerCalled");
                    // Boolean.FALSE.equals is false for null, so a flag that reads back as null
                    // skips the notification as if it were already sent.
                    if(Boolean.FALSE.equals(arriveListenerCalled)){
                        if(MRT.isAvailable()){
                            // The flag is set before DAI.onBasicConfigUpdate, so a later changed
                            // config reaching this point does not notify again.
                            ReflectUtil.setField(BasicConfigManager.class,configManager,"arriveListenerCalled",true);
                            DAI.onBasicConfigUpdate();
                        }else{
                            // arriveListenerCalled stays false here, so the next changed config
                            // that arrives while MRT is available will still notify.
                            ReflectUtil.setField(BasicConfigManager.class,configManager,"arriveListenerPendingCall",true);
                        }
                    }

                }


            }
        });
    }

}
