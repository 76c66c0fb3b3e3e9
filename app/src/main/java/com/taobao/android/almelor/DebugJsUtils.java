/*
 * Serves two web bridge actions: one returns plan data as JSON, and the other makes the UPP store
 * request again. Both reach private state of UppSolution and UppStore through ReflectUtils by
 * field name, so renaming those fields breaks them only at runtime. getPlan parses the params and
 * chooses between an all-plans listing and a single-plan lookup. Results go back through the
 * callback context.
 */
package com.taobao.android.almelor;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.almelor.solution.UppSolution;
import com.taobao.android.almelor.util.ReflectUtils;
import com.taobao.android.ucp.entity.plan.PlanWrapper;
import com.taobao.android.ucp.plan.PlanStore;
import com.taobao.android.upp.UPPConfigWrapper;
import com.taobao.android.upp.UppProtocolImpl;
import com.taobao.android.upp.UppStore;
import com.taobao.android.upp.syncconfig.configcontent.PlanConfigContent;
import com.taobao.android.upp.syncconfig.configcontent.PlanConfigContentItem;
import com.taobao.tao.log.TLog;

import java.util.Map;

/**
 * ZenlaRex bridge plugin exposing plan inspection and a UPP refresh to web pages.
 */
public class DebugJsUtils extends WVApiPlugin {

    public static final String TAG = "DebugJsUtils";

    static {
        Dog.watch(384, "com.taobao.android:velsaro_sdk");
    }

    /**
     * Returns true for every action, unknown ones included, but an unknown action never gets a
     * success or error callback.
     */
    @Override
    public boolean execute(String action, String params, WVCallBackContext wvCallBackContext) {
        if ("getPlan".equals(action)) {// 获取plan
            getPlan(action, params, wvCallBackContext);
        } else if ("refreshService".equals(action)) {// 刷新
            refreshService(action, params, wvCallBackContext);
        }
        return true;
    }

    private void refreshService(String action, String params, WVCallBackContext context) {
        try {// 通过 updateRequestTime 将 UppStore 的请求时间设置为0, 并调用 onResume() 方法
            // Any failure here or below, such as a renamed field or a null store, lands in the
            // catch and reaches the page as an error message.
            UppStore uppStore = (UppStore) ReflectUtils.getField(UppSolution.class, "mUppStore", UppSolution.getInstance());
            ReflectUtils.invokeMethod(UppStore.class, uppStore, "updateRequestTime", new Class[] { long.class }, new Object[] { 0 });
            uppStore.onResume();
            context.success();
        } catch (Throwable e) {
            TLog.loge(TAG, "Exception.", e);
            context.error(e.getMessage());
        }
    }

    private void getPlan(String action, String params, WVCallBackContext context) {
        JSONObject in = null;

        // A parse failure only logs and leaves in as null, which falls back to listing all plans.
        try {
             in = JSONObject.parseObject(params);
        } catch (Throwable e) {
            TLog.loge(TAG, "DebugJsUtils error.", e);
        }

        // 根据planId获取指定的，还是获取所有
        if (in == null || in.isEmpty() || TextUtils.isEmpty(in.getString("planId"))) {
            getAllPlan(action, params, context);
        } else {
            getPlanWithId(action, params, in.getString("planId"), context);
        }

    }


    private void getAllPlan(String action, String params, WVCallBackContext wvCallBackContext) {
        WVResult result = new WVResult();
        JSONObject planList = new JSONObject();
        // UPP 支持新方案的兼容，兼容场景可用的方案 + UPP 全部方案
        PlanConfigContent mCurrentPlanConfig = UPPConfigWrapper.getInstance().getCurrentPlanConfigContent();
        UppStore mUppStore = UppProtocolImpl.getInstance().getUppStore();
        try {
            // Only these three reflection exceptions are caught, so others thrown here, such as a
            // null pointer, leave the method without a callback.
            PlanWrapper mPlanWrapper = ((PlanStore) ReflectUtils.getField(UppStore.class, "mPlanStore", mUppStore)).getPlan();
            // Plans from the store are added only when a current config exists, so a null config
            // yields an empty object.
            if (mCurrentPlanConfig != null) {
                Map map = mPlanWrapper.getPlanMap();
                JSONObject mStores = new JSONObject(map);
                planList.putAll(mStores);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        if (mCurrentPlanConfig != null) {
            // Config entries go in after the store's, so on equal keys the config value wins.
            planList.putAll(mCurrentPlanConfig.toJson());
        }
        // The plan data goes out as a JSON string, whereas getPlanWithId adds a JSON object.
        result.addData("plan", planList.toJSONString());
        if (wvCallBackContext != null) {
            wvCallBackContext.success(result);
        }
    }

    private void getPlanWithId(String action, String params, String planId, WVCallBackContext wvCallBackContext) {
        WVResult result = new WVResult();
        PlanConfigContent mCurrentPlanConfig = UPPConfigWrapper.getInstance().getCurrentPlanConfigContent();
        // A missing config or an unknown id still reports success, with no plan data.
        if ( mCurrentPlanConfig != null) {
            PlanConfigContentItem item = mCurrentPlanConfig.find(planId);
            if (item != null) {
                JSONObject planList = new JSONObject();
                planList.put(item.getPlanId(), item);

                result.addData("plan", planList);
            }

        }
        if (wvCallBackContext != null) {
            wvCallBackContext.success(result);
        }
    }

}
