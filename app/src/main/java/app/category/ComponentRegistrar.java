/*
 * Registers the two category banner suppliers with ComponentRegister and a FoldEventHandler for
 * the "AM_pinlei_card_close_click" event, at most once per process unless a surgeon key takes
 * over. Each step checks its own InstrumentAPI key and, when that key is supported, runs
 * surgeon$dispatch in place of the built-in work.
 */
package app.category;

import app.dinamic.FoldEventHandler;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.register.ComponentRegister;
import com.taobao.android.dinamic.exception.DinamicException;

public final class ComponentRegistrar {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Set before any registration runs, so every later call to registerComponents returns at once,
     * even if a step below fails.
     */
    public static boolean registered;

    public static void registerComponents() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[0]);
        } else if (!registered) {
            registered = true;
            if (!InstrumentAPI.support($surgeonFlag, "4")) {
                BannerSupplier bannerSupplier = new BannerSupplier();
                if (InstrumentAPI.support($surgeonFlag, "5")) {
                    $surgeonFlag.surgeon$dispatch("5", new Object[]{"category_banner", bannerSupplier});
                } else {
                    ComponentRegister.register("category_banner", bannerSupplier);
                }
                BannerTwoSupplier bannerTwoSupplier = new BannerTwoSupplier();
                if (InstrumentAPI.support($surgeonFlag, "5")) {
                    $surgeonFlag.surgeon$dispatch("5", new Object[]{"category_banner_two", bannerTwoSupplier});
                } else {
                    ComponentRegister.register("category_banner_two", bannerTwoSupplier);
                }
            } else {
                $surgeonFlag.surgeon$dispatch("4", new Object[0]);
            }
            // Key "3" has no built-in work, so nothing happens here when it is unsupported.
            if (InstrumentAPI.support($surgeonFlag, "3")) {
                $surgeonFlag.surgeon$dispatch("3", new Object[0]);
            }
            if (!InstrumentAPI.support($surgeonFlag, "2")) {
                try {
                    // A DinamicException raised here is only printed, so the banner registrations
                    // above stay in place.
                    com.taobao.android.dinamic.d.g("AM_pinlei_card_close_click", new FoldEventHandler());
                } catch (DinamicException e2) {
                    e2.printStackTrace();
                }
            } else {
                $surgeonFlag.surgeon$dispatch("2", new Object[0]);
            }
        }
    }
}
