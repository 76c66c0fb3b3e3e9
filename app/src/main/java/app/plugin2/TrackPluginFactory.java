/*
 * Plugin factory whose getPlugin builds a new UTTrackPlugin on every call, sharing no instance.
 */
package app.plugin2;

import com.alibaba.mibezo.plugin.IPlugin;
import com.alibaba.mibezo.plugin.IPluginFactory;

import tracking.UTTrackPlugin;

public final class TrackPluginFactory
        implements IPluginFactory
{
    @Override
    public final IPlugin getPlugin() {
        return new UTTrackPlugin();
    }
}
