// Stand-in for the ability hub SDK (com.alibaba.ability) class com.alibaba.ability.result.ExecutingResult. The engine itself is not here.
package com.alibaba.ability.result;

public class ExecutingResult extends com.alibaba.ability.result.ExecuteResult {
    public <T> T getData() { return null; }
    public <T> T getType() { return null; }
}
