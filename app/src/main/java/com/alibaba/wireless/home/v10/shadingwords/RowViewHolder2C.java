/*
 * Fills tracking arguments for a search row and names its click event. Unlike the other row
 * holders, it passes mSpmd through unchanged as spm-cnt and uses a fixed event name.
 */
package com.alibaba.wireless.home.v10.shadingwords;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.HashMap;

public class RowViewHolder2C extends BaseRowViewHolder{
    private static transient ISurgeon $surgeonFlag;

    @Override
    public void dealArgs(HashMap<String, String> args) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, args});
            return;
        }
        // There is no spmb composition and no arg1_none_prefix entry here, so spm-cnt is exactly
        // mSpmd, including when it is null.
        args.put("spm-cnt",mSpmd);
        args.put("spm-cnt-source","custom");
    }

    @Override
    public BaseRowViewHolder getViewHolder() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (BaseRowViewHolder) surgeon.surgeon$dispatch("1", new Object[]{this});
        } else {
            // Each call creates a fresh RowViewHolder2C.
            return new RowViewHolder2C();
        }
    }

    @Override
    public void reportHotClickEvent(JSONObject content) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, content});
        }else{
            super.reportHotClickEvent(content);
        }
    }


    @Override
    public String getEventName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        // The same event name is used for every row, whatever its spmd.
        return "c_page_search_box_click";
    }



}
