/*
 * Reads page configuration files bundled under the app's "roc/" assets folder. getAssetString
 * loads a file as UTF-8 text, and getLocalPageConfig parses that text into a PageConfigDO with
 * fastjson. Both methods forward to the $surgeonFlag hook when it supports their id.
 */
package com.alibaba.wireless.roc.util;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.model.PageConfigDO;
import com.alibaba.wireless.util.AppUtil;

import java.io.IOException;
import java.io.InputStream;

public class LocalCacheUtil {
    private static transient ISurgeon $surgeonFlag;

    public static PageConfigDO getLocalPageConfig(String fileName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (PageConfigDO) surgeon.surgeon$dispatch("1", new Object[]{fileName});
        }
        String resultStr = getAssetString(fileName);
        PageConfigDO configDO = null;
        // A parse failure is printed and null is returned, because configDO is never assigned.
        try {
            return JSON.parseObject(resultStr, PageConfigDO.class);
        } catch (Exception e) {
            e.printStackTrace();
            return configDO;
        }
    }

    @NonNull
    public static String getAssetString(String fileName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{fileName});
        }
        // Stays "" when the asset cannot be opened or read, so the @NonNull contract holds and
        // callers get empty text rather than null.
        String resultStr = "";
        try {
            InputStream is = AppUtil.getApplication().getAssets().open("roc/" + fileName);
            // The file is read in a single read call, into a buffer sized from available(). This
            // relies on the asset stream reporting its full length.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            resultStr = new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return resultStr;
    }
}
