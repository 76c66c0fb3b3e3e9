/*
 * Declares how success and failure are reported for a monitor point within a module. Each report
 * carries an arg1 value, optionally with a duration and a map of extra dimensions.
 */
package com.alibaba.wireless.cigsaw.dynamicfeature.reporter.monitor;

import java.util.Map;

public interface IFeatureMonitor {

    void commitSuccess(String module, String monitorPoint, String arg1);

    void commitSuccess(String module, String monitorPoint, String arg1, long duration);

    void commitSuccess(String module, String monitorPoint, String arg1, long duration, Map<String, String> dimensionMap);

    /**
     * Unlike commitSuccess, the failure variants have no form without a duration or dimensions.
     */
    void commitFail(String module, String monitorPoint, String arg1, Map<String, String> dimensionMap);

    void commitFail(String module, String monitorPoint, String arg1, long duration);

    void commitFail(String module, String monitorPoint, String arg1, long duration, Map<String, String> dimensionMap);

}
