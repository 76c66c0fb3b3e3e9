/*
 * Decides whether the home tab should show its bubble, using a fatigue interval kept in shared
 * preferences. The constructor or updateParameters sets the bubble switch, the dacu flag, the
 * interval and the current tab position, and checkDiff reports whether new values differ from the
 * held ones. toShowMroBubble reads those fields, asks shouldDisplayFatigueReminder to check and
 * renew the stored timestamp, and then signals either through a sticky EventBus event or through
 * V10HomeTabIconManager.
 */
package com.alibaba.wireless.home.v10.util;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import storage.CacheStore;

import com.alibaba.wireless.home.event.MroNewBBubbleEvent;
import com.alibaba.wireless.home.newb.NewBConfigManager;
import com.alibaba.wireless.home.v10.tab.V10HomeTabIconManager;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;

public class MroFatigueManager {

    /**
     * Preference key under which the last display time, from System.currentTimeMillis, is stored.
     */
    protected static String key = "Home_Mro_LastDisplayTime";

    static SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

    private boolean gypTabShowBubble;

    private boolean isDacu;

    /**
     * Fatigue interval; -1 turns the reminder off. It is compared directly with the elapsed
     * milliseconds.
     */
    private long day;

    private int currentPosition;

    public MroFatigueManager(boolean gypTabShowBubble, boolean isDacu, long day, int currentPosition) {
        this.gypTabShowBubble = gypTabShowBubble;
        this.isDacu = isDacu;
        this.day = day;
        this.currentPosition = currentPosition;
    }

    /**
     * Removes any earlier sticky bubble event before posting a new one, so late subscribers get
     * only the latest.
     */
    private void refreshTabBubble() {
        EventBus.getDefault().removeStickyEvent(MroNewBBubbleEvent.class);
        EventBus.getDefault().postSticky(new MroNewBBubbleEvent());
    }

    /**
     * Returns true as soon as any argument differs from the held field. It returns false only when
     * all four match.
     */
    public boolean checkDiff(boolean gypTabShow, boolean dacu, long day, int position) {
        if (gypTabShowBubble != gypTabShow) {
            return true;
        }
        if (isDacu != dacu) {
            return true;
        }
        if (this.day != day) {
            return true;
        }
        if (currentPosition == position) {
            return false;
        }
        return true;
    }

    /**
     * Returns default_value when the key is absent, without reading it.
     */
    public long getSpLong(android.content.SharedPreferences sp, @NonNull String key, long default_value) {
        if (sp.contains(key)) {
            return sp.getLong(key, default_value);
        }
        return default_value;
    }

    public void putSpLong(android.content.SharedPreferences sp, @NonNull String key, @NonNull long l) {
        android.content.SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, l);
        editor.apply();
    }

    /**
     * Returns true and writes the current time whenever the reminder is due, so each true result
     * restarts the interval.
     */
    public boolean shouldDisplayFatigueReminder() {
        long timestamp = getSpLong(storage.CacheStore.getPreferences(), key, 0L);
        long now = System.currentTimeMillis();
        // A stored 0 means no earlier display. The first call records now and shows the reminder.
        if (timestamp == 0) {
            putSpLong(storage.CacheStore.getPreferences(), key, now);
            return true;
        } else {
            long diffDay = now - timestamp;
            try {
                // With day -1 the reminder never shows again after the first time.
                if (day == -1) {
                    return false;
                }
                // Example: with day 1000, a timestamp stored 999 ms ago returns false, and one
                // stored 1000 ms ago returns true.
                if (!(diffDay >= day)) {
                    return false;
                }
                putSpLong(storage.CacheStore.getPreferences(), key, now);
                return true;
            } catch (Exception be) {
            }
        }
        return false;
    }

    public void toShowMroBubble() {
        // Bubble off, dacu active or tab position 2 all clear the ready flag without consulting or
        // updating the fatigue timestamp.
        if (!gypTabShowBubble || isDacu || currentPosition == 2) {
            V10HomeTabIconManager.getInstance().setReady(false);
        } else {
            if (!shouldDisplayFatigueReminder()) {
                return;
            }
            if (NewBConfigManager.INSTANCE.useNewBPage()) {
                refreshTabBubble();
            } else {
                V10HomeTabIconManager.getInstance().setReady(true);
                V10HomeTabIconManager.getInstance().postEvent();
            }
        }
    }

    public void updateParameters(boolean gypTabShowBubble, boolean isDacu, long day, int currentPosition) {
        this.gypTabShowBubble = gypTabShowBubble;
        this.isDacu = isDacu;
        this.day = day;
        this.currentPosition = currentPosition;
    }

}
