/*
 * Looks up a parameter value by its string key.
 */
package com.alibaba.android.fancy.ext;

public interface ParamProvider {
    Object getParam(String key);
}
