/*
 * Reads one switch from a JSON result: whether tab scrolling is turned off. The lookup path is
 * resultModel, then customData, then tabScrollEnable, and any input that is not a JSONObject, any
 * missing key or any thrown exception gives false.
 */
package com.alibaba.wireless.home.v11.business.util;

import logging.AppLogger;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class BPageConfigUtil {
    private static transient ISurgeon $surgeonFlag;

    // True when resultModel.customData.tabScrollEnable is "false"
    public static boolean isTabScrollDisEnabled(Object result) {
        ISurgeon surgeon = $surgeonFlag;
        // When the instrumentation hook supports id "1", its dispatch result replaces everything
        // below.
        if (InstrumentAPI.support(surgeon, "1")) {
            return ((Boolean) surgeon.surgeon$dispatch("1", new Object[] { result })).booleanValue();
        }
        if (result instanceof JSONObject) {
            JSONObject jsonResult = (JSONObject) result;
            try {
                if (jsonResult.containsKey("resultModel")) {
                    JSONObject resultModel = jsonResult.getJSONObject("resultModel");
                    if (resultModel.containsKey("customData")) {
                        JSONObject customData = resultModel.getJSONObject("customData");
                        if (customData != null && customData.containsKey("tabScrollEnable")) {
                            // The comparison ignores case, so "FALSE" also gives true; any other
                            // text, such as "true" or "no", gives false.
                            if (customData.getString("tabScrollEnable").equalsIgnoreCase("false")) {
                                return true;
                            }
                            return false;
                        }
                    }
                }
            } catch (Exception e) {
                // A resultModel key holding null, or a null tabScrollEnable value, throws inside
                // the try; the error is logged and the method falls through to false.
                AppLogger.logError("", e.toString());
            }
        }
        return false;
    }

}
