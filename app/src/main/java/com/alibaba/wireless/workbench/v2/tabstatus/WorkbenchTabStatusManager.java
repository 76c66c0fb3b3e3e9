/*
 * Stores the workbench tab positions in a private preferences file and works out, once per
 * process, which tab to open. Three ints are stored: the last saved tab, an earlier one, and a
 * "real" earlier one. handleTabStatus compares them, rotates the stored values and then caches its
 * result in mDefaultPosition. saveTabStatus updates that cache as well, but it writes only while
 * the user is logged in. Each write uses commit, so it runs on the calling thread.
 */
package com.alibaba.wireless.workbench.v2.tabstatus;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.util.AppUtil;

public class WorkbenchTabStatusManager {

    /**
     * Read when the class is first initialised, so the application object must already exist by
     * then.
     */
    private static final SharedPreferences sp = AppUtil.getApplication().getSharedPreferences("ali_workbench", Context.MODE_PRIVATE);

    private static final WorkbenchTabStatusManager instance = WorkbenchTabStatusManagerHolder.INSTANCE;

    private static final String PRE_TAB_LAST_POSITION = "pre_tab_last_position";
    private static final String REAL_TAB_LAST_LAST_POSITION = "real_tab_last_last_position";
    private static final String TAB_LAST_POSITION = "tab_last_position";
    private static final String HAS_NET = "has_net";

    /**
     * Integer.MIN_VALUE means not yet computed; the field is volatile so other threads see the
     * cached tab.
     */
    private volatile int mDefaultPosition = Integer.MIN_VALUE;

    private WorkbenchTabStatusManager() {

    }

    public static WorkbenchTabStatusManager getInstance() {
        return instance;
    }

    /**
     * Example: if the last tab is 2 and the real earlier tab is 2, it returns 2 and stores 2 as
     * the earlier tab. If the last tab is 1, the real earlier tab is 0 and the earlier tab is 3,
     * it stores 1 as the real earlier tab, saves 3 and returns 3. When no values are stored yet,
     * all three read 0.
     */
    public int handleTabStatus() {
        // Only a non-negative cache counts as computed, so a negative result is worked out again
        // on the next call.
        if (mDefaultPosition >= 0) {
            return mDefaultPosition;
        }
        int ret = 0;
        int lastPosition = getLastPosition();
        int lastLastPosition = getLastLastPosition();
        int realLastLastPosition = getRealLastLastPosition();
        Log.d("WorkbenchTabStatusManager", "lastLastPosition:" + lastLastPosition + "\trealLastLastPosition:" + realLastLastPosition + "\tlastPosition:" + lastPosition);
        if (lastPosition == realLastLastPosition) {
            ret = realLastLastPosition;
            saveLastLastTabStatus(lastPosition);
            // Skipped when the user is logged out, yet the result is still cached below.
            saveTabStatus(realLastLastPosition);
        } else {
            saveRealLastLastTabStatus(lastPosition);
            saveTabStatus(lastLastPosition);
            ret = lastLastPosition;
        }
        Log.d("WorkbenchTabStatusManager", "after 最终定位:" + mDefaultPosition + "\tlastLastPosition:" + lastLastPosition + "\trealLastLastPosition:" + realLastLastPosition + "\tlastPosition:" + lastPosition);
        lastLastPosition = getLastLastPosition();
        realLastLastPosition = getRealLastLastPosition();
        lastPosition = getLastPosition();
        Log.d("WorkbenchTabStatusManager", "lastLastPosition:" + lastLastPosition + "\trealLastLastPosition:" + realLastLastPosition + "\tlastPosition:" + lastPosition);
        mDefaultPosition = ret;
        return ret;
    }

    public int getLastPosition() {
        return sp.getInt(TAB_LAST_POSITION, 0);
    }

    public int getCurrentPosition() {
        // Returns 0 until a position has been computed or saved.
        return Math.max(mDefaultPosition, 0);
    }

    private int getLastLastPosition() {
        return sp.getInt(PRE_TAB_LAST_POSITION, 0);
    }

    private int getRealLastLastPosition() {
        return sp.getInt(REAL_TAB_LAST_LAST_POSITION, 0);
    }

    public boolean isSame() {
        int lastLastPosition = getLastLastPosition();
        int realLastLastPosition = getRealLastLastPosition();
        int lastPosition = getLastPosition();
        Log.d("WorkbenchTabStatusManager", "lastLastPosition:" + lastLastPosition + "\trealLastLastPosition:" + realLastLastPosition + "\tlastPosition:" + lastPosition);
        // Ignores the other two positions; they are only logged.
        return (realLastLastPosition < 0) ? true : false;
    }

    public void saveTabStatus(int location) {
        if (!AliMemberHelper.getService().isLogin()) {
            return;
        }
        mDefaultPosition = location;
        Editor editor = sp.edit();
        editor.putInt(TAB_LAST_POSITION, location);
        // Each logged-in save marks that a tab was stored, which getHasNetTab reports, with false
        // as the default.
        editor.putBoolean(HAS_NET, true);
        editor.commit();
    }

    public boolean getHasNetTab() {
        return sp.getBoolean(HAS_NET, false);
    }

    public void saveLastLastTabStatus(int location) {
        Editor editor = sp.edit();
        editor.putInt(PRE_TAB_LAST_POSITION, location);
        editor.commit();
    }

    public void saveRealLastLastTabStatus(int location) {
        Editor editor = sp.edit();
        editor.putInt(REAL_TAB_LAST_LAST_POSITION, location);
        editor.commit();
    }


    /**
     * The holder class creates the single instance when the outer class is initialised, since the
     * instance field reads it there.
     */
    private static class WorkbenchTabStatusManagerHolder {
        private final static WorkbenchTabStatusManager INSTANCE = new WorkbenchTabStatusManager();
    }
}
