/*
 * Builds tracking arguments and an event name for a search-word row, with the same spm-cnt
 * composition as RowViewHolder. Only the event-name prefix differs. Each overridden method first
 * offers the call to surgeon$dispatch when InstrumentAPI supports its key.
 */
package com.alibaba.wireless.home.v10.shadingwords;

import android.taobao.zenlarex.extra.uc.h;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.home.utils.DataTrackHelper;

import logging.AppLogger;

import java.util.HashMap;

public class RowViewHolder2B extends BaseRowViewHolder{
    private static transient ISurgeon $surgeonFlag;

    @Override
    public void dealArgs(HashMap<String, String> args) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, args});
            return;
        }

        // The raw mSpmd stays as spm-cnt if composing from spmb and the c.d part throws. With an
        // spmb of S and a c.d part of C.D, the value is S.C.D.
        String spmCnt = mSpmd;
        try {
            // spm-cnt is built from the page spmb and this row's c.d part
            spmCnt = DataTrackHelper.getSpmb() + "." + DataTrackHelper.extractCDotD(mSpmd);
        } catch (Exception e) {
            AppLogger.error("",e.toString());
        }

        // These entries overwrite any existing values for the same keys in the caller's map.
        args.put("spm-cnt",spmCnt);
        args.put("spm-cnt-source","custom");
        args.put("arg1_none_prefix", "true");
    }

    @Override
    public String getEventName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[]{this});
        } else {
            // The home_newb prefix is what separates this holder's events from RowViewHolder's
            // home_b ones.
            return h.a("home_newb_page_search_",getSpmd(mSpmd));

        }
    }

    @Override
    public BaseRowViewHolder getViewHolder() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (BaseRowViewHolder) surgeon.surgeon$dispatch("1", new Object[]{this});
        } else {
            // Each call creates a fresh RowViewHolder2B, so holders are never shared.
            return new RowViewHolder2B();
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
}
