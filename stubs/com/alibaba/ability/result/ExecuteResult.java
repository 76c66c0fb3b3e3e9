// Stand-in for the ability hub SDK (com.alibaba.ability) class com.alibaba.ability.result.ExecuteResult. The engine itself is not here.
package com.alibaba.ability.result;

public class ExecuteResult {
    public <T> T getData() { return null; }
    public boolean getStatusCode() { return false; }
    public <T> T getType() { return null; }
    public boolean isFailure() { return false; }
    public boolean isNone() { return false; }
    public boolean isSuccess() { return false; }
}
