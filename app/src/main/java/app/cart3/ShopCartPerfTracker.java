/*
 * Collects shopping-cart page timings and cache flags as strings in one shared, insertion-ordered
 * map and reports them once as a custom tracking event. The record methods only add entries.
 * recordInteractiveTime, which PageChangeListener reaches after registerPageListener installs it,
 * copies the map, adds a device level, sends the event, clears the map and sets reported so that
 * later calls do nothing. Every method first asks InstrumentAPI whether the hook field supports
 * its key; if it does, the call goes to surgeon$dispatch instead of the local body.
 */
package app.cart3;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.ut.DataTrack;
import com.taobao.application.common.a_2;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ShopCartPerfTracker {

    @NotNull
    public static final ShopCartPerfTracker INSTANCE = new ShopCartPerfTracker();
    private static transient ISurgeon $surgeonFlag;

    /**
     * Shared by all record methods. LinkedHashMap keeps entries in the order they were first
     * recorded, and that is the order they are copied into the report. Recording the same key
     * again replaces its value without moving it.
     */
    @NotNull
    public static final LinkedHashMap<String, String> timings = new LinkedHashMap<>();
    /**
     * Set by PageChangeListener on the first state-0 event, so the init time is recorded once.
     */
    public static boolean pageReady = false;
    /**
     * Once true, recordInteractiveTime returns without reporting; nothing in this class sets it
     * back to false.
     */
    public static volatile boolean reported = false;

    public static final void recordInteractiveTime(long j) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{INSTANCE, Long.valueOf(j)});
        } else if (reported) {
        } else {
            // The report is built from a fresh copy because timings is cleared right after the
            // event is sent. Entries with null values are left out.
            Map<String, String> map = new LinkedHashMap<>();
            timings.put("onPageInterActiveTime", String.valueOf(j));
            for (String str : timings.keySet()) {
                String str2 = timings.get(str);
                if (str2 != null) {
                    map.put(str, str2);
                }
            }
            ISurgeon iSurgeon2 = $surgeonFlag;
            int intValue;
            if (InstrumentAPI.support(iSurgeon2, "7")) {
                intValue = ((Integer) iSurgeon2.surgeon$dispatch("7", new Object[]{INSTANCE})).intValue();
            } else {
                // The level comes from the stored deviceLevel value. When that value is missing
                // (-1), e.a() is called and -1 is still reported as the level.
                intValue = a_2.e().getInt("deviceLevel", -1);
                if (intValue == -1) {
                    com.ali.alihadeviceevaluator.e.a();
                    intValue = -1;
                }
            }
            map.put("level", String.valueOf(intValue));
            DataTrack.getInstance().customEvent("cartPage", "cartOptimize", map);
            // After this, timings recorded later stay in the map but are not sent by this method
            // while reported stays true.
            timings.clear();
            reported = true;
        }
    }

    public static final void recordPageInitTime(long j) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{INSTANCE, Long.valueOf(j)});
        } else {
            timings.put("onPageInitTime", String.valueOf(j));
        }
    }

    /**
     * Stores the hit flag as "true" or "false". cacheFailList is added only when str is non-empty,
     * so a null or empty str leaves any earlier entry in place. The hook receives the flag before
     * the string.
     */
    public final void recordCacheHit(@Nullable String str, boolean z) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, Boolean.valueOf(z), str});
            return;
        }
        LinkedHashMap<String, String> linkedHashMap = timings;
        linkedHashMap.put("hitCache", "" + z);
        if (!TextUtils.isEmpty(str)) {
            linkedHashMap.put("cacheFailList", "" + str);
        }
    }

    public final void recordCacheRenderStart(long j) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, Long.valueOf(j)});
        } else {
            timings.put("onStartCacheRenderTime", String.valueOf(j));
        }
    }

    public final void recordFragmentCreateTime(long j) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, Long.valueOf(j)});
        } else {
            timings.put("onMainFragmentCreateTime", String.valueOf(j));
        }
    }

    /**
     * Records sync as the string "false"; no method here records true for that key.
     */
    public final void recordNotSynced() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            iSurgeon.surgeon$dispatch("10", new Object[]{this, Boolean.FALSE});
        } else {
            timings.put("sync", String.valueOf(false));
        }
    }

    public final void recordTouchTime(long j) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, Long.valueOf(j)});
        } else {
            timings.put("onTouchTime", String.valueOf(j));
        }
    }

    /**
     * Each call creates and adds a new PageChangeListener instance.
     */
    public final void registerPageListener() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{this});
        } else {
            com.taobao.application.common.impl.ApmImpl.instance().addPageListener(new PageChangeListener());
        }
    }
}
