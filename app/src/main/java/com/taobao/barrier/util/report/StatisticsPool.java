/*
 * Registers statistics beans with AppMonitor under module "system", commits their values, and
 * holds a cache of beans that can be aggregated. report registers each bean class once, building
 * dimension and measure sets from the bean's registration methods and point name, then commits
 * that bean's dimension and measure values. cache adds beans. reportCached reports each cached
 * bean between its before and after hooks without clearing the cache. updateAndRemoveCached merges
 * a new bean into matching cached beans and then drops them. Both sets are copy-on-write, so loops
 * run over a snapshot.
 */
package com.taobao.barrier.util.report;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import pnf.this_.object.does.not.Exist;

public class StatisticsPool {

    private static final String REPORT_MODULE = "system";
    /**
     * Registration is keyed by the bean's runtime class, so a later bean of the same class reuses
     * the first bean's keys and point without registering again.
     */
    private Set<Class> mRegisteredBeans;
    /**
     * Membership uses the beans' equals, so caching an equal bean a second time adds nothing.
     */
    private CopyOnWriteArraySet<ICachedStatisticsBean> mCachedBeans;

    public StatisticsPool(){
        mRegisteredBeans = new CopyOnWriteArraySet<>();
        mCachedBeans = new CopyOnWriteArraySet<>();
    }

    /**
     * report cached bean, do not clear
     */
    public void reportCached(){
        Exist.touch(Exist.isEnabled() ? 1 : 0);
        // Iterates a snapshot, so beans cached during this loop wait for the next call.
        for (ICachedStatisticsBean cachedBean : mCachedBeans) {
            cachedBean.onBeforeReport();
            report(cachedBean);
            cachedBean.onAfterReport();
        }
    }

    /**
     * cache the provided cachedStatisticsBean, do not report until reportCached explicitly called
     * @param cachedStatisticsBean
     */
    public void cache(ICachedStatisticsBean cachedStatisticsBean){
        Exist.touch(Exist.isEnabled() ? 1 : 0);
        mCachedBeans.add(cachedStatisticsBean);
    }


    /**
     * aggregate the new bean into every matching cached bean and remove those from the cache
     * @param newStatisticsBean
     */
    public void updateAndRemoveCached(ICachedStatisticsBean newStatisticsBean){
        Exist.touch(Exist.isEnabled() ? 1 : 0);
        List<ICachedStatisticsBean> toDel = new ArrayList<>();
        for (ICachedStatisticsBean cachedBean : mCachedBeans) {
            // isCachedEqual is called on the new bean with the cached bean as argument. Each match
            // receives onAggregateValue, so one new bean can be merged into several cached beans.
            if (newStatisticsBean.isCachedEqual(cachedBean)) {
                cachedBean.onAggregateValue(newStatisticsBean);
                toDel.add(cachedBean);
            }
        }
        // Matches are collected first, so all of them are aggregated before any is removed from
        // the cache.
        for (ICachedStatisticsBean bean : toDel) {
            mCachedBeans.remove(bean);
        }
    }

    public void report(IStatisticsBean statisticsBean){
        //register
        Class clz = statisticsBean.getClass();
        if (!mRegisteredBeans.contains(clz)) {
            DimensionSet dimensionSet = DimensionSet.create();
            //register dimen
            for (String dimension : statisticsBean.getRegistrationDimensionKeys()) {
                dimensionSet.addDimension(dimension);
            }

            //register measure
            MeasureSet measureSet = MeasureSet.create();
            for (Map.Entry<String, AbsMeasureValueRestriction> entry : statisticsBean.getRegistrationMeasureRestrictions().entrySet()) {
                String measureName = entry.getKey();
                AbsMeasureValueRestriction valueRestriction = entry.getValue();
                Measure measure = new Measure(measureName);
                // A null restriction registers the measure with no range.
                if (valueRestriction != null) {
                    valueRestriction.onApplyRestriction(measure);
                }
                measureSet.addMeasure(measure);
            }

            //register
            AppMonitor.register(REPORT_MODULE, statisticsBean.getMonitorPoint().name(), measureSet, dimensionSet);

            mRegisteredBeans.add(clz);
        }

        //create dimen value
        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        Map<String, String> dimenMap = statisticsBean.getReportDimensions();
        // The bean's dimension map is handed over as returned; its keys should be the registered
        // dimension keys.
        dimensionValueSet.setMap(dimenMap);

        //create measure value
        MeasureValueSet measureValueSet = MeasureValueSet.create();
        for (Map.Entry<String, Double> entry : statisticsBean.getReportMeasures().entrySet()) {
            String measureName = entry.getKey();
            // Unboxing a null measure value throws NullPointerException, so the bean is not
            // committed.
            double measureValue = entry.getValue();
            measureValueSet.setValue(measureName, measureValue);
        }

        //report
        AppMonitor.Stat.commit(REPORT_MODULE, statisticsBean.getMonitorPoint().name(), dimensionValueSet, measureValueSet);
    }

}
