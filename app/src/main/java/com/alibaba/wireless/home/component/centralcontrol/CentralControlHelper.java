/*
 * Turns central-control component clicks and exposures into navigation and tracking calls. Each
 * handler builds an event name from ARG1_PREFIX plus DataTrackHelper.extractD of an spmd, fills a
 * map with spm-cnt, expo_data and, where present, clk_pisition or offer_id, then hands both to
 * CentralControlReporter. The header handlers use the suffix "/head" on the spmd, while the part
 * handlers take spm-cnt from the item's own track info. The click handlers navigate before they
 * report, so a navigation still happens if the map comes out empty. Null arguments are tolerated,
 * either by returning early or by leaving keys out.
 */
package com.alibaba.wireless.home.component.centralcontrol;

import android.net.Uri;
import android.text.TextUtils;

import co.AppLogger;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cyber.v2.model.Component;
import com.alibaba.wireless.home.component.centralcontrol.model.CentralControlDo;
import com.alibaba.wireless.home.datasource.SpmUtil;
import com.alibaba.wireless.home.utils.DataTrackHelper;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;

import java.util.HashMap;

import javax.annotation.Nullable;

public class CentralControlHelper {
    private static transient ISurgeon $surgeonFlag;

    public static final float CENTRAL_CONTENT_CONTAINER_MARGIN_TOP = 8.0f;
    public static final float CENTRAL_CONTENT_RIGHT_AREA_MARGIN_TOP = 26.0f;
    public static final float CENTRAL_CONTENT_DESCRIPTION_MARGIN_TOP = 27.0f;
    public static final float TITLE_PADDING_TOP = 8.0f;
    public static final String ARG1_PREFIX = "home_newb_page_gongzuotaizhongkong_";

    public static final String TAG = "CentralControlClickHelper";

