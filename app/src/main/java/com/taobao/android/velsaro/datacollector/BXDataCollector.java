package com.taobao.android.velsaro.datacollector;

import android.content.Context;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.velsaro.datacollector.collector.BXDataCollectorSqliteBase;
import com.taobao.android.velsaro.datacollector.collector.BXDataCollectorSqliteCustomBase;
import com.taobao.android.velsaro.datacollector.core.BXDataCollectorData;
import com.taobao.android.velsaro.safe.VelsaRoMonitor;

import java.util.HashMap;
import java.util.Map;

public class BXDataCollector {

    static {
        Dog.watch(384, "com.taobao.android:velsaro_sdk");
    }

    // record APM monitor key
    public static String APP_MONITOR_KEY = "DataCollector";

    // public data collector type and subType, add or custom all types and subTypes follow here

    public static final String TYPE_USER_BEHAVIOR = "userBehavior";

    /**
     * The only subtype that is registered. Any other type or subType pair falls back to the base
     * collector.
     */
    public static final String CUSTOM_NODE = "custom_node";

    /*  MSG maps save return the value  */
    private static final String MSG_DATA_IS_NULL = "data is null";

    private static final String MSG_DB_IS_NULL = "db is null";

    private static final String MSG_DB_OPERATOR_EXCEPTION = "db operator exception";

    private static final String MSG_ARGS_IS_NULL = "args is null";

    private static final String MSG_WHERECLAUSE_IS_NULL = "whereclause is null";

    private static final String MSG_UNKNOW_ERROR = "unknow error";

    /*  Result key define  */
    public static final String RESULT_KEY_SUCCESS = "success";

    public static final String RESULT_KEY_INSERTEDID = "insertedId";

    public static final String RESULT_KEY_AFFECTEDROWS = "affectedRows";

    private static final String RESULT_KEY_ERR_CODE = "err_code";

    private static final String RESULT_KEY_ERR_MSG = "error";


    private static boolean _initialized = false;

    private static Context _context = null;

    private static BXDataCollector _instance = null;

    /**
     * Maps type to subType to the collector class that is instantiated for each commit.
     */
    private HashMap<String, HashMap<String, Class>> _subCollectorMap;

    public BXDataCollector() {

        _subCollectorMap = new HashMap<>();

        HashMap<String, Class> nodeMap = new HashMap<>();
        nodeMap.put(CUSTOM_NODE, BXDataCollectorSqliteCustomBase.class);
        _subCollectorMap.put(TYPE_USER_BEHAVIOR, nodeMap);
    }

    /**
     * Only the first call stores the context. Later calls are ignored, even when they pass a
     * different context.
     */
    public static void initialize(Context context){

        if (_initialized){
            return;
        }

        _context = context;
        _initialized = true;
    }

    /**
     * Synchronized lazy singleton, created on first use.
     */
    public synchronized static BXDataCollector getInstance(){

        if (_instance == null){

            _instance = new BXDataCollector();
        }

        return _instance;
    }

    /**
     * 数据提交数据库
     * @param type 数据类型
     * @param subType 记录分类
     * @param datetime 数据写入时间
     * @param dataDict 数据内容
     * @return 返回操作map，其中RESULT_KEY_INSERTEDID所对应的值，-1表示插入失败，插入异常等情况
     * 大于0表示插入成功，具体插入ID
     */
    public HashMap<String, Object> commit(String type, String subType, String datetime, Map<String, Object> dataDict, boolean updateOnConflict ){

        BXDataCollectorSqliteBase collectorData = createCollectorData(type, subType, datetime, dataDict, "commit");
        long insertedId = -1;
        try {
            insertedId = collectorData.save();
        }catch (Exception ex){

            HashMap<String, Object> result = new HashMap<>();
            result.put(RESULT_KEY_SUCCESS, false);
            result.put(RESULT_KEY_INSERTEDID, -1L);
            result.put(RESULT_KEY_ERR_CODE, 1011);

            VelsaRoMonitor.recordThrowable(APP_MONITOR_KEY, null, null, ex);
            return result;
        }

        HashMap<String, Object> result = new HashMap<>();
        // Values below -1 are reported as -1, so callers see only -1 or the id. Success requires
        // an id greater than 0.
        result.put(RESULT_KEY_INSERTEDID, (insertedId >= -1) ? insertedId : -1L);
        result.put(RESULT_KEY_SUCCESS, insertedId > 0);

        // Zero and negative results carry an error code and message. For example, -3 gives 1013
        // with "db is null", and 0 gives 1000 with "unknow error".
        if (insertedId <= 0){

            int errCode = getErrCode(insertedId);
            String errMsg = getErrMsg(errCode);

            result.put(RESULT_KEY_ERR_CODE, errCode);
            result.put(RESULT_KEY_ERR_MSG, errMsg);
        }

        return result;
    }

