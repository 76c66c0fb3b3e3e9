/*
 * Stores the time of the last event under "event_time" in the shared FloatConfigPrefs object. It
 * then reports whether the configured number of days has passed since that time.
 */
package imagesearch.bitmap;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.AppUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.misc.ImageSearchConfig;

/**
 * 活动时间判断工具类
 */

public final class EventTimeGate {

    private static transient ISurgeon $surgeonFlag;

    @NotNull
    public static final EventTimeGate INSTANCE = new EventTimeGate();

    @Nullable
    public static final FloatConfigPrefs prefs;


    static {
        prefs = FloatConfigPrefs.HOLDER.getInstance(AppUtil.getApplication());
    }

    /**
     * 记录最后活动时间
     */
    public final void recordEventTime() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        long now = System.currentTimeMillis();
        if (INSTANCE.prefs != null) {
            INSTANCE.prefs.setLong("event_time", now);
        }
    }

    /**
     * 判断活动时间是否过期
     * @return 距上次记录的时间已达到配置的天数时返回true
     */
    public final boolean isEventExpired() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        // A missing prefs object or a time that was never recorded counts as time 0. The elapsed
        // value is then the whole current epoch time, which reports expired unless the interval is
        // longer than that.
        long lastTime;
        if (INSTANCE.prefs != null) {
            long savedTime = INSTANCE.prefs.getLong("event_time", 0L);
            lastTime = savedTime;
        }else {
            lastTime = 0;
        }

        long now = System.currentTimeMillis();

        // With a 3-day interval the threshold is 259,200,000 ms, so a time recorded 2 days ago
        // (172,800,000 ms) gives false. The 60L makes the rest of the product long-valued.
        if (now - lastTime >= (ImageSearchConfig.INSTANCE.getEventIntervalDays() * 24 * 60L * 60 * 1000)) {
            return true;
        }
        return false;
    }
}