    /**
     * The event name is always ARG1_PREFIX + "expo". The map carries the template's spmc, or stays
     * empty when the component has no template.
     */
    public static void dealComponentExpose(@Nullable Component component) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{component});
            return;
        }
        if (component == null) {
            return;
        }

        HashMap<String, String> hashMap = new HashMap<>();
        if (component.getTemplate() != null) {
            hashMap.put("spm-cnt", component.getTemplate().getSpmc());
        }
        CentralControlReporter.reportExpose(ARG1_PREFIX + "expo", hashMap);

    }

    public static void dealHeaderClick(@Nullable CentralControlDo ccd) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{ccd});
            return;
        }
        if (ccd == null) {
            return;
        }
        // With no track info, spmd becomes "", so the link goes out unmodified and spm-cnt is
        // logged as just "/head".
        String spmd;
        if (ccd.getTrackInfo() != null) {
            spmd = ccd.getTrackInfo().spmd;
        } else {
            spmd = "";
        }
        // 处理跳转
        String targetLink = ccd.getTargetUrl();
        if (!TextUtils.isEmpty(targetLink)) {
            if (!TextUtils.isEmpty(spmd)) {
                // For example, an spmd of "a.b.c.d" appends "a.b.c.d/head" to the target link
                // through SpmUtil.appendUriQuery before it is parsed and opened.
                targetLink = SpmUtil.appendUriQuery(targetLink, spmd + "/head");
            }
            Navn.from().to(Uri.parse(targetLink));
        }

        // Logging runs whether or not there was a link to open, so an empty targetUrl still
        // produces a click report.
        String arg1 = ARG1_PREFIX + DataTrackHelper.extractD(spmd);
        HashMap<String, String> logKV = new HashMap<>();
        logKV.put("spm-cnt", spmd + "/head");
        logKV.put("clk_pisition", "head");
        if (ccd.getTrackInfo() != null) {
            String expoData = ccd.getTrackInfo().expoData;
            if (!TextUtils.isEmpty(expoData)) {
                logKV.put("expo_data", expoData);
            }
        }
        CentralControlReporter.reportClick(arg1, logKV);
    }


    /**
     * A null track info sends no exposure at all. Otherwise spm-cnt is the spmd with "/head"
     * appended, matching what dealHeaderClick logs.
     */
    public static void dealHeaderExpose(@Nullable TrackInfoDo tid) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{tid});
            return;
        }
        if (tid == null) {
            return;
        }

        String arg1 = ARG1_PREFIX + DataTrackHelper.extractD(tid.spmd);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("spm-cnt", tid.spmd + "/head");
        if (!TextUtils.isEmpty(tid.expoData)) {
            hashMap.put("expo_data", tid.expoData);
        }
        CentralControlReporter.reportExpose(arg1, hashMap);
    }

    /**
     * 方格子点击 点击
     */
    public static void dealPartClick(@Nullable TrackInfoDo tid,
                                    @Nullable CentralControlDo.Item item,
                                    @Nullable CentralControlDo.OfferInfo offerInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{tid, item, offerInfo});
            return;
        }
        // Navigation runs first and unconditionally; navigation itself decides between the offer
        // and item URLs, or logs when neither gives one.
        navigation(item, offerInfo);
        String spmd = null;
        if (tid != null) {
            spmd = tid.spmd;
        }
        // Here spmd comes from the outer tid, while spm-cnt below comes from the item's own track
        // info, so the two may differ.
        String arg1 = ARG1_PREFIX + DataTrackHelper.extractD(spmd);
        HashMap<String, String> hashMap = new HashMap<>();
        if (item != null) {
            TrackInfoDo trackInfo = item.getTrackInfo();
            if (trackInfo != null) {
                if (!TextUtils.isEmpty(trackInfo.spmd)) {
                    String spmcValue = trackInfo.spmd;
                    hashMap.put("spm-cnt", spmcValue);
                    // clk_pisition is the text after the last slash, so "x.y.z/3" gives "3". With
                    // no slash the suffix is empty, the key is omitted and a debug line is logged.
                    String spmc = CentralControlReporter.getSuffixAfterSlash(spmcValue);
                    if (!TextUtils.isEmpty(spmc)) {
                        hashMap.put("clk_pisition", spmc);
                    } else {
                        AppLogger.d(CentralControlReporter.TAG, "getSuffixAfterSlash is empty");
                    }
                }

                if (!TextUtils.isEmpty(trackInfo.expoData)) {
                    hashMap.put("expo_data", trackInfo.expoData);
                }
            }
        }

        // The offer_id key is added only when an offer with a non-empty id is given.
        if (offerInfo != null && !TextUtils.isEmpty(offerInfo.getOfferId())) {
            hashMap.put("offer_id", offerInfo.getOfferId());
        }
        CentralControlReporter.reportClick(arg1, hashMap);
    }

    /**
     * 方格子点击 曝光
     */
    public static void dealPartExpose(@Nullable TrackInfoDo tid,
                                    @Nullable CentralControlDo.Item item,
                                    @Nullable CentralControlDo.OfferInfo offerInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{tid, item, offerInfo});
            return;
        }
        // The map is built the same way as in dealPartClick, but with no clk_pisition and no
        // navigation.
        String spmd = null;
        if (tid != null) {
            spmd = tid.spmd;
        }
        String arg1 = ARG1_PREFIX + DataTrackHelper.extractD(spmd);
        HashMap<String, String> hashMap = new HashMap<>();
        if (item != null) {
            TrackInfoDo trackInfo = item.getTrackInfo();
            if (trackInfo != null) {
                if (!TextUtils.isEmpty(trackInfo.spmd)) {
                    hashMap.put("spm-cnt", trackInfo.spmd);
                }
                if (!TextUtils.isEmpty(trackInfo.expoData)) {
                    hashMap.put("expo_data", trackInfo.expoData);
                }
            }
        }
        if (offerInfo != null && !TextUtils.isEmpty(offerInfo.getOfferId())) {
            hashMap.put("offer_id", offerInfo.getOfferId());
        }
        CentralControlReporter.reportExpose(arg1, hashMap);
    }

    public static void navigation(@Nullable CentralControlDo.Item item,
                                   @Nullable CentralControlDo.OfferInfo offerInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{item, offerInfo});
            return;
        }
        String targetUrl = null;

        // A non-null offerInfo always wins: if its URL is empty, the item's URL is not tried and
        // only the debug log is written.
        if (offerInfo != null) {
            targetUrl = offerInfo.getTargetUrl();
        } else if (item != null) {
            targetUrl = item.getTargetUrl();
        }

        if (!TextUtils.isEmpty(targetUrl)) {
            Navn.from().to(Uri.parse(targetUrl));
        } else {
            AppLogger.d(TAG, "targetUrl is empty");
        }
    }

}
