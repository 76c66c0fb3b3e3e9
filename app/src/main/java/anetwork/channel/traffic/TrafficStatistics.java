/*
 * Saves and restores the per-day traffic counters kept in TrafficStatsManager, using
 * ConfigStoreManager as a key-value store and an upload hook for finished days. The constructor
 * starts a background recovery that either reloads today's saved counts or uploads a stored
 * earlier day. persistTrafficStats, triggered from TrafficStatsManager.count, later snapshots the
 * live counters and saves them under a day key. The stored ITEM_DATE item records the day of year
 * last seen; comparing it with the current day decides whether a snapshot belongs to today or
 * closes out the earlier day.
 */
package anetwork.channel.traffic;

import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import mtopsdk.common.util.ConfigStoreManager;
import mtopsdk.common.util.RemoteConfig;
import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;

import pnf.this_.object.does.not.Exist;

public class TrafficStatistics {


    /**
     * JSON-serialized snapshot of the counters for one day of year, using the same keys as
     * TrafficStatsManager's map.
     */
    static class TrafficStatsDO implements Serializable {
        private static final long serialVersionUID = 826010711592549463L;
        private int date;
        public Map<String, Long> bizIdDomainStats = null;

        public int getDate() {
            Exist.mark(Exist.check() ? 1 : 0);
            return date;
        }

        public void setDate(int date) {
            Exist.mark(Exist.check() ? 1 : 0);
            this.date = date;
        }

        public TrafficStatsDO() {
        }


        @Override
        public String toString() {
            Exist.mark(Exist.check() ? 1 : 0);
            StringBuilder builder = new StringBuilder("TrafficStatsDO [");
            builder.append(" date=").append(date);
            builder.append(", bizIdDomainStats=").append(bizIdDomainStats);
            builder.append("]");

            return builder.toString();
        }


        /**
         * A snapshot with a negative date or no counters is invalid.
         */
        public boolean isValid() {
            Exist.mark(Exist.check() ? 1 : 0);
            boolean ret = true;
            if (date < 0 || bizIdDomainStats == null || bizIdDomainStats.isEmpty()) {
                ret = false;
            }
            return ret;
        }

    }

    /**
     * Receives the snapshot of each finished day; the constructor installs the implementation.
     */
    interface IUploadTrafficStats {
        void upload(TrafficStatsDO trafficStatsDO);
    }

    private static final String TAG = "ANet.TrafficStatistics";
    private static final String STORE_ITEM_DATE = "ITEM_DATE";
    private Context mContext;
    /**
     * Day of year (1 to 366), taken at construction and refreshed at each persist; stored dates
     * are compared against it.
     */
    private int mDate;

    private IUploadTrafficStats uploadStats = null;

    //请求计数阈值，达到阈值会持久化一次流量日志
    public static int PERSIST_TRAFFIC_THRESHOLD = 20;


    public TrafficStatistics(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("[TrafficStatistics] mContext can not be null.");
        }
        // Keeps the application context, so this long-lived object holds no shorter-lived context.
        mContext = context.getApplicationContext();

