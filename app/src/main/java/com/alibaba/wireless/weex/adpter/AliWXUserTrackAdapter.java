/*
 * Sends Weex events to AppMonitor under the module "ut_weex". Each commit first makes sure the
 * "load" monitor point is registered with its dimension and measure names. "load" events then go
 * out as statistics built from the WXPerformance fields. The four listed module events go out as
 * success or failure alarms.
 */
package com.alibaba.wireless.weex.adpter;

import android.content.Context;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.taobao.weex.adapter.IWXUserTrackAdapter;
import com.taobao.weex.common.WXPerformance;

import java.io.Serializable;
import java.util.Map;

public class AliWXUserTrackAdapter implements IWXUserTrackAdapter {
    /**
     * Shared by every instance, so registration happens at most once per class load and not once
     * per commit.
     */
    private static boolean initAppMonitor = false;

    @Override
    public void commit(Context context, String transactionId , String eventName, WXPerformance performance , Map<String ,Serializable> mapParams) {
        // Registration must come before Stat.commit so that the point's dimensions and measures
        // exist when values arrive.
        initAppMonitor();
        if ("load".equals(eventName) && performance!= null) {
            // These keys must match the dimension and measure names registered in initAppMonitor.
            DimensionValueSet dimensionValues = DimensionValueSet.create().setValue("bizType",performance.bizType).setValue("templateUrl", performance.templateUrl).setValue("pageName", performance.pageName).setValue("JSLibVersion", performance.JSLibVersion).setValue("WXSDKVersion", performance.WXSDKVersion);
            MeasureValueSet measureValues = MeasureValueSet.create().setValue("JSTemplateSize", performance.JSTemplateSize).setValue("JSLibSize", performance.JSLibSize).setValue("communicateTime", performance.communicateTime).setValue("screenRenderTime", performance.screenRenderTime).setValue("totalTime", performance.totalTime).setValue("localReadTime", performance.localReadTime).setValue("JSLibInitTime", performance.JSLibInitTime).setValue("templateLoadTime", performance.templateLoadTime);
            AppMonitor.Stat.commit("ut_weex", "load", dimensionValues , measureValues);
        }else if ("domModule".equals(eventName) || "jsBridge".equals(eventName) || "enviroment".equals(eventName) || "streamModule".equals(eventName)) {
            // A non-null performance means failure and supplies errCode and errMsg; null means
            // success.
            if (performance!= null) {
            AppMonitor.Alarm.commitFail("ut_weex", eventName, "", performance.errCode, performance.errMsg);
            }else {
                AppMonitor.Alarm.commitSuccess("ut_weex", eventName);
            }
        }
    }


    private void initAppMonitor() {
        if (!initAppMonitor) {
            DimensionSet dimensions = DimensionSet.create();
            dimensions.addDimension("bizType");
            dimensions.addDimension("templateUrl");
            dimensions.addDimension("pageName");
            dimensions.addDimension("JSLibVersion");
            dimensions.addDimension("WXSDKVersion");
            MeasureSet measures = MeasureSet.create().addMeasure(new Measure("JSTemplateSize")).addMeasure(new Measure("JSLibSize")).addMeasure(new Measure("communicateTime")).addMeasure(new Measure("screenRenderTime")).addMeasure(new Measure("totalTime")).addMeasure(new Measure("localReadTime")).addMeasure(new Measure("JSLibInitTime")).addMeasure(new Measure("templateLoadTime"));
            AppMonitor.register("ut_weex", "load", measures, dimensions);
            // The flag is set only after register returns, so if register throws, the next commit
            // tries again.
            initAppMonitor = true;
        }

    }
}
