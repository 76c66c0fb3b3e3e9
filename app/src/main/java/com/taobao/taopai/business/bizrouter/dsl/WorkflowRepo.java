/*
 * Holds parsed workflows keyed by scene name. WorkflowParser fills the protected map directly, and
 * callers read through getWorkflow, which returns null for an empty or unknown scene.
 */
package com.taobao.taopai.business.bizrouter.dsl;

import androidx.annotation.Nullable;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class WorkflowRepo {
    //实例状态机
    protected Map<String, Workflow> workflowMap = new HashMap<>(32);

    @Nullable
    public Workflow getWorkflow(String scene) {
        if (TextUtils.isEmpty(scene) || !workflowMap.containsKey(scene)) {
            return null;
        }
        Workflow workflow = workflowMap.get(scene);
        return workflowMap.get(scene);
    }
}
