/*
 * Builds the tracking data a web page can ask for about the current native page: spm-pre, spm-url,
 * spm-cnt, and the session and page ids from SessionTrackManager. When the page is being returned
 * to, getPageData reuses the spm values stored on the UT page state object. Otherwise it looks up
 * fresh values for the current page name in SpmDataCenter, falling back to the strings last passed
 * to updateSpmCnt and updateSpmUrl. One shared instance holds those two fallback strings, so
 * whichever caller updates them last decides what later calls return. Every method first defers to
 * the ISurgeon in $surgeonFlag when InstrumentAPI.support accepts its key.
 */
package com.alibaba.wireless.ut.extra.api;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.ut.session.SessionTrackManager;
import com.alibaba.wireless.ut.spm.SpmDataCenter;
import com.alibaba.wireless.ut.util.PageUtil;
import com.taobao.application.common.a_2;
import com.ut.mini.UTPageHitHelper;

import java.util.HashMap;

public class CurrentPageInfoManager {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Both fallbacks start empty, so before any update a replaced value becomes "".
     */
    private String mSpnCnt = "";
    private String mSpmUrl = "";


    public static class Holder {
        /**
         * The holder class is initialised on the first getInstance call, which creates the single
         * instance lazily without explicit locking.
         */
        private static CurrentPageInfoManager INSTANCE = new CurrentPageInfoManager();

        private Holder() {
        }
    }


    private CurrentPageInfoManager() {
    }


    public static CurrentPageInfoManager getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (CurrentPageInfoManager) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return Holder.INSTANCE;
    }

    private String getPageEventObjectCacheKey(Activity activity) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this, activity});
        }
        // Appends hashCode to the class name so two instances of one activity class get different
        // keys, e.g. "DetailActivity" and 41 give "DetailActivity41".
        return activity.getClass().getSimpleName() + activity.hashCode();
    }


    public HashMap<String, Object> getPageData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (HashMap) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        // current top activity
        Activity activity = a_2.f();
        // A page that is closing gets no data; the method returns null.
        if (activity.isDestroyed() || activity.isFinishing())
            return null;

        UTPageHitHelper.UTPageStateObject pageStateObj = UTPageHitHelper.getInstance().getOrNewUTPageStateObject(activity);

        // treat as back navigation only if the last cached page key is not this activity
        String pageEventObjectCache = UTPageHitHelper.getInstance().getLastCacheKey();
        boolean isBack = pageStateObj.mIsBack && !TextUtils.equals(pageEventObjectCache,getPageEventObjectCacheKey(activity));
        String spmCnt;
        String spmUrl;
        String spmPre;
        if (isBack) {// back
            // On a return, the spm values kept on the page state object are reused as they are,
            // with no prefix check.
            spmCnt = pageStateObj.mSpmCnt;
            spmUrl = pageStateObj.mSpmUrl;
            spmPre = pageStateObj.mSpmPre;

        } else {
            String pageName = PageUtil.getPageName();
            // Either key may be absent from the map; each missing value is set to an empty string
            // before the prefix checks, so startsWith never sees null.
            HashMap<String, String> spmDataMap = SpmDataCenter.getInstance().getSpmViewValues(pageName, "", "");
            spmCnt = "";
            spmPre = SessionTrackManager.getInstance().getCurPageSpmPre();

            if (spmDataMap.get("spm-url") != null) {
                spmUrl = spmDataMap.get("spm-url");
            } else {
                spmUrl = "";
            }
            if (spmDataMap.get("spm-cnt") != null) {
                spmCnt = spmDataMap.get("spm-cnt");
            }

            // fall back to the values set through updateSpmCnt / updateSpmUrl
            if (spmCnt.startsWith("a262eq.0")) {
                spmCnt = mSpnCnt;
            }

            if (spmUrl.startsWith("a262eq.0")) {
                spmUrl = mSpmUrl;
            }
        }


        HashMap<String, Object> data = android.taobao.windvane.file.a_2.c("spm-pre", spmPre, "spm-url", spmUrl);
        data.put("spm-cnt", spmCnt);
        // The ids are converted with String.valueOf so the map holds text like the other entries.
        data.put("cbu_session_id", String.valueOf(SessionTrackManager.getInstance().getSessionId()));
        data.put("cbu_page_id", String.valueOf(SessionTrackManager.getInstance().getPageId()));

        return data;
    }

    public void updateSpmCnt(String spmCnt) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, spmCnt});
            return;
        }
        mSpnCnt = spmCnt;
    }

    public void updateSpmUrl(String spmUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, spmUrl});
            return;
        }
        mSpmUrl = spmUrl;
    }
}
