/*
 * Name-to-factory table behind the plugin manager: registerPlugin stores a factory under a name,
 * and getPlugin asks that factory for a plugin on every lookup.
 */
package app.plugin3;

import android.text.TextUtils;

import com.alibaba.mibezo.plugin.IPlugin;
import com.alibaba.mibezo.plugin.IPluginFactory;
import com.alibaba.mibezo.plugin.IPluginRegister;

import java.util.HashMap;

public final class PluginRegistry implements IPluginRegister {

    public static volatile PluginRegistry instance = null;

    /**
     * A plain HashMap, in which a later registration under the same name replaces the earlier
     * factory.
     */
    public final HashMap pluginFactories = new HashMap();

    public PluginRegistry() {

    }

    @Override
    public final IPlugin getPlugin(String name) {
        if (TextUtils.isEmpty(name)) {
            // Empty names and unknown names both give null.
            return null;
        }
        IPluginFactory factory = (IPluginFactory) pluginFactories.get(name);
        if (factory == null) {
            return null;
        }
        return factory.getPlugin();
    }

    @Override
    public final void registerPlugin(String name, IPluginFactory factory) {
        if (TextUtils.isEmpty(name) || factory == null) {
            return;
        }
        pluginFactories.put(name, factory);
    }

}
