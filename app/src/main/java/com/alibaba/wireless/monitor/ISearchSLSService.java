/*
 * A Service contract: two iR overloads take a log store name with a string or string map, and
 * setLogConfig takes an untyped object.
 */
package com.alibaba.wireless.monitor;

import com.alibaba.wireless.core.Service;

import java.util.Map;

public interface ISearchSLSService extends Service{
    void iR(String logStore, String content);
    void iR(String logStore, Map<String, String> contentItems);
    void setLogConfig(Object logRegionProvider);
}
