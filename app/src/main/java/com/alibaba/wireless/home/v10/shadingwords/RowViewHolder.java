/*
 * Builds tracking arguments and an event name for a search-word row, on top of BaseRowViewHolder.
 * spm-cnt joins the page spmb with the row's c.d part, and falls back to the raw mSpmd if that
 * fails. Each overridden method first offers the call to surgeon$dispatch when InstrumentAPI
 * supports its key.
 */
package com.alibaba.wireless.home.v10.shadingwords;

import android.taobao.zenlarex.extra.uc.h;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.home.utils.DataTrackHelper;

import logging.AppLogger;

import java.util.HashMap;

public class RowViewHolder extends BaseRowViewHolder {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public void dealArgs(HashMap<String, String> args) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, args});
            return;
        }

        // Pre-set to the raw value, so an exception while composing keeps mSpmd as spm-cnt instead
        // of leaving it unset. For example, an spmb of S and a c.d part of C.D give S.C.D.
        String spmCnt = mSpmd;
        try {
            // spm-cnt is built from the page spmb and this row's c.d part
            spmCnt = DataTrackHelper.getSpmb() + "." + DataTrackHelper.extractCDotD(mSpmd);
        } catch (Exception e) {
            AppLogger.error("", e.toString());
        }

        // The three entries are written into the caller's map, replacing any values already stored
        // under these keys.
        args.put("spm-cnt", spmCnt);
        args.put("spm-cnt-source", "custom");
        args.put("arg1_none_prefix", "true");
    }

    @Override
    public String getEventName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[]{this});
        } else {
            // Differs from RowViewHolder2B only in this prefix; the row's spmd comes from getSpmd.
            return h.a("home_b_page_search_", getSpmd(mSpmd));

        }
    }

    @Override
    public BaseRowViewHolder getViewHolder() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (BaseRowViewHolder) surgeon.surgeon$dispatch("1", new Object[]{this});
        } else {
            // Returns a new holder of the same class on each call, so each caller gets its own
            // instance.
            return new RowViewHolder();
        }
    }

    @Override
    public void reportHotClickEvent(JSONObject content) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, content});
        } else {
            super.reportHotClickEvent(content);
        }
    }
}
