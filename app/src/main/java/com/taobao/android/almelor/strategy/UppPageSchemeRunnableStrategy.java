/*
 * Lets a page-scheme task run only when the solution state holds a non-empty resource scheme list
 * for the context's instance id, and logs step error 10006 otherwise. isAvailable selects it for
 * the "PageScheme" strategy, the same value that picks the page-scheme input strategy.
 */
package com.taobao.android.almelor.strategy;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.almelor.config.BHRTaskConfigBase;
import com.taobao.android.almelor.solution.ContextImpl;
import com.taobao.android.almelor.solution.UppSolutionState;
import com.taobao.android.testutils.log.StepDebugLogUtil;
import com.taobao.android.upp.UppResourceScheme;

import java.util.List;

/**
 * 检查是否从页面获取资源位成功了
 */

public class UppPageSchemeRunnableStrategy implements UppRunnableStrategy {

    private static final String TAG = "UppPageSchemeRunnableStrategy";

    static {
        Dog.watch(384, "com.taobao.android:velsaro_sdk");
    }

    @Override
    public boolean runnable(ContextImpl context, UppSolutionState solutionState) {
        String instanceId = context.getInstanceId();
        // Unlike the page-scheme input strategy, only null is rejected here; an empty id is still
        // looked up.
        if (instanceId == null) {
            return false;
        }
        List<UppResourceScheme> allResourceScheme = solutionState.currentResourceScheme().get(instanceId);
        // A missing list and an empty list both count as not runnable.
        boolean result = allResourceScheme != null && !allResourceScheme.isEmpty();


        if (!result) {
            StepDebugLogUtil.e("upp",
                    TAG,
                    "solution_runnable",
                    "upp_runnable",
                    10006,
                    "upp runnable is false, 没有可用的资源位.",
                    context.getTriggerEvent(),
                    context.getTaskConfig());
        }
        return result;
    }

    @Override
    public boolean isAvailable(ContextImpl context) {
        BHRTaskConfigBase config = context.getConfig();
        if (config != null) {
            JSONObject taskInfo = config.getTaskInfo();
            if (taskInfo != null) {
                return "PageScheme".equals(taskInfo.getString("strategy"));
            }
        }
        return false;
    }
}
