/*
 * Plugin factory whose getPlugin builds a new AlphaPlugin on every call, sharing no instance.
 */
package app.plugin2;

import com.alibaba.mibezo.plugin.IPlugin;
import com.alibaba.mibezo.plugin.IPluginFactory;

import plugin.storage.AlphaPlugin;

public final class StoragePluginFactory
        implements IPluginFactory
{
    @Override
    public final IPlugin getPlugin() {
        return new AlphaPlugin();
    }
}
