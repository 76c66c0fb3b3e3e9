/*
 * Plugin factory that builds a new PluginImpl from app.mibezo.event on every getPlugin call and
 * keeps no state.
 */
package app.plugin;

import com.alibaba.mibezo.plugin.IPlugin;
import com.alibaba.mibezo.plugin.IPluginFactory;

public final class PluginFactory implements IPluginFactory {
    @Override
    public final IPlugin getPlugin() {
        return new app.mibezo.event.PluginImpl();
    }
}
