/*
 * Decides whether a biz resource slot task may run, and whether this strategy applies to a task.
 * runnable needs at least one resource scheme for the instance id. Among those schemes' valid
 * plans it also needs at least one biz that is valid, meets its features and subscribes to the
 * task's config id, and the search stops at the first such biz. Every outcome after the instance
 * id check is recorded as a trace on the context.
 */
package com.taobao.android.behavir.strategy;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.behavir.config.BHRTaskConfigBase;
import com.taobao.android.behavir.solution.ContextImpl;
import com.taobao.android.behavir.solution.UppSolutionState;
import com.taobao.android.behavir.util.UppUtils;
import com.taobao.android.ucp.entity.plan.Plan;
import com.taobao.android.ucp.entity.plan.UcpBiz;
import com.taobao.android.ucp.track.TrackUtils;
import com.taobao.android.ucp.track.TrackerCode;
import com.taobao.android.upp.UppResourceScheme;

import java.util.List;
import java.util.Map;

/**
 * biz资源位 - 开关
 */
public class BizManagementRunnableStrategy implements UppRunnableStrategy {
    private static final String TAG = "BizManagementRunnableStrategy";
    private static final String NAME = "BizManagement";

    static {
        Dog.watch(384, "com.taobao.android:velsaro_sdk");
    }

    /**
     * 检查是否存在资源位，以及资源位对应的方案中是否有有效、特征满足且已订阅的业务
     *
     * @param context       执行上下文
     * @param solutionState upp内核输入
     * @return true 表示可执行，false表示结束执行
     */
    @Override
    public boolean runnable(ContextImpl context, UppSolutionState solutionState) {
        BHRTaskConfigBase config = context.getConfig();
        // Without a config the id is empty, so the subscription check runs against an empty id.
        String configId = config != null ? config.getConfigId() : "";
        String instanceId = context.getInstanceId();
        // A null instance id returns false before any trace is written.
        if (instanceId == null) {
            return false;
        }
        List<UppResourceScheme> schemes = UppUtils.getUppResourceSchemesForBiz(instanceId, solutionState);
        boolean runnable;
        runnable = schemes != null && !schemes.isEmpty();

        boolean switchRunnable = false;
        if (runnable) {
            Map<String, Plan> schemeIdPlanMap = solutionState.getSchemeIdToPlanMap();
            for (UppResourceScheme schemeItem : schemes) {
                Plan planItem = schemeIdPlanMap.get(schemeItem.getSchemeId());
                // Here the plan's own validity is checked, but frequency limits are not, unlike
                // mergeFeaturesInfo.
                if (planItem == null || !planItem.isValid()) {
                    continue;
                }
                List<UcpBiz> items = planItem.getUcpBizList();
                for (int i = 0, size = items == null ? 0 : items.size(); i < size; i++) {
                    UcpBiz item = items.get(i);
                    if (!item.isValid()) {
                        continue;
                    }
                    if (!UppUtils.checkFeatures(solutionState, item)) {
                        continue;
                    }
                    if (item.isSubscribeConfigId(configId)) {
                        switchRunnable = true;
                        break;
                    }
                }
                // Leaves the outer loop as well once a subscribed biz is found.
                if (switchRunnable) {
                    break;
                }
            }
        }

        // With no schemes switchRunnable stays false, so both interrupt traces are added before
        // the final interrupt trace.
        if (!runnable) {
            TrackUtils.from(context).addTrace(TrackerCode.INTERRUPT, "UCP", "Runnable", "upp runnable is false, 没有可用的资源位.");

        }
        if (!switchRunnable) {
            TrackUtils.from(context).addTrace(TrackerCode.INTERRUPT, "UCP", "Runnable", "upp runnable is false, 业务已过期或未命中实验或未订阅改触发器.");
        }

        runnable = runnable && switchRunnable;
        if (runnable) {
            TrackUtils.from(context).addTrace(TrackerCode.PASS, "UCP", "Runnable", String.format("runnable为true,继续执行."));
        } else {
            TrackUtils.from(context).addTrace(TrackerCode.INTERRUPT, "UCP", "Runnable", String.format("strategy runnable is false.: %s", TAG));
        }
        return runnable;
    }

    /**
     * Available only when the task info's strategy equals BizManagement, the same rule the input
     * strategies apply with getName().
     */
    @Override
    public boolean isAvailable(ContextImpl context) {
        BHRTaskConfigBase config = context.getConfig();
        if (config != null) {
            JSONObject taskInfo = config.getTaskInfo();
            if (taskInfo != null) {
                String strategy = taskInfo.getString("strategy");
                return TextUtils.equals(NAME, strategy);
            }
        }
        return false;
    }

}
