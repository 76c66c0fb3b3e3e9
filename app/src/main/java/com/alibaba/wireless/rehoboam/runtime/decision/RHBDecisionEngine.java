/*
 * Routes decisions to interceptors chosen by the lowercased decision type and records each task's
 * results in call order. The constructor registers two legacy interceptors and two v3 interceptors
 * under the keys they report. RHBMakeDecision reads the legacy map and makeDecision reads the v3
 * map, and both append the returned JSON to a static map keyed by task id. Readers fetch that raw
 * array or fold it with getMtopDecisionDataByTaskId, so results must be appended before they are
 * read. Each public method first hands the call to the surgeon dispatcher when
 * InstrumentAPI.support accepts its id, and then skips its own body.
 */
package com.alibaba.wireless.rehoboam.runtime.decision;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.rehoboam.runtime.netdata.DecisionBean;
import com.alibaba.wireless.rehoboam.runtime.netdata.ListData;
import com.alibaba.wireless.rehoboam.v3.condition.BaseDecisionInterceptor;
import com.alibaba.wireless.rehoboam.v3.condition.MtopDecisionInterceptorV2;
import com.alibaba.wireless.rehoboam.v3.condition.NativeDecisionInterceptorV2;
import com.alibaba.wireless.rehoboam.v3.data.TaskBean;
import com.taobao.tao.log.TLog;

import java.util.LinkedHashMap;
import java.util.Map;

public class RHBDecisionEngine {

    /**
     * When InstrumentAPI.support accepts a method's id string for this flag, the arguments go to
     * surgeon$dispatch and its return value replaces the local logic.
     */
    private static transient ISurgeon $surgeonFlag;

    private static final String TAG = RHBDecisionEngine.class.getSimpleName();

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static RHBDecisionEngine sInstance = null;

    /**
     * Static, so every instance shares it. Each task id maps to its results in append order.
     * clearDecisionResultJson stores null here, and readers treat that like a missing key.
     */
    private static Map<String, JSONArray> mRHBDecisionResults = new LinkedHashMap<>();




    /**
     * 运行时运算接口
     */
    private final Map<String, IRHBDecisionInterceptor> mRHBDecisionInterceptor = new LinkedHashMap<>();

    /**
     * Holds v3 interceptors keyed by type. Only makeDecision reads this map; RHBMakeDecision and
     * RHBDebugMakeDecision use the legacy map above.
     */
    private final Map<String, BaseDecisionInterceptor> mRHBDecisionInterceptorV3 = new LinkedHashMap<>();

