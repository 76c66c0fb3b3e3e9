/*
 * Declares an interceptor contract: one method turns any arguments into a string, the other
 * returns a yes-or-no decision.
 */
package com.alibaba.wireless.mx.interceptor;

public interface IInterceptor {

    String interceptMtop(Object... args);

    boolean intercept(String arg, Object... args);

}
