/*
 * Factory handed to the plugin manager under the name AliDrawer that builds a fresh
 * AliDrawerPlugin on each getPlugin call, unless the static hook supports id "1" and answers
 * instead.
 */
package app.popup;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.mibezo.plugin.IPlugin;
import com.alibaba.mibezo.plugin.IPluginFactory;
import com.alibaba.wireless.cybertron.dialog.AliDrawerPlugin;

public final class DrawerPluginFactory implements IPluginFactory {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final IPlugin getPlugin() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (IPlugin)surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return new AliDrawerPlugin();
    }
}
