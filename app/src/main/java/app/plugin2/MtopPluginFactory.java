/*
 * Plugin factory whose getPlugin builds a new MtopPlugin on every call, sharing no instance.
 */
package app.plugin2;

import com.alibaba.mibezo.plugin.IPlugin;
import com.alibaba.mibezo.plugin.IPluginFactory;

import app.mtop2.MtopPlugin;

public final class MtopPluginFactory
        implements IPluginFactory
{
    @Override
    public final IPlugin getPlugin() {
        return new MtopPlugin();
    }
}
