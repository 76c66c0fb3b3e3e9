/*
 * Serializable pair of a task name and a string-keyed map of result values.
 */
package com.taobao.mira.core.algorithm.opsin;

import java.io.Serializable;
import java.util.Map;

public class OpSinResult implements Serializable {

    public String taskName;
    public Map<String, Object> result;

}
