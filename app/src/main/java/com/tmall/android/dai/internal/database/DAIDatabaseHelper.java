/*
 * Sets up the DAI tables: onCreate builds the user-track and data-channel cache tables through
 * their DAOs, and onUpgrade drops both, rebuilds them and stores the new version. Failures are
 * caught, logged and sent to Analytics under LocalStorage/initDataDB with code 207 instead of
 * being thrown.
 */
package com.tmall.android.dai.internal.database;

import android.content.Context;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.mrt.utils.LogUtil;
import com.tmall.android.dai.internal.datachannel.DataChannelCacheDao;
import com.tmall.android.dai.internal.usertrack.UserTrackDao;
import com.tmall.android.dai.internal.util.Analytics;

public class DAIDatabaseHelper extends SQLiteOpenHelper {

    private static final String TAG = "DAIDatabaseHelper";

    static {
        Dog.watch(522, "com.tmall.android:dai");
    }

    /**
     * The context argument is unused; the implicit superclass constructor runs first and calls
     * onCreate or onUpgrade before this body.
     */
    public DAIDatabaseHelper(Context context) {}

    @Override
    public void onCreate(SQLiteDatabase db) {
        LogUtil.d(TAG, "onCreate, db=" + db);
        try {
            UserTrackDao.createTable(db, true);

            DataChannelCacheDao.createTable(db, true);

            // Reported only when both tables were created; an exception from either skips it.
            Analytics.commitSuccess("LocalStorage", "initDataDB");
        } catch (Exception e) {
            Analytics.commitFail("LocalStorage", "initDataDB",
                String.valueOf(207), e.getMessage());

            LogUtil.e(TAG, "Failed to create database tables", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.d(TAG, "onUpgrade, db=" + db + ", oldVersion=" + oldVersion + ", newVersion="
                       + newVersion);
        try {
            // Dropping before creating rebuilds both tables from scratch, so existing rows are
            // lost on upgrade.
            UserTrackDao.dropTable(db, true);

            DataChannelCacheDao.dropTable(db, true);

            // onCreate catches its own exceptions, so a table creation failure does not stop the
            // version from being saved below.
            onCreate(db);

            // have to set database version, otherwise create will be called every time
            setDatabaseVersion(newVersion);
        } catch (Exception e) {
            Analytics.commitFail("LocalStorage", "initDataDB",
                String.valueOf(207), e.getMessage());

            LogUtil.e(TAG, "Failed to change database tables", e);
        }
    }
}
