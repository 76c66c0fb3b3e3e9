// Stand-in for the ability hub SDK (com.alibaba.ability) class com.alibaba.ability.result.ErrorResult. The engine itself is not here.
package com.alibaba.ability.result;

public class ErrorResult extends com.alibaba.ability.result.ExecuteResult {
    public <T> T getCode() { return null; }
    public <T> T getData() { return null; }
    public <T> T getMsg() { return null; }
    public <T> T getType() { return null; }
}