    public static RHBDecisionEngine getInstance() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (RHBDecisionEngine) $surgeonFlag.surgeon$dispatch("1", new Object[0]);
        }
        // The first call runs the constructor, which registers every interceptor; later calls
        // return the same object.
        if (sInstance == null) {
            sInstance = new RHBDecisionEngine();
        }
        return sInstance;
    }

    private RHBDecisionEngine() {
        NativeDecisionInterceptor nativeDecisionInterceptor = new NativeDecisionInterceptor();
        MtopDecisionInterceptor mtopDecisionInterceptor = new MtopDecisionInterceptor();
        // If two interceptors report the same key, the later put replaces the earlier one.
        registerRHBDecisionInterceptor(nativeDecisionInterceptor.getKey(), nativeDecisionInterceptor);
        registerRHBDecisionInterceptor(mtopDecisionInterceptor.getKey(), mtopDecisionInterceptor);


        //v3

        MtopDecisionInterceptorV2 mtopDecisionInterceptorV2 = new MtopDecisionInterceptorV2();
        NativeDecisionInterceptorV2 nativeDecisionInterceptorV2 = new NativeDecisionInterceptorV2();
        registerRHBDecisionInterceptorV3(mtopDecisionInterceptorV2.getKey(), mtopDecisionInterceptorV2);
        registerRHBDecisionInterceptorV3(nativeDecisionInterceptorV2.getKey(), nativeDecisionInterceptorV2);

    }

    /**
     * Looks up the legacy interceptor by the exact key given, with no lowercasing unlike
     * RHBMakeDecision, and returns its makeDecisionDebug result. An unknown key gives null, and
     * nothing is recorded.
     */
    public JSONObject RHBDebugMakeDecision(String key, int index, String taskId, String matchType, String expression, String taskClientData) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (JSONObject) $surgeonFlag.surgeon$dispatch("3", new Object[]{this, key, Integer.valueOf(index), taskId, matchType, expression, taskClientData});
        }
        if (mRHBDecisionInterceptor.get(key) != null) {
            return mRHBDecisionInterceptor.get(key).makeDecisionDebug(index, taskId, matchType, expression, taskClientData);
        }
        return null;
    }

    /**
     * Lowercases decisionBean.type to pick a legacy interceptor, so type "MTOP" finds the "mtop"
     * entry. An unknown type does nothing and records nothing.
     */
    public void RHBMakeDecision(ListData.TaskDefineBean taskBean, DecisionBean decisionBean, Map userParams, String debugResult) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, taskBean, decisionBean, userParams, debugResult});
        } else if (mRHBDecisionInterceptor.get(decisionBean.type.toLowerCase()) != null) {
            JSONObject jsonObject = mRHBDecisionInterceptor.get(decisionBean.type.toLowerCase()).makeDecision(taskBean, decisionBean, userParams, debugResult);
            // The result is appended even when it is null, under the task id converted to a
            // string, the key form every result lookup uses.
            appendDecisionResultJson(taskBean.getId() + "", jsonObject);
        }
    }

    /**
     * Creates the task's array on first use; the put is what stores a newly created array. A null
     * JSON is appended as well, and the folding reader skips null entries. Two appends for task
     * "7" give an array of two in call order.
     */
    public void appendDecisionResultJson(String taskId, JSONObject decisionResultJson) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this, taskId, decisionResultJson});
            return;
        }
        JSONArray jsonArray = mRHBDecisionResults.get(taskId);
        if (jsonArray == null) {
            jsonArray = new JSONArray();
        }
        jsonArray.add(decisionResultJson);
        mRHBDecisionResults.put(taskId, jsonArray);
    }

    /**
     * Stores null instead of removing the key, so the id keeps its position in the map's order.
     * The next append then starts a fresh array.
     */
    public void clearDecisionResultJson(String taskId) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, taskId});
        } else {
            mRHBDecisionResults.put(taskId, null);
        }
    }

    /**
     * Returns the array held in the map, not a copy, or null for an unknown or cleared task.
     */
    public JSONArray getDecisionResultByTaskId(String taskId) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            return (JSONArray) $surgeonFlag.surgeon$dispatch("8", new Object[]{this, taskId});
        }
        return mRHBDecisionResults.get(taskId);
    }

    /**
     * Folds all results of a task into one object; later entries overwrite earlier ones. An mtop
     * entry yields {data, success}, while a nativeAction entry replaces the whole result with its
     * resultData. A missing or cleared task id gives an empty result.
     */
    public JSONObject getMtopDecisionDataByTaskId(String taskId) {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return (JSONObject) $surgeonFlag.surgeon$dispatch("9", new Object[]{this, taskId});
        }
        JSONArray jsonArray = mRHBDecisionResults.get(taskId);
        JSONObject result = new JSONObject();
        if (jsonArray == null) {
            return result;
        }
        // Entries of other types are ignored. For entries [mtop, nativeAction with resultData R,
        // mtop], result becomes R, and the last mtop entry then writes data and success into R
        // itself.
        for (JSONObject classData : (Iterable<JSONObject>) (Iterable) jsonArray) {
            if (classData != null && "mtop".equals(classData.getString("type"))) {
                result.put("data", classData.getJSONObject("resultData"));
                result.put("success", classData.getBoolean("result"));
            } else if (classData != null && "nativeAction".equals(classData.getString("type"))) {
                result = classData.getJSONObject("resultData");
            }
        }

        return result;
    }

    /**
     * Returns true only when the v3 interceptor's JSON is non-null and its result is true. That
     * JSON is appended under the task id whatever its value. An unknown type is logged as an error
     * and returns false without appending.
     */
    public boolean makeDecision(@NonNull TaskBean taskBean, @NonNull DecisionBean decisionBean, @NonNull Map<String, String> otherParams, @NonNull String debugResult) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("4", new Object[]{this, taskBean, decisionBean, otherParams, debugResult})).booleanValue();
        }
        boolean isSucess = false;

        TLog.logi(TAG, "[makeDecision]" + decisionBean.type);
        BaseDecisionInterceptor interceptor = mRHBDecisionInterceptorV3.get(decisionBean.type.toLowerCase());
        if (interceptor != null) {
            JSONObject jsonObject = interceptor.makeDecision(taskBean, decisionBean, otherParams, debugResult);
            if (jsonObject != null && jsonObject.getBoolean("result")) {
                isSucess = true;
            }
            appendDecisionResultJson(taskBean.getId() + "", jsonObject);
        } else {
            TLog.loge(TAG, "[makeDecision]" + decisionBean.type + " not found");
        }
        return isSucess;
    }



    /**
     * An empty or null key throws IllegalArgumentException, and a repeated key replaces the
     * earlier interceptor. The lock covers only this put; the lookups above take no lock.
     */
    public void registerRHBDecisionInterceptor(String key, IRHBDecisionInterceptor divisionInterceptor) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, key, divisionInterceptor});
        } else if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("RHBDecisionInterceptor key can not be empty");
        } else {
            synchronized (mRHBDecisionInterceptor) {
                mRHBDecisionInterceptor.put(key, divisionInterceptor);
            }
        }
    }


    /**
     * Works like the legacy registration, except an empty key is only logged and the interceptor
     * is dropped, so this method never throws for a bad key.
     */
    public void registerRHBDecisionInterceptorV3(String key, BaseDecisionInterceptor divisionInterceptor) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, key, divisionInterceptor});
        } else if (TextUtils.isEmpty(key)) {
            TLog.loge(TAG, "RHBDecisionInterceptor key can not be empty");
        } else {
            synchronized (mRHBDecisionInterceptorV3) {
                mRHBDecisionInterceptorV3.put(key, divisionInterceptor);
            }
        }
    }
}
