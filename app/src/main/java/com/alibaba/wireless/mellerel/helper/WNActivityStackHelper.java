/*
 * Keeps a static list of WNBaseActivity instances, oldest first, capped at two entries. push
 * appends an activity that is not already present; when that brings the list to three, it finishes
 * and removes the oldest. pop removes an activity when it goes away.
 */
package com.alibaba.wireless.mellerel.helper;

import com.alibaba.wireless.mellerel.activity.WNBaseActivity;

import java.util.Iterator;
import java.util.LinkedList;

public class WNActivityStackHelper {

    private static final int HOME_SIZE_LIMIT = 2;

    private static LinkedList<WNBaseActivity> sActivityStack;

    static {
        sActivityStack = new LinkedList<>();
    }

    private WNActivityStackHelper() {
    }

    public static void push(WNBaseActivity activity) {
        if (activity == null) {
            return;
        }

        boolean isExisted = false;
        // Duplicates are found with equals, so pushing the same activity twice leaves the list
        // unchanged.
        for (WNBaseActivity theActivity : sActivityStack) {
            if (activity.equals(theActivity)) {
                isExisted = true;
                break;
            }
        }
        if (!isExisted) {
            sActivityStack.add(activity);
            // With a limit of 2, a third push brings the size to 3. The entry at index 0 is then
            // finished, leaving the two newest.
            if (sActivityStack.size() > HOME_SIZE_LIMIT) {
                finishActivity(sActivityStack.get(0));
            }
        }
    }

    public static void pop(WNBaseActivity activity) {
        if (activity == null) {
            return;
        }

        Iterator<WNBaseActivity> iterator = sActivityStack.iterator();
        while (iterator.hasNext()) {
            WNBaseActivity theActivity = iterator.next();
            if (theActivity.equals(activity)) {
                iterator.remove();
                break;
            }
        }
    }

    private static void finishActivity(WNBaseActivity activity) {
        if (activity == null) {
            return;
        }
        // finish is skipped for an activity that is already finishing or destroyed, but the
        // activity is removed from the list in both branches.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.finish();
            sActivityStack.remove(activity);
        } else {
            sActivityStack.remove(activity);
        }
    }

}
