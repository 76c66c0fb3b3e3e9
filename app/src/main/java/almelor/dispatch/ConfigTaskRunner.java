/*
 * Turns a list of behaviour task configs into running tasks for one incoming event. safeRun walks
 * the configs in order and wraps each JSON entry in a BHRTaskConfig. It drops any config whose id
 * is in the shared SwitchCenter.Cache.disabledConfigIds set, and picks a task class from the
 * taskType string in the config's task info. Each created task gets a weak link to the decision
 * engine singleton and the selectData value from the event data, and is then started. Configs with
 * an empty or unknown type, or whose solution fails to parse, start nothing.
 */
package almelor.dispatch;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavir.config.BHRTaskConfig;
import com.taobao.android.behavir.config.BHRTaskConfigBase;
import com.taobao.android.behavir.config.ConfigCenter;
import com.taobao.android.behavir.decision.BHRDecisionEngine;
import com.taobao.android.behavir.event.BHRComplexEvent;
import com.taobao.android.behavir.solution.BHRSolution;
import com.taobao.android.behavir.task.ActionTask;
import com.taobao.android.behavir.task.AsyncPythonSolutionTask;
import com.taobao.android.behavir.task.BaseTask;
import com.taobao.android.behavir.task.BxFeatureTask;
import com.taobao.android.behavir.task.PyBacktraceTask;
import com.taobao.android.behavir.task.PythonSolutionTask;
import com.taobao.android.behavir.task.PythonTask;
import com.taobao.android.behavir.task.QueryIntentionTask;
import com.taobao.android.behavir.task.RuleIntentionTask;
import com.taobao.android.behavir.util.JSONUtils;
import com.taobao.android.behavir.util.ThreadUtils;
import com.taobao.android.velsaro.behavixswitch.SwitchCenter;
import com.taobao.tao.log.TLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 匹配各个行为配置
 */
public final class ConfigTaskRunner extends ThreadUtils.SafeRunnable {
    /**
     * Raw list that is cast to List<JSONObject> when iterated, so every element must be a
     * JSONObject or the loop throws ClassCastException at that element.
     */
    public final List configs;
    /**
     * Event payload used by every task created in one run; each config gets its own
     * BHRComplexEvent built from dataArray and dataObject, and selectData is looked up in
     * dataArray.
     */
    public final JSONArray dataArray;
    public final JSONObject dataObject;

    public ConfigTaskRunner(ArrayList configs, JSONArray dataArray, JSONObject dataObject) {
        this.configs = configs;
        this.dataArray = dataArray;
        this.dataObject = dataObject;
    }

    @Override
    public final void safeRun() {
        BHRTaskConfigBase config;
        BaseTask task;
        for (JSONObject configJson : (List<JSONObject>) this.configs) {
            config = new BHRTaskConfig(configJson);
            // Creates the shared static set on first use so the contains check below cannot hit
            // null; while the set is empty no config is skipped.
            if (SwitchCenter.Cache.disabledConfigIds == null) {
                SwitchCenter.Cache.disabledConfigIds = new HashSet();
            }

            // skip configs whose id is in the switch set
            if (SwitchCenter.Cache.disabledConfigIds.contains(config.getConfigId())) {
                continue;
            }
            BHRComplexEvent event = new BHRComplexEvent(this.dataArray, this.dataObject);
            TLog.loge("BHRTaskFactory", "configMatch, Name: ", config.getConfigName());
            JSONObject taskInfo = config.getTaskInfo();
            String taskType = taskInfo.getString("taskType");
            // Reset for each config so that a task built in an earlier pass is not started again
            // when this config's type matches nothing.
            task = null;
            if (!TextUtils.isEmpty(taskType)) {
                switch (taskType) {
                    case "query_intention":
                        task = new QueryIntentionTask(config, event);
                        break;
                    // Both solution-based types need ConfigCenter.parseSolution to return a
                    // solution; a null result leaves task null and the config is passed over.
                    case "async_python_solution": {
                        BHRSolution solution = ConfigCenter.parseSolution(taskInfo);
                        if (solution != null) {
                            task = new AsyncPythonSolutionTask(solution, config, event);
                        }
                        break;
                    }
                    case "action":
                        task = new ActionTask(config, event);
                        break;
                    case "py_backtrace":
                        task = new PyBacktraceTask(config, event);
                        break;
                    case "python":
                        task = new PythonTask(config, event);
                        break;
                    case "python_solution": {
                        BHRSolution solution = ConfigCenter.parseSolution(taskInfo);
                        if (solution != null) {
                            task = new PythonSolutionTask(solution, config, event);
                        }
                        break;
                    }
                    case "bx_feature":
                        task = new BxFeatureTask(config, event);
                        break;
                    case "rule_intention":
                        task = new RuleIntentionTask(config, event);
                        break;
                    default:
                        break;
                }
                if (task != null) {
                    // Only a weak reference, so the task does not by itself keep the engine
                    // singleton reachable.
                    task.engineRef = new WeakReference<>(BHRDecisionEngine.getInstance());
                }
            }
            if (task != null) {
                task.selectData = JSONUtils.findValue(this.dataArray, "selectData");
                task.start();
            }

        }
    }
}
