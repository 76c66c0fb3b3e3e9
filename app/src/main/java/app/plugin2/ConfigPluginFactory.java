/*
 * Plugin factory whose getPlugin builds a new GammaPlugin on every call, sharing no instance.
 */
package app.plugin2;

import com.alibaba.mibezo.plugin.IPlugin;
import com.alibaba.mibezo.plugin.IPluginFactory;

import gamma.GammaPlugin;

public final class ConfigPluginFactory
        implements IPluginFactory
{
    @Override
    public final IPlugin getPlugin() {
        return new GammaPlugin();
    }
}
