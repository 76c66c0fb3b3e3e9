/*
 * Registers an application-wide ComponentCallbacks2 listener that shrinks the ViewCache2
 * singleton's cache when the system reports memory pressure. ViewCache2's constructor calls
 * registerCallbacks, so each constructed cache adds one listener.
 */
package home.viewcache;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import androidx.annotation.RequiresApi;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.AppUtil;

public final class ComponentWatcher {
    private static transient ISurgeon $surgeonFlag;

    public static final class CallbackListener implements ComponentCallbacks2 {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public final void onConfigurationChanged(Configuration configuration) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                // Without the dispatch path, configuration changes are ignored.
                surgeon.surgeon$dispatch("2", new Object[]{this, configuration});
            }
        }

        @Override
        @RequiresApi(api = 17)
        public final void onTrimMemory(int i) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, new Integer(i)});
                return;
            }
            // Levels 5 and 10 are the running-moderate and running-low trim levels; at either one,
            // the cache is trimmed to a total weight of 100.
            if (i == 5 || i == 10) {
                ViewCache2.getInstance().trimCache();
            }
            // Level 15, running-critical, empties the cache entirely; other levels, such as
            // UI-hidden or background, leave it as it is.
            if (i == 15) {
                ViewCache2.getInstance().evictAll();
            }
        }

        @Override
        public final void onLowMemory() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                surgeon.surgeon$dispatch("3", new Object[]{this});
            }
        }
    }

    public ComponentWatcher() {
    }

    public final void registerCallbacks() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
        } else {
            // AppUtil.getApplication() must already return the application when the first
            // ViewCache2 is built.
            AppUtil.getApplication().registerComponentCallbacks(new CallbackListener());
        }
    }
}
