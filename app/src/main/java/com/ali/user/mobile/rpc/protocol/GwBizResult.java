/*
 * Plain data holder for a gateway business result, typed by its return value.
 */
package com.ali.user.mobile.rpc.protocol;

public class GwBizResult<T> {

    public String  actionType; // 表示客户端具体行为类型
    public boolean success;    // true表示成功，false表示失败
    public Integer code;
    public String  message;
    public T       returnValue;
}
