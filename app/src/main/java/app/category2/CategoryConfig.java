/*
 * Reads the category market config from SpacexServiceSupport under a fixed owner and data name,
 * and turns its rightItemSwitch object into a RightItemSwitch. getInstance creates one shared
 * instance lazily. Each method first hands the call to the ISurgeon in $surgeonFlag when it
 * accepts that method's key.
 */
package app.category2;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;

public final class CategoryConfig
{
    private static transient ISurgeon $surgeonFlag;
    public static CategoryConfig instance;
    public static CategoryConfig getInstance()
    {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (CategoryConfig) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        // Double-checked: the unsynchronized test skips the lock once the instance exists, and the
        // second test inside the lock stops two racing threads from both constructing one.
        if (instance == null) {
            synchronized (CategoryConfig.class) {
                if (instance == null) {
                    instance = new CategoryConfig();
                }
            }
        }
        return instance;
    }

    public CategoryConfig() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        // Uses the same owner and name pair as getRightItemSwitch and keeps nothing from the call.
        SpacexServiceSupport.instance().getData(getDataOwner(), getDataName());
    }

    public RightItemSwitch getRightItemSwitch() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (RightItemSwitch) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        // The data is fetched on every call and is not cached in this class.
        JSONObject v = (JSONObject) SpacexServiceSupport.instance().getData(getDataOwner(), getDataName());
        RightItemSwitch switchs = new RightItemSwitch();
        if (v != null) {
            JSONObject sw = v.getJSONObject("rightItemSwitch");
            if (sw != null) {
                // getBoolean returns a boxed value; if isShow is absent it is null, and the
                // default is kept.
                Boolean isShow = sw.getBoolean("isShow");
                if (isShow != null) {
                    switchs.isShow = isShow;
                }
                // Once rightItemSwitch exists, titleName and url are overwritten with fastjson's
                // getString, which yields null for a missing key. For example,
                // {"rightItemSwitch":{"isShow":true}} gives isShow true with titleName and url
                // null, while a missing rightItemSwitch keeps the defaults false, "" and "".
                switchs.titleName = sw.getString("titleName");
                switchs.url = sw.getString("url");
            }
        }
        return switchs;
    }

    private String getDataOwner() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return "com.alibaba.wireless.category";
    }

    private String getDataName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return "categoryMarket_config";
    }
}
