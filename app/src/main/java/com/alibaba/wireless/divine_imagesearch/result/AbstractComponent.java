/*
 * Base for result-page components that adds an exposure log on top of the parent's exposure. When
 * the component's spmc is set and the stored trace info yields a non-empty expoData value, it logs
 * a view exposure keyed by component type and id with that data. setTraceInfo must be called
 * before exposure for the data to be found. The parent's exposeComponent runs either way.
 */
package com.alibaba.wireless.divine_imagesearch.result;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.data.ComponentData;
import com.alibaba.wireless.ut.UTLog;

import java.util.HashMap;

public class AbstractComponent<T extends ComponentData> extends RocUIComponent<T> {
    private static transient ISurgeon $surgeonFlag;
    /**
     * JSON text read by extractExposeData. It stays at its initial value until setTraceInfo is
     * called.
     */
    private String traceInfo = "";

    public AbstractComponent(Context context) {
        super(context);
    }

    @Override
    public void exposeComponent() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // No log is sent without an spmc, even when trace info is present.
        if (!TextUtils.isEmpty(mRocComponent.getSpmc())){
            HashMap<String,String> args = new HashMap<>();
            String exposeData = extractExposeData();
            // The exposure event is sent only when expoData is found, so a component with an spmc
            // but no trace data sends nothing here.
            if (!TextUtils.isEmpty(exposeData)) {
                args.put("expo_data",exposeData);
                // The event name is componentType + "_" + componentId, for example type "offer"
                // and id "12" give "offer_12".
                UTLog.viewExpose(getComponentType()+"_"+getCompoentId(),args);
            }
        }
        // Called after the log and outside both checks, so the parent's exposure handling runs
        // whether or not anything was logged.
        super.exposeComponent();
    }

    private String extractExposeData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        // If parsing yields no object, this returns "" so the caller skips logging.
        JSONObject jsonObject = JSONObject.parseObject(traceInfo);
        if (jsonObject == null) {
            return "";
        }
        // Reads the top-level "expoData" string field and returns "" for a missing or empty value.
        String exposeData = jsonObject.getString("expoData");
        return TextUtils.isEmpty(exposeData) ? "" : exposeData;
    }

    public void setTraceInfo(String traceInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, traceInfo});
            return;
        }
        this.traceInfo = traceInfo;
    }

}
