/*
 * Reports per-image load statistics to AppMonitor under the module ImageLib_Fresco and the point
 * ImageFlow. init registers the point once with two dimensions and five measures. commit calls
 * init first if needed, then turns an ImageStatics into dimension and measure values and submits
 * them. The measure keys that commit fills are the same five constants that init registers.
 */
package com.alibaba.wireless.image.fresco.monitor;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;

import java.util.HashMap;
import java.util.Map;

public class ImageTelmeLin {

    private static transient ISurgeon $surgeonFlag;

    /**
     * Guards the one-time registration. It is set only after AppMonitor.register returns, so if
     * register throws the flag stays false and the next call tries again.
     */
    private static boolean initAppMonitor;

    private static final String[] MONITOR_DIMENSIONS = new String[]{
            "hitDecode",
            "hitNetWork"
    };

    private static final String MONITOR_MODULE = "ImageLib_Fresco";
    private static final String MONITOR_POINT = "ImageFlow";
    private static final String MONITOR_POINT_LOAD_TIME = "loadTime";
    private static final String MONITOR_POINT_IMAGE_SIZE = "imageSize";
    private static final String MONITOR_POINT_NETWORK_TIME = "networkTime";
    private static final String MONITOR_POINT_NETWORK_QUEUE_TIME = "networkQueueTime";
    private static final String MONITOR_POINT_DECODE_TIME = "decodeTime";

    private static final String[] MONITOR_MEASURES = new String[]{
            MONITOR_POINT_LOAD_TIME,
            MONITOR_POINT_IMAGE_SIZE,
            MONITOR_POINT_NETWORK_TIME,
            MONITOR_POINT_NETWORK_QUEUE_TIME,
            MONITOR_POINT_DECODE_TIME
    };

    public synchronized static void init(){
        if(InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[0]);
            return;
        }
        if(initAppMonitor){
            return;
        }


        DimensionSet dimensionSet = DimensionSet.create();
        for(String dimension : MONITOR_DIMENSIONS){
            dimensionSet.addDimension(dimension);
        }

        MeasureSet measureSet = MeasureSet.create();
        for(String measure : MONITOR_MEASURES){
            measureSet.addMeasure(new Measure(measure));
        }

        AppMonitor.register(MONITOR_MODULE, MONITOR_POINT, measureSet, dimensionSet);

        initAppMonitor = true;
    }

    public static void commit(ImageStatics statics) {
        if(InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{statics});
            return;
        }
        // This check takes no lock, but init is synchronized and checks the flag again, so
        // concurrent first commits register the point only once.
        if(!initAppMonitor){
            init();
        }

        DimensionValueSet valueSet = DimensionValueSet.create();
        // A dimension is "true" only when its time is above 1, so 0 or exactly 1 counts as not
        // hit. For example, networkTime 0.4 gives hitNetWork "false" and networkTime 230 gives
        // "true".
        if(statics.networkTime> 1)
            valueSet.setValue("hitNetWork", "true");
        else
            valueSet.setValue("hitNetWork", "false");
        if(statics.decodeTime > 1)
            valueSet.setValue("hitDecode", "true");
        else
            valueSet.setValue("hitDecode", "false");
        
        // Pairs each registered measure name with its ImageStatics field. HashMap order is
        // arbitrary, which affects only the order of the debug log lines.
        Map<String, Double> datas = new HashMap<>();
        datas.put(MONITOR_POINT_LOAD_TIME, statics.loadTime);
        datas.put(MONITOR_POINT_DECODE_TIME, statics.decodeTime);
        datas.put(MONITOR_POINT_IMAGE_SIZE, statics.imageSize);
        datas.put(MONITOR_POINT_NETWORK_TIME, statics.networkTime);
        datas.put(MONITOR_POINT_NETWORK_QUEUE_TIME, statics.netQueueTime);

        MeasureValueSet measureSet = MeasureValueSet.create();
        for(String key : datas.keySet()){
            measureSet.setValue(key, datas.get(key));
            if(Global.isDebug()) {
                Log.d("image", "monitor key:" + key + "value:" + datas.get(key));
            }
        }

        AppMonitor.Stat.commit(MONITOR_MODULE, MONITOR_POINT, valueSet, measureSet);
    }

}
