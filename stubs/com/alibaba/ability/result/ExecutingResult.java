// Stand-in for the ability hub SDK (com.alibaba.ability) class com.alibaba.ability.result.ExecutingResult: an intermediate answer of an ability call that goes on. It carries what it is given.
package com.alibaba.ability.result;

import java.util.Map;

public class ExecutingResult extends ExecuteResult {
    public ExecutingResult() { this(null, "result"); }

    public ExecutingResult(Map<String, Object> data, String type) { super(data, EXECUTING, type); }
}
