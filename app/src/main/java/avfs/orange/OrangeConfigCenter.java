/*
 * Serves AVFS configuration from the Orange config center: reads return a namespace's map, and
 * registration wraps the AVFS listener in one adapter, then subscribes it to each namespace
 * through a fresh stub.
 */
package avfs.orange;

import com.taobao.alivfssdk.monitor.config.AVFSConfigListener;
import com.taobao.alivfssdk.monitor.config.IAVFSConfigCenter;
import com.taobao.orange.ConfigCenter;
import com.taobao.orange.aidl.OrangeConfigListenerStub;
import com.taobao.orange.b_2;

import java.util.Map;

public final class OrangeConfigCenter implements IAVFSConfigCenter {
    @Override
    public Map<String, String> getConfigs(String namespace) {
        if (!b_2.b) {
            return null;
        }
        return ConfigCenter.p.i(namespace);
    }

    @Override
    public void registerListener(String[] namespaces, AVFSConfigListener configListener) {
        ConfigListenerAdapter adapter = new ConfigListenerAdapter(configListener);
        // A null or empty namespace array registers nothing.
        if (namespaces == null || namespaces.length == 0) {
            return;
        }
        for (String ns : namespaces) {
            // All stubs share one adapter, so updates for every namespace reach the same AVFS
            // listener.
            OrangeConfigListenerStub stub = new OrangeConfigListenerStub(adapter);
            ConfigCenter.p.q(ns, stub, true);
        }
    }
}
