// Stand-in for the ability hub SDK (com.alibaba.ability) class com.alibaba.ability.result.InternalResult: a status-only result used inside the hub. It carries its status.
package com.alibaba.ability.result;

public class InternalResult extends ExecuteResult {
    public InternalResult(int statusCode) { super(null, statusCode, "internal"); }
}
