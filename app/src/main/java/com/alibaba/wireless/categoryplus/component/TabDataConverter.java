/*
 * Turns a tab payload into a CTTabListDO, either passing a ready model through or parsing a JSON
 * string into one CTCategoryTabDO per frame. Besides returning the model, convert records side
 * results in fields: page-level tracking info, the target tab title, and whether the input was a
 * ready model. Callers read these through the getters after convert has run; before that they hold
 * their defaults (null or false).
 */
package com.alibaba.wireless.categoryplus.component;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cybertron.model.CTTabDO;
import com.alibaba.wireless.cybertron.model.CTTabListDO;
import com.alibaba.wireless.roc.converter.Converter;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;

import java.util.ArrayList;
import java.util.List;

public class TabDataConverter implements Converter<Object, CTTabListDO> {
    /**
     * Each method first asks InstrumentAPI whether a handler for its string id is installed on
     * this static field. If one is, the call goes to that handler and the method's own body is
     * skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    private TrackInfoDo trackInfoDo;
    /**
     * Set to true only when a ready model is passed in, and it stays true for later calls on the
     * same instance.
     */
    private boolean isNotJson = false;
    /**
     * Null until a string is converted; after that it is either the target tab's title or "".
     */
    private String targetTabTitle;

    public TrackInfoDo getTrackInfoDo() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (TrackInfoDo) $surgeonFlag.surgeon$dispatch("1",new Object[]{this});
        }
        return trackInfoDo;
    }

    public String getTargetTabTitle() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (String) $surgeonFlag.surgeon$dispatch("2",new Object[]{this});
        }
        return targetTabTitle;
    }

    public boolean isNotJson() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (boolean) $surgeonFlag.surgeon$dispatch("3",new Object[]{this});
        }
        return isNotJson;
    }

    @Override
    public CTTabListDO convert(Object info) throws Exception {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (CTTabListDO) $surgeonFlag.surgeon$dispatch("4",new Object[]{this,info});
        }
        // A ready model is returned as is, and trackInfoDo and targetTabTitle keep whatever values
        // they already had.
        if (info instanceof CTTabListDO) {
            isNotJson = true;
            return (CTTabListDO) info;
        } else if (info instanceof String) {
            // The string must hold an object with a "tabData" object that has a "frameList" array.
            // If either is missing, the next lines throw NullPointerException, and any frame that
            // is not a JSON object throws ClassCastException.
            JSONObject source = JSONObject.parseObject(info.toString());
            JSONObject tabData = source.getJSONObject("tabData");
            JSONArray frameList = tabData.getJSONArray("frameList");
            trackInfoDo = tabData.getObject("trackInfo", TrackInfoDo.class);
            List<CTTabDO> tabs = new ArrayList<>();
            for (Object obj : frameList) {
                // One tab per frame, kept in frameList order; a key missing from a frame leaves
                // that field null.
                CTCategoryTabDO ctCategoryTabDO = new CTCategoryTabDO();
                JSONObject data = (JSONObject) obj;
                ctCategoryTabDO.url = data.getString("linkUrl");
                ctCategoryTabDO.title = data.getString("title");
                ctCategoryTabDO.iconImageUrl = data.getString("iconImageUrl");
                ctCategoryTabDO.trackInfo = data.getObject("trackInfo", TrackInfoDo.class);
                ctCategoryTabDO.cateUrl = data.getString("cateUrl");
                ctCategoryTabDO.type = data.getString("type");
                tabs.add(ctCategoryTabDO);
            }

            CTTabListDO model = new CTTabListDO();
            model.tabs = tabs;
            // Copied raw, with no check that it matches any tab's type.
            model.selectedType = tabData.getString("selectedType");
            //解析目标TAB信息
            JSONObject targetTab = tabData.getJSONObject("targetTab");
            // A missing targetTab, or one whose title is empty, stores "" rather than null.
            if (targetTab != null && !TextUtils.isEmpty(targetTab.getString("title"))) {
                targetTabTitle = targetTab.getString("title");
            } else {
                targetTabTitle = "";
            }
            return model;
        } else {
            // Any other input, including null, yields null and changes no state.
            return null;
        }
    }
}
