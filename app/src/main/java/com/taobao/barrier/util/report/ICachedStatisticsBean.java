package com.taobao.barrier.util.report;

/**
 * A statistics bean that can sit in a StatisticsPool cache and be reported again or merged with
 * later beans of the same identity.
 */
public interface ICachedStatisticsBean extends IStatisticsBean{

    /**
     * cached bean is the same (value not included)
     * @param bean
     * @return
     */
    boolean isCachedEqual(ICachedStatisticsBean bean);

    /**
     * event before reporting called
     */
    void onBeforeReport();

    /**
     * event after reporting called
     */
    void onAfterReport();

    /**
     * call when aggregate new item
     * @param newItem
     */
    void onAggregateValue(ICachedStatisticsBean newItem);


}
