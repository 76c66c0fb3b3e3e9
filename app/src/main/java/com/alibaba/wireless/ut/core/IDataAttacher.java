/*
 * Contract for attaching string key-value data to a target of type T.
 */
package com.alibaba.wireless.ut.core;

import java.util.Map;

/**
 * 数据挂载协议
 */
public interface IDataAttacher<T> {

    Map<String, String> dataAttach(T target, Map<String, String> params, Map<String, String> path);

    Class getTargetClass();

}
