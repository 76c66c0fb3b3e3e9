/*
 * Carries one table's eight SQLite counters for one activity and process, and turns them into the
 * dimension and measure maps reported under the io_sql monitor point. The registration methods
 * describe the schema: three dimension keys, and eight measures each given a range restriction
 * bounded by 0.0 and Double.MAX_VALUE. The report methods fill maps from the values passed to the
 * constructor.
 */
package com.taobao.barrier.biz.io;

import com.taobao.barrier.util.report.AbsMeasureValueRestriction;
import com.taobao.barrier.util.report.IStatisticsBean;
import com.taobao.barrier.util.report.MeasureValueRangeRestriction;
import com.taobao.barrier.util.report.MonitorPoint;

import java.util.HashMap;
import java.util.Map;

public class SqliteIOStatisticsBean implements IStatisticsBean {

    // dimension keys
    private static final String DIMEN_ACTIVITY = "activity";
    private static final String DIMEN_PROC = "proc";
    private static final String DIMEN_TABLE = "table";
    // measure keys
    private static final String MEASURE_QUERY = "q";
    /**
     * A key ending in "u" holds the main-thread share of the matching total, mirroring TableStat's
     * UI counters.
     */
    private static final String MEASURE_QUERY_UI = "qu";
    private static final String MEASURE_DEL = "d";
    private static final String MEASURE_DEL_UI = "du";
    private static final String MEASURE_INSERT = "i";
    private static final String MEASURE_INSERT_UI = "iu";
    private static final String MEASURE_UPDATE = "u";
    private static final String MEASURE_UPDATE_UI = "uu";

    private String mActivity;
    private String mProc;
    private String mTable;
    private Map<String, String> mReportDimensions;
    private Map<String, Double> mReportMeasures;
    private long mQ;
    private long mQU;
    private long mD;
    private long mDU;
    private long mI;
    private long mIU;
    private long mU;
    private long mUU;

    /**
     * The counts are ordered query, delete, insert, update, each total followed by its UI count.
     * This order differs from TableStat's field order, so callers must match positions exactly.
     */
    public SqliteIOStatisticsBean(String activity,
                                  String proc,
                                  String table,
                                  long q,
                                  long qu,
                                  long d,
                                  long du,
                                  long i,
                                  long iu,
                                  long u,
                                  long uu) {
        mActivity = activity;
        mProc = proc;
        mTable = table;
        mQ = q;
        mQU = qu;
        mD = d;
        mDU = du;
        mI = i;
        mIU = iu;
        mU = u;
        mUU = uu;
    }

    @Override
    public String[] getRegistrationDimensionKeys() {
        return new String[]{
                DIMEN_ACTIVITY,
                DIMEN_PROC,
                DIMEN_TABLE
        };
    }

    @Override
    public Map<String, AbsMeasureValueRestriction> getRegistrationMeasureRestrictions() {
        // Sized for the eight measure keys. A new map is built on every call.
        Map<String, AbsMeasureValueRestriction> map = new HashMap<String, AbsMeasureValueRestriction>(8);
        map.put(MEASURE_DEL, new MeasureValueRangeRestriction(MEASURE_DEL, Double.MAX_VALUE, 0.0));
        map.put(MEASURE_DEL_UI, new MeasureValueRangeRestriction(MEASURE_DEL_UI, Double.MAX_VALUE, 0.0));
        map.put(MEASURE_INSERT, new MeasureValueRangeRestriction(MEASURE_INSERT, Double.MAX_VALUE, 0.0));
        map.put(MEASURE_INSERT_UI, new MeasureValueRangeRestriction(MEASURE_INSERT_UI, Double.MAX_VALUE, 0.0));
        map.put(MEASURE_QUERY, new MeasureValueRangeRestriction(MEASURE_QUERY, Double.MAX_VALUE, 0.0));
        map.put(MEASURE_QUERY_UI, new MeasureValueRangeRestriction(MEASURE_QUERY_UI, Double.MAX_VALUE, 0.0));
        map.put(MEASURE_UPDATE, new MeasureValueRangeRestriction(MEASURE_UPDATE, Double.MAX_VALUE, 0.0));
        map.put(MEASURE_UPDATE_UI, new MeasureValueRangeRestriction(MEASURE_UPDATE_UI, Double.MAX_VALUE, 0.0));
        return map;
    }

    @Override
    public Map<String, String> getReportDimensions() {
        // The map is created once and reused. Each call overwrites the same three keys and returns
        // the same instance, so a map returned earlier also shows the refreshed values.
        if (mReportDimensions == null) {
            mReportDimensions = new HashMap<String, String>(3);
        }
        mReportDimensions.put(DIMEN_ACTIVITY, mActivity);
        mReportDimensions.put(DIMEN_PROC, mProc);
        mReportDimensions.put(DIMEN_TABLE, mTable);

        return mReportDimensions;
    }

    @Override
    public Map<String, Double> getReportMeasures() {
        if (mReportMeasures == null) {
            mReportMeasures = new HashMap<String, Double>(8);
        }
        // Counts are widened from long to double, which stays exact up to 2^53.
        mReportMeasures.put(MEASURE_QUERY, (double) mQ);
        mReportMeasures.put(MEASURE_QUERY_UI, (double) mQU);
        mReportMeasures.put(MEASURE_UPDATE, (double) mU);
        mReportMeasures.put(MEASURE_UPDATE_UI, (double) mUU);
        mReportMeasures.put(MEASURE_INSERT, (double) mI);
        mReportMeasures.put(MEASURE_INSERT_UI, (double) mIU);
        mReportMeasures.put(MEASURE_DEL, (double) mD);
        mReportMeasures.put(MEASURE_DEL_UI, (double) mDU);
        return mReportMeasures;
    }

    @Override
    public MonitorPoint getMonitorPoint() {
        return MonitorPoint.io_sql;
    }
}
