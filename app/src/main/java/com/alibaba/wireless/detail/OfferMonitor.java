/*
 * Reports a four-part load-time breakdown for the offer detail page to AppMonitor under one module
 * and monitor point. commit registers the measures on its first call, then reuses one static
 * dimension set and one measure set: it clears and refills the measures on each call before
 * submitting them.
 */
package com.alibaba.wireless.detail;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

public class OfferMonitor {
    private static final String MODEL = "OfferDetail";
    private static final String POINT = "LoadTime";
    /**
     * Set once registration has run, so that init registers the measures only once while the class
     * stays loaded.
     */
    private static boolean sInit = false;
    private static DimensionValueSet mDimension;
    private static MeasureValueSet mMeasure;

    private static void init() {
        if (!sInit) {
            MeasureSet measureSet = MeasureSet.create();
            measureSet.addMeasure("netTime");                   //网络请求耗时
            measureSet.addMeasure("preNetTime");                //preRequest耗时
            measureSet.addMeasure("processDataTime");           //listener和preResponse处理onError耗时
            measureSet.addMeasure("resumeTime");                //resume耗时
            AppMonitor.register(MODEL, POINT,measureSet);       //register只需要被调用一次
            sInit = true;
        }
    }

    /**
     * 上传耗时分割数据
     *
     * @param netTime 网络请求时间
     * @param preTime pre请求时间
     * @param processTime 数据处理时间
     * @param resumeTime 配置resume时间
     */
    public static void commit(long netTime,long preTime,long processTime,long resumeTime) {
        if(!sInit) {
            init();
        }

        // Created once and never filled, so every commit is sent with an empty dimension set.
        if (mDimension == null) {
            mDimension = DimensionValueSet.create();
        }

        if (mMeasure == null) {
            mMeasure = MeasureValueSet.create();
        }
        // Clears the previous call's values before the new ones are set.
        mMeasure.clean();

        // These keys must match the measure names registered in init.
        mMeasure.setValue("netTime", netTime)
                .setValue("preNetTime", preTime)
                .setValue("processDataTime", processTime)
                .setValue("resumeTime", resumeTime);
        AppMonitor.Stat.commit(MODEL, POINT, mDimension, mMeasure);
    }
}
