/*
 * Base for configuration readers that load one named configuration from an IAVFSConfigCenter and
 * hand it to a subclass. Construction schedules a background task that applies the current values
 * once and then registers for updates. Every update rereads the whole named configuration through
 * fetchConfigs and passes a copy to applyConfig. Subclasses supply the name and the parsing.
 */
package avfs.monitor.config;

import android.os.AsyncTask;

import com.alibaba.android.split.core.internal.y_2;
import com.taobao.alivfssdk.monitor.config.AVFSConfigListener;
import com.taobao.alivfssdk.monitor.config.IAVFSConfigCenter;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseConfigCenter implements AVFSConfigListener {
    public final IAVFSConfigCenter configCenter;

    public BaseConfigCenter(IAVFSConfigCenter iAVFSConfigCenter) {
        this.configCenter = iAVFSConfigCenter;
        // The name is read here, inside the constructor, before subclass fields are assigned, so
        // getConfigName must not depend on them.
        final String configName = getConfigName();
        // AsyncTask.execute runs the runnable on its serial executor, so the first apply happens
        // off the caller's thread and the constructor does not wait for it.
        AsyncTask.execute(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                BaseConfigCenter baseConfigCenter = BaseConfigCenter.this;
                try {
                    // The current config is applied here as an update would be, so a failure is
                    // logged and the listener is still registered. Later updates come through it.
                    baseConfigCenter.onConfigUpdate(configName);
                    IAVFSConfigCenter iAVFSConfigCenter2 = baseConfigCenter.configCenter;
                    // With a null center, onConfigUpdate has already applied an empty map and no
                    // listener is registered.
                    if (iAVFSConfigCenter2 != null) {
                        iAVFSConfigCenter2.registerListener(new String[]{configName}, baseConfigCenter);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public abstract void applyConfig(HashMap hashMap);

    public abstract String getConfigName();

    /**
     * Returns a fresh copy, which is empty when there is no center or it has no configs for the
     * name. So applyConfig never sees null and may change the map freely.
     */
    public final HashMap fetchConfigs() {
        IAVFSConfigCenter iAVFSConfigCenter = this.configCenter;
        Map configs = iAVFSConfigCenter == null ? null : iAVFSConfigCenter.getConfigs(getConfigName());
        return configs == null ? new HashMap() : new HashMap(configs);
    }

    @Override // com.taobao.alivfssdk.monitor.config.AVFSConfigListener
    public final void onConfigUpdate(String str) {
        try {
            applyConfig(fetchConfigs());
        } catch (Exception e) {
            y_2.c("AVFSMonitorConfigOrangeCenter", e);
        }
    }
}
