/*
 * Throttled access to location and acceleration data. getLocation re-reads the newest 'location'
 * row of dc_raw at most once per location gap and otherwise returns the cached JSON. getAcce
 * restarts SensorTracker's one-shot sampling at most once per acceleration gap and returns
 * whatever sample is stored. A negative gap from VelsaRoSwitch turns either source off.
 */
package com.taobao.android.velsaro.sensor;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.velsaro.behavixswitch.VelsaRoSwitch;
import com.taobao.android.velsaro.node.NodeStoreHelper;
import com.taobao.android.velsaro.safe.VelsaRoMonitor;
import com.taobao.tao.log.TLog;
import com.tmall.android.dai.internal.database.SQLiteDatabase;

import org.tensorflow.contrib.tmall.sqlite.Cursor;

public class VelsaRoSensorManager {

    public static VelsaRoSensorManager instance = new VelsaRoSensorManager();
    public JSONObject currentLocation;
    /**
     * Times in milliseconds of the last refresh; starting at 0 makes the first call always
     * refresh.
     */
    private long lastUpdateLocationTime = 0;
    private long lastUpdateAcceTime = 0;

    private VelsaRoSensorManager() {
    }

    public static VelsaRoSensorManager getInstance() {
        return instance;
    }

    // 位置信息
    public JSONObject getLocation() {
        try {
            if (VelsaRoSwitch.MemorySwitch.getUpdateLocationGap() < 0) {
                return null;
            }
            long nowTime = System.currentTimeMillis();
            // For example, with a gap of 60000 and a last refresh 30 s ago, the cached object is
            // returned without a query.
            if ((nowTime - lastUpdateLocationTime) <= VelsaRoSwitch.MemorySwitch.getUpdateLocationGap()) {
                return currentLocation;
            }
            String currentLocationStr = getLatestLocationFormDB();
            if (TextUtils.isEmpty(currentLocationStr)) {
                // An empty result still advances the timestamp, so the table is not queried again
                // until the gap passes; currentLocation keeps its earlier value, which later calls
                // inside the gap return.
                lastUpdateLocationTime = nowTime;
                return null;
            }
            currentLocation = JSON.parseObject(currentLocationStr);
            lastUpdateLocationTime = nowTime;
            return currentLocation;
        } catch (Exception e) {
            VelsaRoMonitor.recordThrowable("getLocation", null, null, e);
            return null;
        }
    }

    private String getLatestLocationFormDB() {
        String ret = null;
        SQLiteDatabase sqLiteDatabase = NodeStoreHelper.getSqLiteDatabase();
        if (sqLiteDatabase == null) {
            TLog.loge("velsaro_track", "VelsaRoSensorManager", "getLocation sqLiteDatabase null");
        } else {
            // Takes the newest row by collect_time; the JSON text is then read by column position
            // 3, so this depends on the column order of dc_raw.
            Cursor cursor = sqLiteDatabase.rawQuery("select * from dc_raw where type='location' order by collect_time DESC limit 0,1", null);
            // The cursor is closed on every return path after the query.
            if (cursor.getCount() <= 0) {
                cursor.close();
                return null;
            }
            if (!cursor.moveToNext()) {
                cursor.close();
                return null;
            }
            String data = cursor.getString(3);
            cursor.close();
            if (!TextUtils.isEmpty(data)) {
                ret = data;
            }
        }
        return ret;
    }

    public JSONObject getAcce() {
        if (VelsaRoSwitch.MemorySwitch.getUpdateAcceGap() < 0) {
            return null;
        }
        long nowTime = System.currentTimeMillis();
        // The listener only delivers a reading through a later callback, so the value returned
        // right after this start comes from an earlier sample, and can be null on the first call.
        if ((nowTime - lastUpdateAcceTime) > VelsaRoSwitch.MemorySwitch.getUpdateAcceGap()) {
            lastUpdateAcceTime = nowTime;
            SensorTracker.instance().start();
        }
        return SensorTracker.getAcce();
    }
}
