/*
 * Maps an atmosphere scheme string to the share, rule and search icons, the search and title text
 * colors, and the search-area background. Only the exact value "white" selects the white variants.
 * Any other value, including the "default" that replaces empty input, selects the other set. Every
 * getter first forwards to $surgeonFlag when it supports that getter's id, and returns the hook's
 * value instead.
 */
package com.alibaba.wireless.valdenor.data;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;

public class PlusVipAtmosphereConfig {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Never null or empty after construction, because the constructor substitutes "default".
     */
    private String atmosphereSchema;

    public PlusVipAtmosphereConfig(String atmosphereSchema) {
        // Null and "" both become "default"; no getter tests for that value, so they act like any
        // scheme other than "white".
        if (!TextUtils.isEmpty(atmosphereSchema)) {
            this.atmosphereSchema = atmosphereSchema;
        } else {
            this.atmosphereSchema = "default";
        }
    }

    public int getShareIcon() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("1", new Object[]{this})).intValue();
        }
        int d = R.drawable.plus_share;
        // The match is exact and case-sensitive, so "White" or " white" fall through to
        // plus_share.
        if ("white".equals(atmosphereSchema)) {
            d = R.drawable.plus_share_white;
        }
        return d;
    }

    public int getRuleIcon() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("2", new Object[]{this})).intValue();
        }
        int d = R.drawable.plus_rule;
        if ("white".equals(atmosphereSchema)) {
            d = R.drawable.plus_rule_white;
        }
        return d;
    }

    public int getSearchIcon() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("3", new Object[]{this})).intValue();
        }
        int d = R.drawable.plus_search_black;
        if ("white".equals(atmosphereSchema)) {
            d = R.drawable.plus_search_white;
        }
        return d;
    }

    public String getSearchTextColor() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (String) $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
        }
        // ARGB hex strings: "#99ffffff" is white at alpha 0x99 (153 of 255, about 60 percent), and
        // "#66000000" is black at alpha 0x66 (102 of 255, about 40 percent).
        return "white".equals(atmosphereSchema) ? "#99ffffff" : "#66000000";
    }

    public String getTitleTextColor() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (String) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        }
        // Opaque white for the white scheme and opaque black for every other scheme.
        return "white".equals(atmosphereSchema) ? "#ffffff" : "#000000";
    }

    public int getSearchAreaBg() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("6", new Object[]{this})).intValue();
        }
        // Chosen the same way as the icons above: the _white drawable only for "white", and the
        // _black one otherwise.
        int d = R.drawable.plus_vip_tab_search_bg_black;
        if ("white".equals(atmosphereSchema)) {
            d = R.drawable.plus_vip_tab_search_bg_white;
        }
        return d;
    }
}
