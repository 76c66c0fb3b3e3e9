/*
 * Answers the video player's feature-flag and threshold queries from OrangeConfig remote
 * configuration. Each string value becomes a boolean, an integer or a list of business codes, with
 * a fixed fallback when the value is empty or unparsable. Every method first asks the Surgeon hook
 * whether it supports the method's own index; if it does, the hook's result is returned and the
 * body is skipped. The boolean and integer getters read either the one-argument getConfig or the
 * three-argument getConfig, which reads DWInteractive by default. The list getters turn JSON
 * arrays into lists of non-empty strings for the bizcode matchers, where an ALL_BIZCODE entry
 * matches any caller.
 */
package com.alibaba.wireless.video.player.adapter;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.avplayer.IDWConfigAdapter;
import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

public class DWConfigAdapter implements IDWConfigAdapter {
    // hot-patch hook, assigned by the Surgeon runtime
    private static transient ISurgeon $surgeonFlag;

    /**
     * Unless the hook replaces it, returns the empty string for every key, so each one-argument
     * caller below lands in its own empty-value branch; for example useVideoCache then yields true
     * and danmuEnable yields false.
     */
    public String getConfig(String key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this, key});
        }
        return "";
    }

    public boolean useVideoCache() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            // A hook result that is null or not a Boolean makes this cast or its unboxing throw,
            // and the same holds for every boxed return below.
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        // Boolean.parseBoolean gives true only for "true" in any letter case, so "1" or "yes"
        // turns the cache off while an empty value keeps it on.
        String config = getConfig("videoCacheEnable2");
        if (TextUtils.isEmpty(config)) {
            return true;
        }
        try {
            return Boolean.parseBoolean(config);
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Same parsing as useVideoCache, but both the unset and the failure default are false.
     */
    public boolean useVideoCacheForUnderKKat() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Boolean) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        String config = getConfig("videoCacheforUnderKKat");
        if (TextUtils.isEmpty(config)) {
            return false;
        }
        try {
            return Boolean.parseBoolean(config);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * An empty value means https is used; any non-empty value other than "true" turns it off.
     */
    public boolean useHttpsSchemeForVideoUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Boolean) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        String config = getConfig("httpsSchemeForVideoUrl");
        if (TextUtils.isEmpty(config)) {
            return true;
        }
        try {
            return Boolean.parseBoolean(config);
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Reads nonUnicomNetFlowDate from DWInteractive with "7" as the OrangeConfig default. An empty
     * value, or one Integer.parseInt rejects such as "7.5" or "seven", also yields 7, while "-1"
     * parses and is returned as is.
     */
    public int getNonUnicomFlowInterValDate() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Integer) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        String config = getConfig("DWInteractive", "nonUnicomNetFlowDate", "7");
        if (TextUtils.isEmpty(config)) {
            return 7;
        }
        try {
            return Integer.parseInt(config);
        } catch (Exception e) {
            return 7;
        }
    }

    /**
     * Mirrors getNonUnicomFlowInterValDate for unicomNetFlowDate, with 3 as every fallback.
     */
    public int getUnicomFlowInterValDate() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Integer) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        String config = getConfig("DWInteractive", "unicomNetFlowDate", "3");
        if (TextUtils.isEmpty(config)) {
            return 3;
        }
        try {
            return Integer.parseInt(config);
        } catch (Exception e) {
            return 3;
        }
    }

    /**
     * Off unless the value is "true" in some letter case.
     */
    public boolean danmuEnable() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Boolean) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        String config = getConfig("danmuEnable");
        if (TextUtils.isEmpty(config)) {
            return false;
        }
        try {
            return Boolean.parseBoolean(config);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * An empty or missing list lets every caller be measured; otherwise from must match an entry
     * ignoring case, or the list must hold ALL_BIZCODE. Unpatched, the list is null, so this
     * returns true for any from. An exception during the scan yields false.
     */
    public boolean videoDeviceMeaseureEnable(String from) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (Boolean) surgeon.surgeon$dispatch("8", new Object[]{this, from});
        }
        try {
            List<String> supportVideoDeviceMeaseureList = getSupportVideoDeviceMeaseureList();
            if (supportVideoDeviceMeaseureList == null || supportVideoDeviceMeaseureList.size() == 0) {
                return true;
            }
            Iterator<String> it = supportVideoDeviceMeaseureList.iterator();
            while (true) {
                // Reaching the end without a match denies measurement.
                if (!it.hasNext()) {
                    return false;
                }
                String next = it.next();
                if (!TextUtils.isEmpty(next)) {
                    if ("ALL_BIZCODE".equalsIgnoreCase(next)) {
                        return true;
                    }
                    // A null from never matches, because equalsIgnoreCase returns false for null.
                    if (next.equalsIgnoreCase(from)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Reads DWInteractive directly rather than through getConfig, so neither the
     * videoClipCDNIpEnable3 override nor the namespace fallback applies. The OrangeConfig default
     * is "true", an empty value gives false, and an exception from OrangeConfig gives true.
     */
    public boolean useNewPlayer() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Boolean) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        try {
            String config = OrangeConfig.getInstance().getConfig("DWInteractive", "newPlayerEnable", "true");
            if (TextUtils.isEmpty(config)) {
                return false;
            }
            return Boolean.parseBoolean(config);
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Unlike videoDeviceMeaseureEnable, an empty or missing whitelist gives false; only a
     * case-insensitive match with from or an ALL_BIZCODE entry enables it. Unpatched, the
     * whitelist source is the empty string, which JSONArray rejects, so the result is false.
     */
    public boolean supportOptimizeForTexture(String from) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (Boolean) surgeon.surgeon$dispatch("10", new Object[]{this, from});
        }
        try {
            List<String> supportOptimizeForTextureWhiteList = getSupportOptimizeForTextureWhiteList();
            if (supportOptimizeForTextureWhiteList != null && supportOptimizeForTextureWhiteList.size() != 0) {
                for (String next : supportOptimizeForTextureWhiteList) {
                    if (!TextUtils.isEmpty(next)) {
                        if ("ALL_BIZCODE".equalsIgnoreCase(next)) {
                            return true;
                        }
                        if (next.equalsIgnoreCase(from)) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * True means from is on the blacklist. With the built-in default list, from "shop" matches
     * "SHOP" and returns true, a code not in the list returns false, and an empty list blocks
     * nothing.
     */
    public boolean noSupportFlowNetDraw(String from) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (Boolean) surgeon.surgeon$dispatch("11", new Object[]{this, from});
        }
        List<String> netFlowDrawShowBlackList = getNetFlowDrawShowBlackList();
        if (netFlowDrawShowBlackList == null || netFlowDrawShowBlackList.size() == 0) {
            return false;
        }
        for (String next : netFlowDrawShowBlackList) {
            if (!TextUtils.isEmpty(next)) {
                if ("ALL_BIZCODE".equalsIgnoreCase(next)) {
                    return true;
                }
                if (next.equalsIgnoreCase(from)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Unset, or any value other than "true" in some case, keeps instant seek off.
     */
    public boolean enableInstantSeek() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (Boolean) surgeon.surgeon$dispatch("12", new Object[]{this});
        }
        String config = getConfig("enableInstantSeek");
        if (TextUtils.isEmpty(config)) {
            return false;
        }
        try {
            return Boolean.parseBoolean(config);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Same off-by-default parsing, for the play rate button.
     */
    public boolean enablePlayRateBtn() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (Boolean) surgeon.surgeon$dispatch("13", new Object[]{this});
        }
        String config = getConfig("PlayRateBtnEnable");
        if (TextUtils.isEmpty(config)) {
            return false;
        }
        try {
            return Boolean.parseBoolean(config);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Off by default; this is a global switch, separate from the per-device check in
     * supportH265Play.
     */
    public boolean useH265() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            return (Boolean) surgeon.surgeon$dispatch("14", new Object[]{this});
        }
        String config = getConfig("h265Enable");
        if (TextUtils.isEmpty(config)) {
            return false;
        }
        try {
            return Boolean.parseBoolean(config);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Off by default, with the same parsing as the flags above.
     */
    public boolean useTBNet() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (Boolean) surgeon.surgeon$dispatch("15", new Object[]{this});
        }
        String config = getConfig("tbNetEnable");
        if (TextUtils.isEmpty(config)) {
            return false;
        }
        try {
            return Boolean.parseBoolean(config);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Same rules as useNewPlayer, for playManagerEnable: default "true", empty gives false, and an
     * OrangeConfig exception gives true.
     */
    public boolean usePlayManager() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            return (Boolean) surgeon.surgeon$dispatch("16", new Object[]{this});
        }
        try {
            String config = OrangeConfig.getInstance().getConfig("DWInteractive", "playManagerEnable", "true");
            if (TextUtils.isEmpty(config)) {
                return false;
            }
            return Boolean.parseBoolean(config);
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Matches device against the H.265 whitelist ignoring case, with no ALL_BIZCODE wildcard. A
     * missing list gives false, and unpatched, the one-argument getConfig leaves the list missing.
     */
    public boolean supportH265Play(String device) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            return (Boolean) surgeon.surgeon$dispatch("17", new Object[]{this, device});
        }
        List<String> list = getsupportH265WhiteList();
        if (list == null) {
            return false;
        }
        for (String next : list) {
            if (!TextUtils.isEmpty(next) && next.equalsIgnoreCase(device)) {
                return true;
            }
        }
        return false;
    }

    /**
     * An empty or missing whitelist allows every caller. The DWInteractive default is the empty
     * string, which JSONArray cannot parse, so unless OrangeConfig holds a non-empty array the
     * result is true.
     */
    public boolean supportPlayManager(String from) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            return (Boolean) surgeon.surgeon$dispatch("18", new Object[]{this, from});
        }
        List<String> playManagerWhiteList = getPlayManagerWhiteList();
        if (playManagerWhiteList == null || playManagerWhiteList.size() == 0) {
            return true;
        }
        for (String next : playManagerWhiteList) {
            if (!TextUtils.isEmpty(next)) {
                if ("ALL_BIZCODE".equalsIgnoreCase(next)) {
                    return true;
                }
                if (next.equalsIgnoreCase(from)) {
                    return true;
                }
            }
        }
        return false;
    }

    private List<String> getNetFlowDrawShowBlackList() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            return (List) surgeon.surgeon$dispatch("20", new Object[]{this});
        }
        // The third argument is the default handed to OrangeConfig. If a value is set but is not a
        // JSON array, the parse fails and null is returned, which noSupportFlowNetDraw treats as
        // blocking nothing.
        String config = getConfig("DWInteractive", "netFlowDrawShowBizBlackCodeList", "[\"DETAILMAIN\",\"DETAIL\",\"SHOP\",\"SHOPNEW\",\"shop_album\",\"shopuserdefined\",\"detail_recommend\",\"shopsales\",\"shopalbum\",\"1212xiemu\",\"shoploft\"]");
        ArrayList arrayList = null;
        try {
            JSONArray jSONArray = new JSONArray(config);
            // An empty array yields null rather than an empty list; both callers of the list
            // getters treat the two the same.
            if (jSONArray.length() > 0) {
                arrayList = new ArrayList();
                for (int i = 0; i < jSONArray.length(); i++) {
                    // Empty strings are dropped, while non-string entries are kept in string form,
                    // so [12] becomes "12".
                    if (!TextUtils.isEmpty(jSONArray.optString(i))) {
                        arrayList.add(jSONArray.optString(i));
                    }
                }
            }
        } catch (Throwable e) {
        }
        return arrayList;
    }

    /**
     * Same parsing as getNetFlowDrawShowBlackList, but through the one-argument getConfig, so
     * unpatched the input is the empty string and the result is null.
     */
    private List<String> getSupportOptimizeForTextureWhiteList() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            return (List) surgeon.surgeon$dispatch("21", new Object[]{this});
        }
        String config = getConfig("optimizeTextureWhiteList");
        ArrayList arrayList = null;
        try {
            JSONArray jSONArray = new JSONArray(config);
            if (jSONArray.length() > 0) {
                arrayList = new ArrayList();
                for (int i = 0; i < jSONArray.length(); i++) {
                    if (!TextUtils.isEmpty(jSONArray.optString(i))) {
                        arrayList.add(jSONArray.optString(i));
                    }
                }
            }
        } catch (Throwable e) {
        }
        return arrayList;
    }

    /**
     * Same parsing and the same null result when unpatched; a null list makes
     * videoDeviceMeaseureEnable return true.
     */
    private List<String> getSupportVideoDeviceMeaseureList() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            return (List) surgeon.surgeon$dispatch("22", new Object[]{this});
        }
        String config = getConfig("videoDeviceMeaseureList");
        ArrayList arrayList = null;
        try {
            JSONArray jSONArray = new JSONArray(config);
            if (jSONArray.length() > 0) {
                arrayList = new ArrayList();
                for (int i = 0; i < jSONArray.length(); i++) {
                    if (!TextUtils.isEmpty(jSONArray.optString(i))) {
                        arrayList.add(jSONArray.optString(i));
                    }
                }
            }
        } catch (Throwable e) {
        }
        return arrayList;
    }

    /**
     * Same parsing; a null result makes supportH265Play return false.
     */
    private List<String> getsupportH265WhiteList() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "23")) {
            return (List) surgeon.surgeon$dispatch("23", new Object[]{this});
        }
        String config = getConfig("h265DevicesWhiteList");
        ArrayList arrayList = null;
        try {
            JSONArray jSONArray = new JSONArray(config);
            if (jSONArray.length() > 0) {
                arrayList = new ArrayList();
                for (int i = 0; i < jSONArray.length(); i++) {
                    if (!TextUtils.isEmpty(jSONArray.optString(i))) {
                        arrayList.add(jSONArray.optString(i));
                    }
                }
            }
        } catch (Throwable e) {
        }
        return arrayList;
    }

    private List<String> getPlayManagerWhiteList() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "24")) {
            return (List) surgeon.surgeon$dispatch("24", new Object[]{this});
        }
        // An empty-string default means an absent value parses to null, so supportPlayManager
        // allows everyone.
        String config = getConfig("DWInteractive", "playManagerBizCodesWhiteList", "");
        ArrayList arrayList = null;
        try {
            JSONArray jSONArray = new JSONArray(config);
            if (jSONArray.length() > 0) {
                arrayList = new ArrayList();
                for (int i = 0; i < jSONArray.length(); i++) {
                    if (!TextUtils.isEmpty(jSONArray.optString(i))) {
                        arrayList.add(jSONArray.optString(i));
                    }
                }
            }
        } catch (Throwable e) {
        }
        return arrayList;
    }

    /**
     * Resolves one value in this order: the hook, then the fixed "false" override, then
     * OrangeConfig. An empty or null namespace is redirected to DWInteractive, but only after the
     * override test, so getConfig("", "videoClipCDNIpEnable3", d) reaches OrangeConfig instead of
     * returning "false".
     */
    public String getConfig(String nameSpace, String key, String defaultValue) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            return (String) surgeon.surgeon$dispatch("19", new Object[]{this, nameSpace, key, defaultValue});
        }
        // CDN IP for video clips is always switched off
        if ("DWInteractive".equals(nameSpace) && key.equals("videoClipCDNIpEnable3")) {
            return "false";
        }
        if (TextUtils.isEmpty(nameSpace)) {
            return OrangeConfig.getInstance().getConfig("DWInteractive", key, defaultValue);
        }
        return OrangeConfig.getInstance().getConfig(nameSpace, key, defaultValue);
    }

    /**
     * Returns false unless the hook supplies a value; s is read only by the hook.
     */
    public boolean lazyVideoPlay(String s) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "27")) {
            return (Boolean) surgeon.surgeon$dispatch("27", new Object[]{this, s});
        }
        return false;
    }

    /**
     * Returns false unless the hook supplies a value; s is read only by the hook.
     */
    public boolean noSupportPlayManager(String s) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "26")) {
            return (Boolean) surgeon.surgeon$dispatch("26", new Object[]{this, s});
        }
        return false;
    }

    /**
     * Returns false unless the hook supplies a value.
     */
    public boolean useBufferController() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "29")) {
            return (Boolean) surgeon.surgeon$dispatch("29", new Object[]{this});
        }
        return false;
    }

    /**
     * Returns false unless the hook supplies a value.
     */
    public boolean useNewPlayManager() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "28")) {
            return (Boolean) surgeon.surgeon$dispatch("28", new Object[]{this});
        }
        return false;
    }

    /**
     * Returns false unless the hook supplies a value.
     */
    public boolean videoDeviceScoreEnable() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "25")) {
            return (Boolean) surgeon.surgeon$dispatch("25", new Object[]{this});
        }
        return false;
    }

    /**
     * Returns false unless the hook supplies a value.
     */
    public boolean videoLengthEnable() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "30")) {
            return (Boolean) surgeon.surgeon$dispatch("30", new Object[]{this});
        }
        return false;
    }
}
