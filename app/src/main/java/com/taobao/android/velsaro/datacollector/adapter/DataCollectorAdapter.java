/*
 * Writes behaviour data to the WADataCollector store first. When the enableDbfsTables switch is on
 * and the base library loads, it mirrors the same write to the BX store. Callers get back only the
 * WA result, enriched with bx_seq_id after a successful mirrored commit. Mirror work runs inside
 * try blocks, so its exceptions are recorded through VelsaRoMonitor and do not reach the caller.
 * When the mirror reports zero or fewer rows or ids, checkBXDBError and the inline check in
 * updateWithOnConflict log write_database_error_mirror.
 */
package com.taobao.android.velsaro.datacollector.adapter;

import android.content.ContentValues;

import com.alibaba.fastjson.JSON;
import com.taobao.android.velsaro.VelsaRo;
import com.taobao.android.velsaro.behavixswitch.VelsaRoSwitch;
import com.taobao.android.velsaro.datacollector.BXDataCollector;
import com.taobao.android.velsaro.datacollector.collector.BXDataCollectorSqliteBase;
import com.taobao.android.velsaro.safe.VelsaRoMonitor;
import com.taobao.walle.datacollector.WADataCollector;
import com.tmall.android.dai.internal.database.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

public class DataCollectorAdapter {
    /**
     * Set to true only after loadBaseLib returns 1, and never reset.
     */
    private boolean isBXDBCreated = false;
    private static DataCollectorAdapter _instance = null;
    /**
     * Key under which commit adds the mirror's inserted id to the WA result map.
     */
    public static final String BX_SEQ_ID = "bx_seq_id";

    /**
     * Lazily creates the shared instance; synchronized so concurrent first calls receive the same
     * object.
     */
    public static synchronized DataCollectorAdapter getInstance() {
        if (_instance == null) {
            _instance = new DataCollectorAdapter();
        }

        return _instance;
    }

    public HashMap<String, Object> commit(String type, String subtype, String datetime, Map<String, Object> dataDict) {
        // The WA write happens first and outside the try, so its exceptions still propagate while
        // mirror failures do not.
        HashMap<String, Object> resultWA = WADataCollector.getInstance().commit(type, subtype, datetime, dataDict);
        try {
            // Short-circuit order means createBXDB, and thus the library load, runs only while the
            // switch is on.
            if (VelsaRoSwitch.getBoolConfig("enableDbfsTables",false) && createBXDB()) {
                HashMap<String, Object> resultBX = BXDataCollector.getInstance().commit(type, subtype, datetime, dataDict);
                // Compares insertedId. A positive BX id such as 42 is copied into resultWA as
                // bx_seq_id 42.
                checkBXDBError(resultBX, resultWA, "insertedId", "type_save", "", dataDict);
            }
        } catch (Throwable throwable) {
            VelsaRoMonitor.recordThrowable("bx_collector_exception", null, null, throwable);
        }
        return resultWA;

    }

    /**
     * whereClause targets WA and whereClauseBX targets the mirror. Both share whereArgs, so the
     * two clauses need the same placeholders in the same order.
     */
    public HashMap<String, Object> update(String type, String subtype, String datetime, String whereClause, String whereClauseBX, String[] whereArgs, Map<String, Object> dataDict){
        HashMap<String, Object> resultWA = WADataCollector.getInstance().update(type, subtype, datetime, whereClause, whereArgs, dataDict);
        try {
            if (VelsaRoSwitch.getBoolConfig("enableDbfsTables",false) && createBXDB()) {
                HashMap<String, Object> resultBX = BXDataCollector.getInstance().update(type, subtype, datetime, whereClauseBX, whereArgs, dataDict);
                // No id is added for updates. A mirror affectedRows of 0 is reported even when WA
                // also matched nothing.
                checkBXDBError(resultBX, resultWA, "affectedRows", "type_update", whereClauseBX, dataDict);
            }
        } catch (Throwable throwable) {
            VelsaRoMonitor.recordThrowable("bx_collector_exception", null, null, throwable);
        }
        return resultWA;
    }

