/*
 * Maps the layout-protocol response, whose data wraps the layout under innerMap. getData unwraps
 * it, so base code sees a LayoutProtocolDOSearch as a plain LayoutProtocolDO. The repertory casts
 * it back to read buttons.
 */
package com.alibaba.wireless.search.aksearch.resultpage.repertoty;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cybertron.adapter.LayoutProtocolResponse;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;

import java.io.Serializable;

public class SearchLayoutProtocolResponse extends LayoutProtocolResponse {

    private SearchLayoutProtocolDO data;

    /**
     * Needs data to have been set; returns null when the payload had no innerMap, which onSuccess
     * treats as failure.
     */
    @Override
    public LayoutProtocolDO getData() {
        return data.getInnerMap();
    }

    public void setData(SearchLayoutProtocolDO data) {
        this.data = data;
    }

    public static class SearchLayoutProtocolDO implements Serializable {
        private LayoutProtocolDOSearch innerMap;

        public LayoutProtocolDOSearch getInnerMap() {
            return innerMap;
        }

        public void setInnerMap(LayoutProtocolDOSearch innerMap) {
            this.innerMap = innerMap;
        }
    }

    /**
     * Adds time, optimizeParams and a raw buttons object; the repertory reads
     * buttons.subscribeButtonModel from it to post the subscribe event.
     */
    public static class LayoutProtocolDOSearch extends LayoutProtocolDO {

        private String time;
        private String optimizeParams;
        private JSONObject buttons;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getOptimizeParams() {
            return optimizeParams;
        }

        public void setOptimizeParams(String optimizeParams) {
            this.optimizeParams = optimizeParams;
        }

        public JSONObject getButtons() {
            return buttons;
        }

        public void setButtons(JSONObject buttons) {
            this.buttons = buttons;
        }
    }

}
