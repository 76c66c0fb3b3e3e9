/*
 * Forwards database monitoring events (successes, failures and timing stats) to a pluggable
 * IDBLogger under the fixed module name "AliVfsDB", and registers the two stat monitor points with
 * their measure and dimension lists. Every method except getTime does nothing while logger is
 * null, so a logger must be assigned before logging or registration has any effect. A registration
 * attempted before then leaves its flag false and can be repeated later.
 */
package com.taobao.android.alivfsdb;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AliDBLogger {
    public static final String OPERATION_UPDATE = "Update";
    public static final String OPERATION_QUERY = "Query";

    public static final String DIMENSION_OPERATION = "Operation";
    public static final String DIMENSION_SQL_TYPE = "Type";

    public static final String MEASURE_SQL_COST = "SQLCost";

    public static final String MODULE_NAME = "AliVfsDB";

    public static final String MONITOR_POINT_DB_INIT = "Init";
    public static final String MONITOR_POINT_SQL_OPERATION = "SQLOperation";
    public static final String MONITOR_POINT_SQL_UPDATE = "SQLUpdate";
    public static final String MONITOR_POINT_SQL_QUERY = "SQLQuery";
    public static final String MONITOR_POINT_SQL_EXT_OPERATION = "SQLExtOperation";
    public static final String MONITOR_POINT_SQL_EXT_UPDATE = "SQLExtUpdate";
    public static final String MONITOR_POINT_SQL_EXT_QUERY = "SQLExtQuery";
    public static final String MONITOR_POINT_STAT_ALIVFSDB = "AliVfsDBStat";
    public static final String MONITOR_POINT_STAT_CIPHERDB = "CipherDBStat";

    /**
     * Shared sink for every call in this class; it is never assigned here, so callers must set it
     * before any event is recorded.
     */
    public static IDBLogger logger;
    /**
     * Set only after a real register call, so registerAliVfsDB sends its registration to the
     * logger at most once while the flag stays true.
     */
    public static boolean isAlivsDBRegister = false;
    public static boolean isCipherDBRegister = false;

    public static void logSuccess(String monitorPoint, String sqlOrExtType) {
        if (logger != null) {
            logger.commitSuccess(MODULE_NAME, monitorPoint, sqlOrExtType);
        }
    }

    /**
     * aliVfsDBError must be non-null whenever a logger is set, because its code and message are
     * read here.
     */
    public static void logFail(String monitorPoint, AliDBError aliVfsDBError, String sqlOrExtType) {
        if (logger != null) {
            // The numeric code is sent as decimal text, for example errorCode -9 becomes "-9".
            logger.commitFail(MODULE_NAME,
                    monitorPoint,
                    sqlOrExtType,
                    Integer.toString(aliVfsDBError.errorCode),
                    aliVfsDBError.errorMsg);
        }
    }

    public static void registerAliVfsDB() {
        if (null != logger && !isAlivsDBRegister) {
            List<String> measures = new ArrayList<String>();
            measures.add(MEASURE_SQL_COST);
            List<String> dimensions = new ArrayList<String>();
            // The AliVfsDB stat point is keyed by both SQL type and operation, while the cipher
            // stat point below uses operation only.
            dimensions.add(DIMENSION_SQL_TYPE);
            dimensions.add(DIMENSION_OPERATION);
            logger.register(MODULE_NAME, MONITOR_POINT_STAT_ALIVFSDB, measures, dimensions);
            isAlivsDBRegister = true;
        }
    }

    public static void registerCipherDB() {
        if (null != logger && !isCipherDBRegister) {
            List<String> measures = new ArrayList<String>();
            measures.add(MEASURE_SQL_COST);
            List<String> dimensions = new ArrayList<String>();
            dimensions.add(DIMENSION_OPERATION);
            logger.register(MODULE_NAME, MONITOR_POINT_STAT_CIPHERDB, measures, dimensions);
            isCipherDBRegister = true;
        }
    }

    public static void logStat(String monitorPoint, Map dimension, Map measure) {
        if (logger != null) {
            logger.commit(MODULE_NAME, monitorPoint, dimension, measure);
        }
    }

    public static double getTime() {
        // Wall-clock time in seconds with millisecond precision, for example 1500 ms gives 1.5, so
        // subtracting two readings gives an elapsed time in seconds.
        return System.currentTimeMillis() / 1000.0;
    }
}
