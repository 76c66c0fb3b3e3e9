/*
 * Picks the spm model class to build from a name, value, source and type. A value with three or
 * more dotted pieces yields FullSpmModel whatever the type. Otherwise the type string selects the
 * site, page or view model, and any other type gives null. One eager instance is handed out by
 * getInstance, and the private constructor prevents others. Each method first defers to
 * $surgeonFlag when InstrumentAPI.support accepts its id.
 */
package com.alibaba.wireless.ut.spm.model;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class SpmModelFactory {
    private static transient ISurgeon $surgeonFlag;
    private static SpmModelFactory instance = new SpmModelFactory();

    public static SpmModelFactory getInstance() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (SpmModelFactory) $surgeonFlag.surgeon$dispatch("1", new Object[0]);
        }
        return instance;
    }

    public static boolean hasSpmSite(String spmValue) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("3", new Object[]{spmValue});
        }
        if (TextUtils.isEmpty(spmValue)) {
            return false;
        } else {
            String[] pieces = spmValue.split("\\.");
            // Split drops trailing empty strings, so "1.2.3" counts as a site spm but "1.2."
            // yields two pieces and returns false.
            if (pieces.length >= 3) {
                return true;
            } else {
                return false;
            }
        }

    }

    public BaseSpmModel getSpmModel(String name, String value, String source, String type) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (BaseSpmModel) $surgeonFlag.surgeon$dispatch("2", new Object[]{this, name, value, source, type});
        }
        // 如果存在1.2.3类型的spm，那么直接返回fullSpmmodel，不去读取type
        if (hasSpmSite(value)) {
            return new FullSpmModel(value, source);
        } else if ("site".equals(type)) {
            return new SiteSpmModel(value, source);
        } else if ("page".equals(type)) {
            return new PageSpmModel(name, value, source);
        } else if ("view".equals(type)) {
            return new ViewSpmModel(name, value, source);
        } else {
            // Callers get null for any type other than "site", "page" or "view", a null type
            // included.
            return null;
        }
    }

    private SpmModelFactory() {}
}
