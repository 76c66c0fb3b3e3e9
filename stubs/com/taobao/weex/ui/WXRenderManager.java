// Stand-in for the Weex SDK class com.taobao.weex.ui.WXRenderManager: the native side's registry of the components of
// each live instance, by instance id and component ref. Components register as they are made and leave on destroy.
package com.taobao.weex.ui;

import com.taobao.weex.ui.component.WXComponent;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WXRenderManager {
    private final Map<String, Map<String, WXComponent>> components = new ConcurrentHashMap<>();

    public void registerComponent(String instanceId, String ref, WXComponent component) {
        if (instanceId == null || ref == null || component == null) return;
        Map<String, WXComponent> m = components.get(instanceId);
        if (m == null) {
            m = new ConcurrentHashMap<>();
            components.put(instanceId, m);
        }
        m.put(ref, component);
    }

    public void unregisterComponent(String instanceId, String ref) {
        if (instanceId == null || ref == null) return;
        Map<String, WXComponent> m = components.get(instanceId);
        if (m != null) m.remove(ref);
    }

    /** The component with the ref in the instance, or null when none is registered. */
    public WXComponent getWXComponent(String instanceId, String ref) {
        if (instanceId == null || ref == null) return null;
        Map<String, WXComponent> m = components.get(instanceId);
        return m == null ? null : m.get(ref);
    }

    /** Forgets all components of an instance (when it is destroyed). */
    public void removeRenderStatement(String instanceId) {
        if (instanceId != null) components.remove(instanceId);
    }
}
