package com.alibaba.wireless.msg.extra;

import android.app.Notification;
import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import me.leolin.shortcutbadger.ShortcutBadger;
import com.alibaba.wireless.sharelibrary.wwbundle.IWW;

import service.ServiceLocator;

/**
 * Thin wrapper over ShortcutBadger for setting or clearing the launcher icon badge.
 */
public class ShortcutManage {

    private static ShortcutManage instance;
    private transient static ISurgeon $surgeonFlag;

    public static ShortcutManage getInstance() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (ShortcutManage) $surgeonFlag.surgeon$dispatch("2", new Object[0]);
        }
        // Double-checked locking creates at most one instance; the unlocked read skips the lock
        // once it exists.
        if (instance == null) {
            synchronized (ShortcutManage.class) {
                if (instance == null) {
                    instance = new ShortcutManage();
                }
            }
        }
        return instance;
    }

    /**
     * Badge number taken from the IWW service, or 0 when that service is absent.
     */
    public static int getUnreadCount() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (Integer) $surgeonFlag.surgeon$dispatch("1", new Object[0]);
        }
        IWW iWW = ServiceLocator.getInstance().getService(IWW.class);
        if (iWW != null) {
            int redPoint = iWW.getNoRedPointNum();
            // When both counts are zero this returns 1 rather than 0, so the badge is not cleared;
            // otherwise the no-red-point count is returned even when it is zero and the red-point
            // count is not.
            if (redPoint == 0 && iWW.getRedPointNum() == 0) {
                return 1;
            } else {
                return redPoint;
            }
        }
        return 0;
    }

    public void apply(Context context, int count) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, context, Integer.valueOf(count)});
            return;
        }
        ShortcutBadger.applyCount(context, count);
    }

    public void applyNotification(Context context, Notification notification, int count) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, context, notification, Integer.valueOf(count)});
            return;
        }
        ShortcutBadger.applyNotification(context, notification, count);
    }

    public void remove(Context context) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, context});
            return;
        }
        // Clearing the badge is the same as applying a count of zero.
        apply(context, 0);
    }
}
