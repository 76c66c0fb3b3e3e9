/*
 * Single-method contract: implementers turn a string-keyed parameter map into an untyped Object
 * result.
 */
package com.alibaba.wireless.workbench.bundle.action;

import java.util.Map;

public interface IAction {

    Object requestData(Map<String, Object> param);

}
