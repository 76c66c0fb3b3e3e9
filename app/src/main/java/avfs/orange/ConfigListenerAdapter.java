/*
 * Adapts an AVFS config listener to the Orange listener interface, forwarding each update's
 * namespace and dropping the isFromCache flag.
 */
package avfs.orange;

import com.taobao.alivfssdk.monitor.config.AVFSConfigListener;
import com.taobao.orange.OrangeConfigListenerV1;

public final class ConfigListenerAdapter implements OrangeConfigListenerV1 {
    public final AVFSConfigListener listener;

    public ConfigListenerAdapter(AVFSConfigListener listener) {
        this.listener = listener;
    }

    @Override
    public void onConfigUpdate(String namespace, boolean isFromCache) {
        listener.onConfigUpdate(namespace);
    }
}