        uploadStats = new UTUploadTrafficStats();
        mDate = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);

        initPersistTrafficThreshold();

        //异步执行恢复流量日志
        new AsyncTrafficTask().execute(false);
    }

    /**
     * The single Boolean argument picks the job: true persists the live counters and false
     * recovers the stored ones. Exceptions, including one from a missing argument, are swallowed.
     */
    class AsyncTrafficTask extends AsyncTask<Boolean, Object, Void> {
        @Override
        protected Void doInBackground(Boolean... args) {
            Exist.mark(Exist.check() ? 1 : 0);
            try {
                boolean persist = args[0].booleanValue();
                if (persist) {
                    persistTrafficStatsTask();
                } else {
                    recoveryTrafficStatsTask();
                }
            } catch (Exception e) {
                //ignore
            }
            return null;
        }
    }

    /**
     * 异步持久化统计上报流量日志的方法
     */
    public void persistTrafficStats() {
        Exist.mark(Exist.check() ? 1 : 0);
        new AsyncTrafficTask().execute(true);
    }


    private void persistTrafficStatsTask() {
        Exist.mark(Exist.check() ? 1 : 0);
        TBSdkLog.d(TAG, "[persistTrafficStatsTask] called");
        // Refreshed so that a persist after midnight compares the stored date against the new day.
        mDate = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        // Copies the current totals into a plain map, so the snapshot serializes as numbers rather
        // than as live counters.
        Map<String, Long> oldStatsMap = new HashMap<String, Long>();
        Iterator<Map.Entry<String, TrafficStatsManager.TrafficStatsEntity>> iterator = TrafficStatsManager.getTrafficStatsMap().entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, TrafficStatsManager.TrafficStatsEntity> entry = iterator.next();
            oldStatsMap.put(entry.getKey(), entry.getValue().get());
        }

        TrafficStatsDO trafficStatsDO = new TrafficStatsDO();
        trafficStatsDO.bizIdDomainStats = oldStatsMap;

        int lastDate = parseLastDate();
        int storeDate = mDate;
        // The day changed since the stored date. The stored date moves to today, the live counters
        // are cleared, and the snapshot (gathered before the change) is uploaded and saved under
        // the old day. For example, with 41 stored and today 42, the counts go out as day 41 and
        // day 42 starts from zero.
        if (lastDate >= 0 && lastDate != mDate) {
            ConfigStoreManager.getInstance().saveConfigItem(mContext, "MtopConfigStore", "TRAFFIC_STATS_STORE.", STORE_ITEM_DATE, String.valueOf(mDate));
            //刷新前一天的流量日志
            TrafficStatsManager.reset();
            trafficStatsDO.setDate(lastDate);
            uploadTrafficStats(trafficStatsDO);
            storeDate = lastDate;
        } else {
            // Same day, or no stored date: the snapshot is saved under today, and a missing date
            // item is created so that later runs have a day to compare.
            trafficStatsDO.setDate(mDate);
            if (lastDate < 0) {
                ConfigStoreManager.getInstance().saveConfigItem(mContext, "MtopConfigStore", "TRAFFIC_STATS_STORE.", STORE_ITEM_DATE, String.valueOf(mDate));
            }
        }
        // Saved with the day number as the item key, overwriting any earlier snapshot of that day.
        String trafficStatsDOStr = serializeToJson(trafficStatsDO);
        if (StringUtils.isNotBlank(trafficStatsDOStr)) {
            ConfigStoreManager.getInstance().saveConfigItem(mContext, "MtopConfigStore", "TRAFFIC_STATS_STORE.", String.valueOf(storeDate), trafficStatsDOStr);
        }
        // Re-reads the threshold so that a changed remote value applies to later counts.
        initPersistTrafficThreshold();
    }

    private void recoveryTrafficStatsTask() {
        TBSdkLog.d(TAG, "[recoveryTrafficStatsTask] called");
        int lastDate = parseLastDate();
        // Without a stored date there is nothing to recover; otherwise the date item is set to
        // today before the snapshot saved under the old day is read.
        if (lastDate >= 0) {
            ConfigStoreManager.getInstance().saveConfigItem(mContext, "MtopConfigStore", "TRAFFIC_STATS_STORE.", STORE_ITEM_DATE, String.valueOf(mDate));
            String trafficStatsDOStr = ConfigStoreManager.getInstance().getConfigItem(mContext, "MtopConfigStore", "TRAFFIC_STATS_STORE.", String.valueOf(lastDate));
            TrafficStatsDO trafficStatsDO = null;
            try {
                if (StringUtils.isNotBlank(trafficStatsDOStr)) {
                    trafficStatsDO = JSON.parseObject(trafficStatsDOStr, TrafficStatsDO.class);
                }
            } catch (Exception e) {
                TBSdkLog.e(TAG, "[recoveryTrafficStats] parse trafficStatsDOStr error. ---" + e.toString());
            }
            if (trafficStatsDO != null) {
                // A snapshot from an earlier day is uploaded rather than merged. A same-day
                // snapshot is added back into the live counters; for example, a saved 500 bytes
                // plus 120 counted since start gives 620.
                if (lastDate != mDate) {
                    uploadTrafficStats(trafficStatsDO);
                } else {
                    if (trafficStatsDO.bizIdDomainStats != null) {
                        Iterator<Map.Entry<String, Long>> iterator = trafficStatsDO.bizIdDomainStats.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry<String, Long> entry = iterator.next();
                            try {
                                // A failing entry, such as one with a null count, skips only that
                                // entry.
                                TrafficStatsManager.addAndGet(entry.getKey(), entry.getValue());
                            } catch (Exception e) {
                                //ignore
                            }
                        }
                    }
                }
            }
        }
    }

    private void uploadTrafficStats(TrafficStatsDO trafficStatsDO) {
        Exist.mark(Exist.check() ? 1 : 0);
        if (uploadStats != null) {
            uploadStats.upload(trafficStatsDO);
        }
    }

    /**
     * Returns -1 when the date item is missing, blank or not an integer, and callers treat any
     * negative value as no stored date.
     */
    private int parseLastDate() {
        Exist.mark(Exist.check() ? 1 : 0);
        int lastDate = -1;
        String lastDateStr = ConfigStoreManager.getInstance().getConfigItem(mContext, "MtopConfigStore", "TRAFFIC_STATS_STORE.", STORE_ITEM_DATE);
        if (!StringUtils.isBlank(lastDateStr)) {
            try {
                lastDate = Integer.parseInt(lastDateStr);
            } catch (Exception e) {
                TBSdkLog.e(TAG, "[parseLastDate] parse mLastDateStr error ---", e);
            }
        }

        return lastDate;
    }

    private String serializeToJson(TrafficStatsDO trafficStatsDO) {
        Exist.mark(Exist.check() ? 1 : 0);
        // Returns "" for null input, while a serialization error yields null; both fail the
        // isNotBlank check before saving.
        if (trafficStatsDO == null) {
            return "";
        }
        String jsonStr = null;
        try {
            jsonStr = JSON.toJSONString(trafficStatsDO);
        } catch (Exception e) {
            TBSdkLog.e(TAG, "[serializeToJson] Serialieze TrafficStatsDO to Json error . ---" + e.toString());
        }
        return jsonStr;
    }

    private void initPersistTrafficThreshold() {
        Exist.mark(Exist.check() ? 1 : 0);
        PERSIST_TRAFFIC_THRESHOLD = RemoteConfig.getInstance().persistTrafficThreshold;
    }

}
