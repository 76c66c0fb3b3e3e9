/*
 * Sends one exposure event for a search bar component. The event id joins component type and id
 * with an underscore, so type "search" and id 12 give "search_12". The component's spm-cnt and the
 * expoData formatted by UTUtils go with it to DataTrack. A null component is logged as a warning
 * and nothing is sent.
 */
package com.alibaba.wireless.home.v10.view;

import androidx.annotation.Nullable;

import logging.AppLogger;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.cybertron.model.CTComponentDO;
import com.alibaba.wireless.home.utils.UTUtils;
import com.alibaba.wireless.ut.DataTrack;

import java.util.HashMap;

/**
 * reporter
 *
 */
public class SearchComponentReportHelper {
    public static final String TAG ="SearchComponentReportHelper";

    /**
     * report component expose
     */
    public static void reportComponentExpose(@Nullable CTComponentDO searchBarComponentDO, JSONArray expoData) {
        if (searchBarComponentDO == null) {
            AppLogger.warn(TAG, "reportComponentExpose: searchBarComponentDO is null");
            return;
        }

        String id = searchBarComponentDO.getComponentType() + "_" + searchBarComponentDO.getId();

        HashMap<String, String> params = new HashMap<>();
        params.put("spm-cnt", searchBarComponentDO.getSpmc());
        params.put("expoData", UTUtils.getNavigatorExpoData(expoData));
        DataTrack.getInstance().viewExpose(null, id, 0L, params);
    }

}
