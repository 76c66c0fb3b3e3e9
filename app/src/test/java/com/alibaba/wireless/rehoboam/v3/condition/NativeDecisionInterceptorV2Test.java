package com.alibaba.wireless.rehoboam.v3.condition;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.rehoboam.runtime.netdata.DecisionBean;
import com.alibaba.wireless.rehoboam.v3.data.TaskBean;
import java.util.HashMap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeDecisionInterceptorV2Test {

    /** An expression that evaluates to true gives a decision whose result is true. */
    @Test
    public void trueExpressionGivesTrueResult() {
        TaskBean task = new TaskBean();
        task.setId(7);
        DecisionBean decision = new DecisionBean();
        decision.type = "native";
        decision.expression = "1==1";

        JSONObject json = new NativeDecisionInterceptorV2().makeDecision(task, decision, new HashMap<String, String>(), "");

        assertEquals(Boolean.TRUE, json.getBoolean("result"));
    }
}
