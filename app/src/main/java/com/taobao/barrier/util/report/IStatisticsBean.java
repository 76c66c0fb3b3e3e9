package com.taobao.barrier.util.report;

import java.util.Map;

/**
 * Describes one reportable sample: where it goes, what it registers, and the values it sends each
 * time.
 */
public interface IStatisticsBean {

    /**
     * type
     */
    String DIMEN_KEY_TYPE = "type";

    /**
     * MonitorPoint mapping to performance bean.class
     * @return
     */
    MonitorPoint getMonitorPoint();

    /**
     * register this bean's dimension
     * @see #getReportMeasures()
     * @see #DIMEN_KEY_TYPE
     * @return String[] dimen keys
     */
    String[] getRegistrationDimensionKeys();

    /**
     * register this bean's measure
     * @see #getReportMeasures()
     * @return key:measure name
     */
    Map<String, AbsMeasureValueRestriction> getRegistrationMeasureRestrictions();

    /**
     * report this bean's dimension
     * @see #getRegistrationDimensionKeys()
     * @see #DIMEN_KEY_TYPE
     * @return key:dimen name
     */
    Map<String, String> getReportDimensions();

    /**
     * report this bean's measure
     * @see #getRegistrationMeasureRestrictions()
     * @return key:measure name
     */
    Map<String, Double> getReportMeasures();

}
