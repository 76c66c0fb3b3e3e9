package searchtrace;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.wireless.util.ApplicationHolder;

/** When the shop-scan guide of the search input page shows. */
public final class ShopScanPolicy {

    private ShopScanPolicy() {
    }

    /** The guide shows once per install: the first ask answers true and is remembered. */
    public static final class Gate {
        private static final String PREFS = "search_shop_scan_guide";
        private static final String KEY_SHOWN = "shown";

        private Gate() {
        }

        public static synchronized boolean isEnabled() {
            Application app = ApplicationHolder.getApplication();
            if (app == null) {
                return false;
            }
            SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            if (prefs.getBoolean(KEY_SHOWN, false)) {
                return false;
            }
            prefs.edit().putBoolean(KEY_SHOWN, true).apply();
            return true;
        }
    }
}
