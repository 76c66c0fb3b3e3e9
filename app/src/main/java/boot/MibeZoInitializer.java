package boot;

import android.app.Application;
import android.taobao.windvane.jsbridge.WVPluginManager;

import com.alibaba.wireless.container.adapter.h5adapter.MibeZoPlugin;

/**
 * Registers the MibeZo bridge plugin once per process; later calls return without registering
 * again.
 */
public final class MibeZoInitializer {
    public static boolean registered;

    public static void init(Application app){
        // The flag is not synchronized, so concurrent first calls could both register.
        if(registered){
            return;
        }
        registered = true;
        WVPluginManager.registerPlugin("MibeZo", MibeZoPlugin.class);
    }
}
