/*
 * Reports SoPatch results to AppMonitor under the "update_sopatch"/"sopatch" point. The static
 * block registers the point once, with seven dimensions and no measures, and commit sends one
 * record per call. Every value, including cost, is sent as a dimension string.
 */
package com.taobao.android.sopatch.tb.env;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.alibaba.wireless.belrevia.Dog;

public class SoPatchMonitor {

    private static final String MODULE = "update_sopatch";
    private static final String MODULE_POINT = "sopatch";

    static{
        Dog.watch(226, "com.taobao.android:sopatch");
        // This runs when the class is first used, so registration always comes before any commit.
        // The seven dimension names must match the keys set in commit.
        AppMonitor.register(
                MODULE,
                MODULE_POINT,
                MeasureSet.create(),
                DimensionSet.create()
                .addDimension("toVersion")
                .addDimension("mode")
                .addDimension("stage")
                .addDimension("cost")
                .addDimension("success")
                .addDimension("error_code")
                .addDimension("error_msg")
        );
    }

    /**
     * 提交监控数据
     * @param success 是否成功
     * @param mode 模式
     * @param stage 阶段
     * @param cost 所用时间
     */
    public static void commit(boolean success,
                               String mode,
                               String stage,
                               long cost,
                               int errorCode,
                               String errorMsg,
                               long toVersion){
        // Numbers and the flag are turned into strings: cost 120 becomes "120", toVersion 3
        // becomes "3" and success becomes "true" or "false". errorMsg is passed as given.
        DimensionValueSet dimensionValueSet = DimensionValueSet.create()
                .setValue("toVersion",String.valueOf(toVersion))
                .setValue("stage",stage)
                .setValue("mode",mode)
                .setValue("cost",String.valueOf(cost))
                .setValue("success",success?"true":"false")
                .setValue("error_code",String.valueOf(errorCode))
                .setValue("error_msg",errorMsg);

        // The empty MeasureValueSet matches the empty MeasureSet registered above, since all data
        // is in the dimensions.
        AppMonitor.Stat.commit(
                MODULE,
                MODULE_POINT,
                dimensionValueSet,
                MeasureValueSet.create()
        );
    }
}
