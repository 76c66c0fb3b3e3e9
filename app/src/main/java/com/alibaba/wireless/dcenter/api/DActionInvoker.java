/*
 * Links one action to its processor class and a string-keyed map of method invokers.
 */
package com.alibaba.wireless.dcenter.api;

import java.util.Map;

public class DActionInvoker {
    public Map<String, DMethodInvoker> apiInvokerMap;

    public Class<? extends DActionProcessor> processor;
    public String action;
}