    public HashMap<String, Object> commit(String type, String subType, String datetime, Map<String, Object> dataDict){

        return commit(type, subType, datetime, dataDict, true);
    }

    /**
     * 数据更新
     * Rewrites the rows that whereClause and whereArgs select with the given data. The map's
     * "affectedRows" holds the number of rows changed, or -1; 0 or less carries an error code and
     * message as in commit.
     */
    public HashMap<String, Object> update(String type, String subType, String datetime, String whereClause, String[] whereArgs, Map<String, Object> dataDict) {

        BXDataCollectorSqliteBase collectorData = createCollectorData(type, subType, datetime, dataDict, "update");
        collectorData.updateWhereClause = whereClause;
        collectorData.updateWhereArgs = whereArgs;
        long affectedRows = -1;
        try {
            affectedRows = collectorData.update();
        }catch (Exception ex){

            HashMap<String, Object> result = new HashMap<>();
            result.put(RESULT_KEY_SUCCESS, false);
            result.put(RESULT_KEY_AFFECTEDROWS, -1L);
            result.put(RESULT_KEY_ERR_CODE, 1011);

            VelsaRoMonitor.recordThrowable(APP_MONITOR_KEY, null, null, ex);
            return result;
        }

        HashMap<String, Object> result = new HashMap<>();
        result.put(RESULT_KEY_AFFECTEDROWS, (affectedRows >= -1) ? affectedRows : -1L);
        result.put(RESULT_KEY_SUCCESS, affectedRows > 0);

        if (affectedRows <= 0){

            int errCode = getErrCode(affectedRows);
            String errMsg = getErrMsg(errCode);

            result.put(RESULT_KEY_ERR_CODE, errCode);
            result.put(RESULT_KEY_ERR_MSG, errMsg);
        }

        return result;
    }

    private BXDataCollectorSqliteBase createCollectorData(String type, String subType, String datetime, Map<String, Object> dataDict, String methodType){

        BXDataCollectorData collectorData = new BXDataCollectorData();
        collectorData.type = type;
        collectorData.subType = subType;
        collectorData.datetime = datetime;
        collectorData.dataDict = dataDict;
        collectorData.methodType = methodType;

        BXDataCollectorSqliteBase result = new BXDataCollectorSqliteBase();
        // Falls back to the base collector when the pair is unregistered or instantiation fails.
        // In both cases the data is still attached.
        if ((_subCollectorMap.get(type) != null) && (_subCollectorMap.get(type).get(subType) != null)){
            Class cls = _subCollectorMap.get(type).get(subType);
            try {
                result = (BXDataCollectorSqliteBase) cls.newInstance();
            }catch (Throwable th){
                VelsaRoMonitor.recordThrowable("createCollectorData", null, null, th);
            }
        }

        result.data = collectorData;

        return result;
    }

    /*  错误码定义
        1000:未知错误
        1011:数据保存或更新异常
        1012:插入数据为空
        1013:指定数据库为空
        1014:whereClause 为空
        1015:whereArgs 为空
        1017:数据库增删改查异常
    * */
    private int getErrCode(long value){

        int result;
        // The long is narrowed to int before matching, so only -1 to -5 map to specific codes and
        // everything else maps to 1000.
        switch ((int) value){
            case -1:
                result = 1017;
                break;
            case -2:
                result = 1012;
                break;
            case -3:
                result = 1013;
                break;
            case -4:
                result = 1014;
                break;
            case -5:
                result = 1015;
                break;
            default:
                result = 1000;
        }

        return result;
    }

    private String getErrMsg(int code){
        String result;
        switch (code){
            case 1012:
                result = MSG_DATA_IS_NULL;
                break;
            case 1013:
                result = MSG_DB_IS_NULL;
                break;
            case 1014:
                result = MSG_WHERECLAUSE_IS_NULL;
                break;
            case 1015:
                result = MSG_ARGS_IS_NULL;
                break;
            case 1017:
                result = MSG_DB_OPERATOR_EXCEPTION;
                break;
            default:
                result = MSG_UNKNOW_ERROR;
        }

        return result;
    }
}