    /**
     * Runs the same raw update against both databases. A null WA database gives countWA 0 instead
     * of an exception.
     */
    public int updateWithOnConflict(String table, ContentValues updatedValues,
                                    String where, String whereBX, String[] whereArgs, int conflictAlgorithm) {
        int countWA = 0;
        SQLiteDatabase sqLiteDatabase = WADataCollector.getInstance().getDB();
        if (sqLiteDatabase != null) {
            countWA = sqLiteDatabase.updateWithOnConflict(table, updatedValues, where, whereArgs, conflictAlgorithm);
        }

        try {
            if (VelsaRoSwitch.getBoolConfig("enableDbfsTables",false) && createBXDB()) {

                int countBX = 0;
                SQLiteDatabase sqLiteDatabaseBX = BXDataCollectorSqliteBase.getDB();
                if (sqLiteDatabaseBX != null) {
                    countBX = sqLiteDatabaseBX.updateWithOnConflict(table, updatedValues, whereBX, whereArgs, conflictAlgorithm);
                }
                // Only countBX is checked. For example, countWA 3 with countBX 0 logs returnBX 0
                // and returnWA 3.
                if (countBX <= 0) {
                    HashMap<String, String> params = new HashMap();
                    params.put("returnBX", String.valueOf(countBX));
                    params.put("returnWA", String.valueOf(countWA));
                    params.put("whereClauseBX", whereBX);
                    String errorCode = "write_database_error_mirror";
                    VelsaRoMonitor.recordCommonError("node_save", null, params, errorCode, "type_update");
                }
            }
        } catch (Throwable throwable) {
            VelsaRoMonitor.recordThrowable("bx_collector_exception", null, null, throwable);
        }
        return countWA;


    }

    /**
     * Exposes only the WA database; the mirror database comes from
     * BXDataCollectorSqliteBase.getDB.
     */
    public SQLiteDatabase getDB() {
        return WADataCollector.getInstance().getDB();
    }

    /**
     * mapGetString names the result key to compare. Reporting happens only when both values are
     * Long, so a missing key or an Integer value skips the check entirely.
     */
    private void checkBXDBError(HashMap<String, Object> resultBX, HashMap<String, Object> resultWA, String mapGetString, String saveType, String whereClauseBX, Map<String, Object> dataDict) {
        if (resultBX != null && resultWA != null) {
            Object resultValueBX = resultBX.get(mapGetString);
            Object resultValueWA = resultWA.get(mapGetString);
            if (resultValueBX instanceof Long && resultValueWA instanceof Long) {
                long resultValueLongBX = (long)resultValueBX;
                long resultValueLongWA = (long) resultValueWA;
                // Only the mirror's value decides the outcome; the WA value is just logged for
                // comparison.
                if (resultValueLongBX <= 0) {
                    HashMap<String, String> params = new HashMap();
                    params.put("returnBX", String.valueOf(resultValueLongBX));
                    params.put("returnWA", String.valueOf(resultValueLongWA));
                    String errorCode = "write_database_error_mirror";
                    String resultErrorMsg = (String)resultBX.get("error");
                    Object resultErrCode = resultBX.get("err_code");
                    // With an Integer err_code the message becomes code_message. For example, 19
                    // and "constraint" give "19_constraint", and a null error gives "19_null".
                    if (resultErrCode instanceof Integer) {
                        resultErrorMsg = resultErrCode + "_" + resultErrorMsg;
                    }
                    params.put("errorMsg", resultErrorMsg);
                    params.put("whereClauseBX", whereClauseBX);
                    params.put("nodeSaveMap", JSON.toJSONString(dataDict));
                    VelsaRoMonitor.recordCommonError("node_save", null, params, errorCode, saveType);
                } else {
                    // Only commits carry an id to propagate; update results are left unchanged.
                    if ("type_save".equals(saveType)) {
                        resultWA.put(BX_SEQ_ID, resultValueLongBX);
                    }
                }
            }
        }
    }

    /**
     * Returns true once loaded. Otherwise it calls VelsaRo.loadBaseLib and treats only code 1 as
     * success, leaving the flag false so the next write retries the load.
     */
    private boolean createBXDB() {
        boolean result = true;
        if (!isBXDBCreated) {
            int code = VelsaRo.loadBaseLib();
            if (code == 1) {
                isBXDBCreated = true;
            } else {
                result = false;
            }
        }
        return result;
    }


}
