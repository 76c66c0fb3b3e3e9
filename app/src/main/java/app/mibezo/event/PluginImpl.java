/*
 * Event plugin with bridge scope whose onDestroy unregisters each handler stored as a value in its
 * map from the EventCenter2 singleton, then empties the map.
 */
package app.mibezo.event;

import app.event3.EventCenter2;

import com.alibaba.mibezo.event.IEventHandler;
import com.alibaba.mibezo.plugin.IPlugin;
import com.alibaba.mibezo.plugin.PluginScope;

import java.util.Collection;
import java.util.HashMap;

public final class PluginImpl implements IPlugin {

    public final HashMap handlers = new HashMap();

    public PluginImpl() {
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
        for (IEventHandler handler : (Collection<IEventHandler>) handlers.values()) {
            // Double-checked lazy creation guarantees the singleton exists before any handler is
            // unregistered.
            if (EventCenter2.instance == null) {
                synchronized (EventCenter2.class) {
                    if (EventCenter2.instance == null) {
                        EventCenter2.instance = new EventCenter2();
                    }
                }
            }
            EventCenter2.instance.unregisterEventHandler(handler);
        }
        // Clearing after the loop means a second onDestroy finds nothing left to unregister.
        handlers.clear();
    }

    @Override
    public PluginScope getPluginScope() {
        return PluginScope.PLUGIN_SCOPE_BRIDGE;
    }

    @Override
    public String getPluginName() {
        return "Event";
    }
}
