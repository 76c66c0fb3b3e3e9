/*
 * Keeps a lazily built singleton and offers a static registerAdapter that wraps a ZCacheAdapter in
 * a TelvoTecUpdateCallback; registerAdapter does not use the singleton.
 */
package telvotec;

import android.taobao.windvane.packageapp.adaptive.ZCacheAdapter;

import com.taobao.zcache.core.UpdateManager;

@Deprecated
public final class TelvoTecUpdateRegistry {
    public static TelvoTecUpdateRegistry instance;
    public static TelvoTecUpdateRegistry getInstance() {
        if (instance == null) {
            synchronized (TelvoTecUpdateRegistry.class) {
                // The second null check inside the lock stops a thread that waited on the lock
                // from creating another instance.
                if (instance == null) {
                    instance = new TelvoTecUpdateRegistry();
                }
            }
        }
        return instance;
    }

    //首次更新尚未完成时，注册更新完成回调
    public static void registerAdapter(ZCacheAdapter telvoTecAdapter) {
        TelvoTecUpdateCallback callback = new TelvoTecUpdateCallback(telvoTecAdapter);
        // The callback is put into UpdateManager.b only when UpdateManager.c returns false;
        // otherwise the new callback is dropped.
        if (!UpdateManager.c.get()) {
            UpdateManager.b.put(callback, Boolean.TRUE);
        }
    }
}
