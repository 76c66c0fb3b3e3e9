// Stand-in for the ability hub SDK (com.alibaba.ability) class com.alibaba.ability.result.FinishResult: the final answer of an ability call. It carries what it is given.
package com.alibaba.ability.result;

import java.util.Map;

public class FinishResult extends ExecuteResult {
    public FinishResult() { this(null, "result"); }

    public FinishResult(Map<String, Object> data) { this(data, "result"); }

    public FinishResult(Map<String, Object> data, String type) { super(data, FINISHED, type); }
}
