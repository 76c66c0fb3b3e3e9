/*
 * Base for MVVM components whose view data can also carry style overrides. After the superclass
 * handles a data change, onDataChange round-trips mData through JSON into a plain map. It then
 * copies that map's "header" and "componentStyle" sub-maps into the Roc component's style map and
 * rebinds that style.
 */
package com.alibaba.wireless.workbench.component;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;

import java.util.Map;

public abstract class StyleAdapterComponent<T> extends BaseMVVMComponent {
    private static transient ISurgeon $surgeonFlag;

    public StyleAdapterComponent(Context mContext) {
        super(mContext);
    }

    @Override
    protected void onDataChange() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        super.onDataChange();
        if (this.mRocComponent != null) {
            // getStyle's map is changed in place by the putAll calls below, so the overrides stay
            // on the component after this call.
            Map<String, String> style2 = (Map) this.mRocComponent.getStyle();
            Map<String, Object> jsonObject = JSONObject.parseObject(JSON.toJSONString(this.mData), Map.class);
            Map<String, String> headerStyle = (Map) jsonObject.get("header");
            Map<String, String> contentStyle = (Map) jsonObject.get("componentStyle");
            if (headerStyle != null) {
                style2.putAll(headerStyle);
            }
            // componentStyle is copied after header, so for a key present in both, such as "top",
            // the componentStyle value wins.
            if (contentStyle != null) {
                style2.putAll(contentStyle);
            }
            this.mRocComponent.bindStyle(style2);
        }
    }
}
