/*
 * Turns tab data into a CTTabListDO and keeps side results for the caller to read afterwards
 * through the getters. A ready CTTabListDO passes through and marks the converter as converted. A
 * string is parsed as JSON whose tabData object supplies the tabs, the preselected type, the page
 * track info and the target tab title. Any other input yields null and changes nothing. The
 * getters therefore reflect the latest string conversion only once convert has run.
 */
package com.alibaba.wireless.categoryplus.component;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cybertron.model.CTTabDO;
import com.alibaba.wireless.cybertron.model.CTTabListDO;
import com.alibaba.wireless.roc.converter.Converter;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;

import java.util.ArrayList;

public final class TabListConverter implements Converter<Object, CTTabListDO> {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Set only by the pass-through branch and never reset, so once true it stays true for this
     * instance; string parsing leaves it unchanged.
     */
    public boolean converted = false;
    /**
     * Empty string when tabData has no targetTab or its title is empty; null until a string has
     * been converted.
     */
    public String targetTabTitle;
    public TrackInfoDo trackInfo;

    @Override
    public final CTTabListDO convert(Object obj) throws Exception {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (CTTabListDO) surgeon.surgeon$dispatch("4", new Object[]{this, obj});
        } else if (obj instanceof CTTabListDO) {
            this.converted = true;
            return (CTTabListDO) obj;
        } else {
            if (!(obj instanceof String)) {
                return null;
            }
            JSONObject jSONObject = JSON.parseObject(obj.toString()).getJSONObject("tabData");
            JSONArray jSONArray = jSONObject.getJSONArray("frameList");
            this.trackInfo = jSONObject.getObject("trackInfo", TrackInfoDo.class);
            ArrayList<CTTabDO> arrayList = new ArrayList<>();
            // Each frameList element is cast to JSONObject and becomes a CategoryTabItem; keys
            // missing from an element leave the matching field null.
            for (Object item : jSONArray) {
                CategoryTabItem categoryTabItem = new CategoryTabItem();
                JSONObject jSONObject2 = (JSONObject) item;
                categoryTabItem.url = jSONObject2.getString("linkUrl");
                categoryTabItem.title = jSONObject2.getString("title");
                categoryTabItem.iconImageUrl = jSONObject2.getString("iconImageUrl");
                categoryTabItem.trackInfo = jSONObject2.getObject("trackInfo", TrackInfoDo.class);
                categoryTabItem.cateUrl = jSONObject2.getString("cateUrl");
                categoryTabItem.type = jSONObject2.getString("type");
                arrayList.add(categoryTabItem);
            }
            CTTabListDO cTTabListDO = new CTTabListDO();
            cTTabListDO.tabs = arrayList;
            cTTabListDO.selectedType = jSONObject.getString("selectedType");
            JSONObject jSONObject3 = jSONObject.getJSONObject("targetTab");
            // A missing targetTab and one with a null or empty title both collapse to "", so this
            // branch never stores null.
            if (jSONObject3 == null || TextUtils.isEmpty(jSONObject3.getString("title"))) {
                this.targetTabTitle = "";
            } else {
                this.targetTabTitle = jSONObject3.getString("title");
            }
            return cTTabListDO;
        }
    }

    public final String getTargetTabTitle() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "2") ? (String) surgeon.surgeon$dispatch("2", new Object[]{this}) : this.targetTabTitle;
    }

    public final TrackInfoDo getTrackInfo() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "1") ? (TrackInfoDo) surgeon.surgeon$dispatch("1", new Object[]{this}) : this.trackInfo;
    }

    public final boolean isConverted() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "3") ? ((Boolean) surgeon.surgeon$dispatch("3", new Object[]{this})).booleanValue() : this.converted;
    }
}
