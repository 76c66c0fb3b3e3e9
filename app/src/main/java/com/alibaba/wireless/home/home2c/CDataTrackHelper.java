/*
 * Sends home-tab click and exposure events to DataTrack, named after the tab and carrying an
 * spm-cnt value built from the given spm. Each method defers to the surgeon object when
 * InstrumentAPI supports its key.
 */
package com.alibaba.wireless.home.home2c;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.home.datasource.SpmUtil;
import com.alibaba.wireless.ut.DataTrack;

import java.util.HashMap;

import javax.annotation.Nullable;

public class CDataTrackHelper {
    private static transient ISurgeon $surgeonFlag;

    public static void trackTopTabClick(@Nullable String spm, @Nullable String tabName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{spm, tabName});
            return;
        }
        // A null or empty tab name or spm sends nothing.
        if (TextUtils.isEmpty(tabName) || TextUtils.isEmpty(spm)) {
            return;
        }
        HashMap<String, String> args = new HashMap<>();
        // The spm is split on literal dots, so "a.b" becomes ["a","b"], and SpmUtil.appendSpmD
        // combines the parts with "home-tab" and the tab name; the event name is
        // "PageHome2C_homeTab_" plus the tab name.
        args.put("spm-cnt", SpmUtil.appendSpmD(spm.split("\\."), "home-tab", tabName));
        args.put("arg1_none_prefix", "true");
        DataTrack.getInstance().viewClick("", "PageHome2C_homeTab_" + tabName, args);
    }

    public static void trackTopTabExpose(String spmb, String tabName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{spmb, tabName});
            return;
        }
        if (TextUtils.isEmpty(tabName) || TextUtils.isEmpty(spmb)) {
            return;
        }
        HashMap<String, String> args = new HashMap<>();
        args.put("spm-cnt", SpmUtil.appendSpmD(spmb.split("\\."), "home-tab", tabName));
        args.put("arg1_none_prefix", "true");
        // Same arguments and event name as the click, sent as an exposure with 0L as the long
        // argument.
        DataTrack.getInstance().viewExpose("", "PageHome2C_homeTab_" + tabName, 0L, args);
    }
}
