/*
 * Holds the display settings for a bottom sheet and builds them from a launch URL. The settings
 * are a content URL and type, a corner radius, mask and seek-bar colour strings, the initial and
 * allowed peak statuses, behaviour flags and a string map of extras. The nested builder's URL
 * constructor reads query parameters one at a time into its own SheetConfig. A setting keeps its
 * field default when its parameter is missing, empty or unparsable, and getConfig hands that same
 * instance out. Most methods first ask InstrumentAPI whether the static $surgeonFlag hook supports
 * their id string; if it does, the hook's dispatch result replaces the method's own body. The
 * status and supportStatuses getters fill in defaults lazily on the first read.
 */
package com.alibaba.wireless.bottomsheet.core;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.bottomsheet.core.status.PeakStatus;

import app.bottomsheet.PeakStatusUtil;
import app.util3.HashUtils;
import app.util3.UrlUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class SheetConfig {
    /**
     * Hook checked at the top of each outer-class accessor; when InstrumentAPI.support reports no
     * support for the id, the local field is used.
     */
    private static transient ISurgeon $surgeonFlag;
    public String contentType = "h5";
    /**
     * Replaced only when the URL gives a cornerRadius that parses to a value above 0.
     */
    public float cornerRadius = 24.0f;
    public String seekBarColor = "33000000";
    public String maskColor = "B2000000";
    /**
     * Stays null unless a builder passes a non-empty value to url(); the no-argument builder never
     * does.
     */
    public String contentUrl;
    /**
     * These defaults hold only for configs not built from a URL. The URL constructor sets every
     * boolean flag below, and each defaults to true when its parameter is absent.
     * Uri.getBooleanQueryParameter gives false only for "false" or "0", so showNow=no still yields
     * true.
     */
    public boolean showNow = false;

    public boolean strictMode = false;
    public boolean supportSlidOff = true;
    public boolean showGuide = true;
    public boolean draggable = true;

    public boolean canSoftInputLinkage = true;
    public boolean canCanceledOnTouchOutside = true;
    public SheetConfig() {

    }

    public boolean isSupportSlidOff() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            return (Boolean) surgeon.surgeon$dispatch("14", new Object[]{this});
        }
        return supportSlidOff;
    }

    public boolean isCanSoftInputLinkage() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Boolean) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return canSoftInputLinkage;
    }

    public boolean isCanCanceledOnTouchOutside() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            return (Boolean) surgeon.surgeon$dispatch("17", new Object[]{this});
        }
        return canCanceledOnTouchOutside;
    }

    public String getContentType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return contentType;
    }

    public String getContentUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return contentUrl;
    }

    public float getCornerRadius() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Float) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        return cornerRadius;
    }

    /**
     * Fills the SheetConfig it owns. The same instance is exposed through the public config field
     * and through getConfig, so a later putExtra is seen by anyone already holding the config.
     */
    public static final class SheetConfigBuilder {
        private static transient ISurgeon $surgeonFlag;

        /**
         * Within this class these keys are never copied onto the content URL by generateJumpUrl;
         * every other query key of the launch URL is forwarded.
         */
        public final static String[] RESERVED_PARAMS = new String[]{
                "contentUrl",
                "contentType",
                "version",
                "status",
                "supportStatus",
                "cornerRadius",
                "supportSlidOff",
                "draggable",
                "showGuide",
                "seekBarColor",
                "maskColor",
                "bizType",
                "showNow",
                "strictMode",
                "hideNavBar",
                "navhide",
                "innerScrollStatus",
                "__decodeOnes__"
        };

        public final SheetConfig config = new SheetConfig();

        public SheetConfigBuilder() {
        }

        /**
         * A null or empty URL returns at once and leaves every default in place. Otherwise the
         * order matters: supportStatus must fill config.supportStatuses before
         * parseSupportStatusRatios reads them.
         */
        public SheetConfigBuilder(String url) {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, url});
                return;
            }
            Uri uri = Uri.parse(url);

            String targetUrl = generateJumpUrl(uri);
            // 0 works as a "not given" value, because cornerRadius() ignores anything at or below
            // 0. For example, cornerRadius=abc logs a warning, cornerRadius=-5 parses but is
            // dropped, and both keep 24.
            float cornerRadius = 0;
            String ratio = uri.getQueryParameter("cornerRadius");
            if (ratio != null) {
                try {
                    cornerRadius = Float.parseFloat(ratio);
                } catch (NumberFormatException e) {
                    Log.w("SemiFloatConfig.Builder", "initFromUrl: parse cornerRadius error.");
                }
            }

            url(targetUrl);

            contentType(uri.getQueryParameter("contentType"));

            cornerRadius(cornerRadius);

            maskColor(uri.getQueryParameter("maskColor"));

            seekBarColor(uri.getQueryParameter("seekBarColor"));

            version(uri.getQueryParameter("version"));

            status(uri.getQueryParameter("status"));

            // For example, supportStatus=a|b gives ["a","b"], which PeakStatusUtil.parseStatuses
            // converts; an empty parse result leaves supportStatuses null.
            List<String> supportStatusList = parseSupportStatusList(uri.getQueryParameter("supportStatus"));
            supportStatus(supportStatusList);

            // Runs after supportStatus because it walks config.supportStatuses; when that is still
            // null no ratios are read.
            parseSupportStatusRatios(uri);

            // -- 支持自动展开
            showNow(uri.getBooleanQueryParameter("showNow", true));

            // -- 支持引导状态
            showGuide(uri.getBooleanQueryParameter("showGuide", true));

            // -- 支持严格显示模式
            strictMode(uri.getBooleanQueryParameter("strictMode", true));

            // -- 支持向下关闭
            supportSlidOff(uri.getBooleanQueryParameter("supportSlidOff", true));

            // -- 支持拖拽（默认支持）
            draggable(uri.getBooleanQueryParameter("draggable", true));

            // -- 支持软键盘联动控制
            canSoftInputLinkage(uri.getBooleanQueryParameter("canSoftInputLinkage", true));

            // -- 支持点击遮罩层关闭
            canCanceledOnTouchOutside(uri.getBooleanQueryParameter("canCanceledOnTouchOutside", true));

            bizType(uri.getQueryParameter("bizType"));

            // Stores the navhide value under the key "navhide". When the parameter is absent,
            // putExtra stores a null entry.
            hideNavBar(uri.getQueryParameter("navhide"));

            // Reads the URL key "innerScrollStatus" and stores it under "innserScrollStatus" as
            // spelled here; that must match whatever reads extraParams.
            injectInnerSrollParams(uri.getQueryParameter("innerScrollStatus"));
        }

        private void version(String version) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                surgeon.surgeon$dispatch("4", new Object[]{this, version});
                return;
            }
            if (!TextUtils.isEmpty(version)) {
                // 暂不处理
            }
        }


        private void url(String contentUrl) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "6")) {
                surgeon.surgeon$dispatch("6", new Object[]{this, contentUrl});
                return;
            }
            // An empty value keeps the previous contentUrl, which is null on a fresh config.
            if (!TextUtils.isEmpty(contentUrl)){
                config.contentUrl = contentUrl;
            }
        }

        private void contentType(String contentType) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "5")) {
                surgeon.surgeon$dispatch("5", new Object[]{this, contentType});
                return;
            }
            if (!TextUtils.isEmpty(contentType)) {
                config.contentType = contentType;
            }
        }

        private void cornerRadius(float cornerRadius) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "8")) {
                surgeon.surgeon$dispatch("8", new Object[]{this, cornerRadius});
                return;
            }
            // Values at or below 0, including the constructor's 0 when the parameter is missing or
            // unparsable, keep the current radius.
            if (cornerRadius > 0f) {
                config.cornerRadius = cornerRadius;
            }
        }

        private void seekBarColor(String seekBarColor) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "9")) {
                surgeon.surgeon$dispatch("9", new Object[]{this, seekBarColor});
                return;
            }
            if (!TextUtils.isEmpty(seekBarColor)) {
                config.seekBarColor = seekBarColor;
            }
        }

        private void maskColor(String maskColor) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "10")) {
                surgeon.surgeon$dispatch("10", new Object[]{this, maskColor});
                return;
            }
            if (!TextUtils.isEmpty(maskColor)) {
                config.maskColor = maskColor;
            }
        }

        private void status(String status) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "7")) {
                surgeon.surgeon$dispatch("7", new Object[]{this, status});
                return;
            }
            // An UNKNOWN result leaves config.status null, so getStatus later falls back to HALF.
            PeakStatus peakStatus = PeakStatusUtil.parseStatus(status);
            if (peakStatus != PeakStatus.UNKNOWN) {
                config.status = peakStatus;
            }
        }

        private void supportStatus(List<String> supportStatusList) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "14")) {
                surgeon.surgeon$dispatch("14", new Object[]{this, supportStatusList});
                return;
            }
            // An empty result leaves supportStatuses null, and getSupportStatuses then returns
            // PeakStatusUtil.defaultStatuses().
            List<PeakStatus> list = PeakStatusUtil.parseStatuses(supportStatusList);
            if (!list.isEmpty()) {
                config.supportStatuses = list;
            }
        }

        private List<String> parseSupportStatusList(String supportStatus) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                return (List<String>) surgeon.surgeon$dispatch("3", new Object[]{this, supportStatus});
            }
            // Returns a new mutable list, which is empty for null or empty input. The regex
            // escapes the bar so it splits on a literal "|". String.split keeps inner empty pieces
            // but drops trailing ones, so "a||b|" gives ["a","","b"].
            ArrayList<String> supportStatusList = new ArrayList<>();
            if (!TextUtils.isEmpty(supportStatus)) {
                supportStatusList.addAll(Arrays.asList(supportStatus.split("\\|")));
            }
            return supportStatusList;
        }

        private void parseSupportStatusRatios(Uri uri) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "15")) {
                surgeon.surgeon$dispatch("15", new Object[]{this, uri});
                return;
            }
            // 支持从 url 上获取自适应系数
            List<PeakStatus> original = config.supportStatuses;
            // Null when supportStatus was absent or parsed to nothing, in which case no ratio
            // parameters are read.
            if (original == null) {
                return;
            }
            // Each status that isHalfOrBar accepts looks up a query parameter named after that
            // status. A value that parses as a float is passed to setStatusRatio; an unparsable
            // value is logged and skipped without stopping the loop.
            for (PeakStatus status : original) {
                if (PeakStatusUtil.isHalfOrBar(status.getName())) {
                    String url = uri.getQueryParameter(status.getName());
                    if (url != null) {
                        try {
                            float ratio = Float.parseFloat(url);
                            PeakStatusUtil.setStatusRatio(status, ratio);
                        } catch (NumberFormatException e) {
                            Log.w("SemiFloatConfig.Builder", "initFromUrl: parse support status ratio error.");
                        }
                    }
                }
            }
        }

        private void showNow(boolean showNow) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "12")) {
                surgeon.surgeon$dispatch("12", new Object[]{this, showNow});
                return;
            }
            config.showNow = showNow;
        }

        private void showGuide(boolean showGuide) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "18")) {
                surgeon.surgeon$dispatch("18", new Object[]{this, showGuide});
                return;
            }
            config.showGuide = showGuide;
        }

        private void strictMode(boolean strictMode) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "13")) {
                surgeon.surgeon$dispatch("13", new Object[]{this, strictMode});
                return;
            }
            config.strictMode = strictMode;
        }

        private void supportSlidOff(boolean supportSlidOff) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "17")) {
                surgeon.surgeon$dispatch("17", new Object[]{this, supportSlidOff});
                return;
            }
            config.supportSlidOff = supportSlidOff;
        }

        private void draggable(boolean draggable) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "19")) {
                surgeon.surgeon$dispatch("19", new Object[]{this, draggable});
                return;
            }
            config.draggable = draggable;
        }

        private void canSoftInputLinkage(boolean canSoftInputLinkage) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "20")) {
                surgeon.surgeon$dispatch("20", new Object[]{this, canSoftInputLinkage});
                return;
            }
            config.canSoftInputLinkage = canSoftInputLinkage;
        }

        private void canCanceledOnTouchOutside(boolean canCanceledOnTouchOutside) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "22")) {
                surgeon.surgeon$dispatch("22", new Object[]{this, canCanceledOnTouchOutside});
                return;
            }
            config.canCanceledOnTouchOutside = canCanceledOnTouchOutside;
        }

        private void bizType(String bizType) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "11")) {
                surgeon.surgeon$dispatch("11", new Object[]{this, bizType});
                return;
            }
            if (!TextUtils.isEmpty(bizType)) {
                // 暂不处理
            }
        }

        private void hideNavBar(String innerScrollStatus) {
            putExtra("navhide", innerScrollStatus);
        }

        private void injectInnerSrollParams(String value) {
            putExtra("innserScrollStatus", value);
        }

        /**
         * A key that is already present is overwritten. A null value is stored as a null entry, so
         * getExtraParams can hold keys mapped to null.
         */
        public void putExtra(@NonNull String key, @Nullable String value) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "21")) {
                surgeon.surgeon$dispatch("21", new Object[]{this, key, value});
                return;
            }
            config.extraParams.put(key, value);
        }

        /**
         * Rebuilds the content URL with the launch URL's non-reserved parameters appended. For
         * example, suppose contentUrl resolves to P?k=1 and the launch query also has
         * cornerRadius=8 and foo=bar. The result is then P?k=1&foo=bar&yacht=true, because
         * cornerRadius is reserved and dropped.
         */
        private String generateJumpUrl(Uri uri) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                return (String) surgeon.surgeon$dispatch("2", new Object[]{this, uri});
            }
            String oneParam = uri.getQueryParameter("__decodeOnes__");
            String url = null;

            // getQueryParameter already percent-decodes once. When __decodeOnes__ is exactly "1"
            // that value is used as is; any other value, or none, also sends it through
            // UrlUtils.decodeUrl. A missing contentUrl on the "1" path gives null, which Uri.parse
            // does not accept.
            if (!TextUtils.isEmpty(oneParam) && oneParam.equals("1")) {
                url = uri.getQueryParameter("contentUrl");
            } else {
                url = UrlUtils.decodeUrl(uri.getQueryParameter("contentUrl"));
            }

            // Parameter names come back once each, and getQueryParameter returns only the first
            // value. A launch query with foo=1&foo=2 therefore forwards only foo=1.
            final Set<String> strings = uri.getQueryParameterNames();
            final List<String> excludeKeys = Arrays.asList(RESERVED_PARAMS);

            final Uri originUri = Uri.parse(url);
            final Uri.Builder builder = originUri.buildUpon();
            for (String key : strings) {
                if (!excludeKeys.contains(key)) {
                    // 没有禁止的字段都认为是需要透传的
                    final String value = uri.getQueryParameter(key);
                    // appendQueryParameter does not replace anything, so a key already present in
                    // the content URL ends up there twice.
                    builder.appendQueryParameter(key, value);
                }
            }

            // Appended on every call, even when the content URL or the forwarded keys already
            // contain yacht.
            builder.appendQueryParameter("yacht", "true");
            return builder.toString();
        }

        /**
         * Returns the builder's own instance, not a copy.
         */
        public SheetConfig getConfig() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "23")) {
                return (SheetConfig) surgeon.surgeon$dispatch("23", new Object[]{this});
            }
            return config;
        }
    }

    public boolean isDraggable() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            return (Boolean) surgeon.surgeon$dispatch("16", new Object[]{this});
        }
        return draggable;
    }

    @NonNull
    public Map<String, String> getExtraParams() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            return (Map<String, String>) surgeon.surgeon$dispatch("18", new Object[]{this});
        }
        // Returns the live map, so callers' changes go straight into this config.
        return extraParams;
    }

    public String getMaskColor() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (String) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        // The field keeps the string exactly as given by the URL or the default. Each read passes
        // it through HashUtils.addHashPrefix, and direct field reads skip that step.
        return HashUtils.addHashPrefix(maskColor);
    }

    public String getSeekBarColor() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (String) surgeon.surgeon$dispatch("8", new Object[]{this});
        }
        return HashUtils.addHashPrefix(seekBarColor);
    }

    /**
     * Null until the builder sets a parsed, non-UNKNOWN value.
     */
    public PeakStatus status;

    public List<PeakStatus> supportStatuses;

    /**
     * Final and created with the config. Builder extras and getExtraParams callers all share this
     * one map.
     */
    public final HashMap<String, String> extraParams = new HashMap<>();

    public PeakStatus getStatus() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (PeakStatus) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        // Writes HALF into the field itself, so the field is non-null after the first read even if
        // no status was ever set.
        if (this.status == null) {
            this.status = PeakStatus.HALF;
        }
        return this.status;
    }

    @NonNull
    public List<PeakStatus> getSupportStatuses() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (List<PeakStatus>) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        // The default list is cached in the field, so later calls return the same list instance.
        if (this.supportStatuses == null) {
            this.supportStatuses = PeakStatusUtil.defaultStatuses();
        }
        return this.supportStatuses;
    }

    public boolean isShowNow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (Boolean) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return showNow;
    }

    public boolean isStrictMode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (Boolean) surgeon.surgeon$dispatch("12", new Object[]{this});
        }
        return strictMode;
    }

    public boolean isShowGuide() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (Boolean) surgeon.surgeon$dispatch("15", new Object[]{this});
        }
        return showGuide;
    }
}
