/*
 * Builds spm strings from the spm A value and an spm B value taken from SpmDataCenter. The B value
 * is looked up by the search scene page name when the current scene params are SearchSceneParams,
 * and by the current page name otherwise. Both public methods pass a_2.b a builder holding spm A
 * and a dot, plus the B value and a suffix: ".0.0" for getSpm and "." for getSpmPrefix.
 */
package com.alibaba.wireless.search.aksearch.inputpage.util;

import com.alibaba.wireless.ut.spm.SpmDataCenter;
import com.alibaba.wireless.ut.util.PageUtil;

import android.taobao.windvane.jsbridge.api.a_2;

import appcontext.AppContextHolder;

import app.request.BaseSceneParams;
import app.request.SearchSceneParams;

/**
 * <p> spma + “.” + spmb = spm</p>
 */
public class SpmUtil {
    public static String getSpm() {
        // The scene params are read on every call, so the result follows whichever scene is
        // current at that moment.
        return getSpm(AppContextHolder.getInstance().sceneParams);
    }

    /**
     * get spmB<br/>
     */
    private static String getSpmB(BaseSceneParams params) {
        // Null scene params fail this instanceof check and fall back to the current page name.
        if (params instanceof SearchSceneParams) {
            SearchSceneParams searchSceneParams = (SearchSceneParams) params;
            return SpmDataCenter.getInstance().getSpmB(searchSceneParams.getSearchScenePageName());
        } else {
            return SpmDataCenter.getInstance().getSpmB(PageUtil.getPageName());
        }
    }

    public static String getSpmPrefix() {
        return getSpmPrefix(AppContextHolder.getInstance().sceneParams);
    }

    private static String getSpm(BaseSceneParams params) {
        return a_2.b(new StringBuilder().
                append(SpmDataCenter.getInstance().getSpmA()).append("."), getSpmB(params), ".0.0");
    }

    private static String getSpmPrefix(BaseSceneParams baseSceneParams) {
        return a_2.b(new StringBuilder().
                append(SpmDataCenter.getInstance().getSpmA()).append("."), getSpmB(baseSceneParams), ".");
    }

}
