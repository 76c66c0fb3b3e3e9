/*
 * A single callback that receives one event as a map of string keys to string values.
 */
package com.alibaba.wireless.cigsaw.dynamicfeature.reporter.monitor;

import java.util.Map;

public interface IMonitorReporter {
    void reportDetailEvent(Map<String, String> values);
}
