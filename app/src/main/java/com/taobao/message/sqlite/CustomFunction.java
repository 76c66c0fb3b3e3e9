/*
 * Callback contract: receives string arguments, returns a FunctionResult.
 */
package com.taobao.message.sqlite;

import androidx.annotation.Keep;

@Keep
public interface CustomFunction {
    public FunctionResult callback(String[] args);
}
