/*
 * Holds the display settings of a bottom sheet (content URL and type, corner radius, colors, peak
 * statuses, gesture and navigation flags) and fills them either through chained setters or by
 * parsing a launcher URL. BottomSheetConfig only exposes getters, and its nested Builder writes
 * the private fields directly. build hands back the very instance the Builder has been mutating,
 * not a copy. The URL path runs initFromUrl, which feeds known query keys into the setters and
 * rewrites the content URL so that keys the sheet does not consume travel with it. It then applies
 * per-status ratios, which needs supportStatus to be set first. Every getter and builder method
 * first checks a static ISurgeon hook and, when that hook supports the method's id, returns the
 * dispatch result in place of the local body.
 */
package com.alibaba.wireless.bottomsheet.core;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.actwindow.util.UriUtils;
import com.alibaba.wireless.actwindow.util.YtColorUtils;
import com.alibaba.wireless.bottomsheet.core.status.PeakStatus;
import com.alibaba.wireless.bottomsheet.core.status.PeakStatusHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BottomSheetConfig {
    /**
     * Static and shared by all instances; each method copies it into a local once, so the support
     * check and the dispatch use the same reference even if the field is reassigned meanwhile.
     */
    private static transient ISurgeon $surgeonFlag;
    private boolean canCanceledOnTouchOutside;
    private boolean isStrictMode;
    private String contentType;
    private String contentUrl;
    private float cornerRadius;
    private String maskColor;
    private boolean mCanSlidOff;
    private boolean mCanSoftInputLinkage;
    private boolean mDraggable;
    /**
     * Final and created in the constructor, so it is never null; getExtraProp hands out this live
     * map, and callers see later addExtraProp calls.
     */
    private final Map<String, String> mExtraProp;
    private boolean mHideNavBar;
    private boolean mShowGuide;
    private String seekBarColor;
    /**
     * Left null until set; getStatus substitutes HALF on first read and stores it, so the field is
     * filled lazily.
     */
    private PeakStatus status;
    /**
     * Stays null unless setSupportStatus receives a list that maps to at least one status;
     * initSupportStatusRatio relies on that null check.
     */
    private List<PeakStatus> supportStatus;
    private String version;
    private String bizType = null;
    private boolean showNow = false;

    /**
     * Defaults used by the no-arg Builder; the URL Builder overrides some of them, for example
     * showNow and strictMode, because getBooleanQueryParameter there defaults to true.
     */
    public BottomSheetConfig() {
        this.version = "1.0";
        this.contentType = "h5";
        this.cornerRadius = 24.0f;
        // Raw color strings are stored as given and only passed through
        // YtColorUtils.formatColorStr when read, so setters never validate them.
        this.seekBarColor = "33000000";
        this.maskColor = "B2000000";
        this.isStrictMode = false;
        this.mHideNavBar = true;
        this.mCanSlidOff = true;
        this.mShowGuide = true;
        this.mDraggable = true;
        this.mCanSoftInputLinkage = true;
        this.canCanceledOnTouchOutside = true;
        this.mExtraProp = new HashMap<>();
    }

    public String getVersion() {
        // When the hook supports id "1", its result replaces the field value; the same pattern
        // with ids "2" to "18" guards each getter below.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.version;
    }

    public String getContentType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return this.contentType;
    }

    public String getContentUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.contentUrl;
    }

    public PeakStatus getStatus() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (PeakStatus) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        // Lazy default: a config whose status was never set, or only set with an unrecognised
        // string, reports HALF and keeps it from then on.
        if (this.status == null) {
            this.status = PeakStatus.HALF;
        }
        return this.status;
    }

    public List<PeakStatus> getSupportStatus() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (List) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        // Caches the helper's default list in the field, so repeated calls return the same list
        // object.
        if (this.supportStatus == null) {
            this.supportStatus = PeakStatusHelper.getDefaultSupported();
        }
        return this.supportStatus;
    }

    public float getCornerRadius() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return ((Float) surgeon.surgeon$dispatch("6", new Object[]{this})).floatValue();
        }
        return this.cornerRadius;
    }

    public boolean canSoftInputLinkage() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return ((Boolean) surgeon.surgeon$dispatch("7", new Object[]{this})).booleanValue();
        }
        return this.mCanSoftInputLinkage;
    }

    public String getSeekBarColor() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (String) surgeon.surgeon$dispatch("8", new Object[]{this});
        }
        // Formatting happens on every read, so the stored value keeps whatever form the setter
        // received.
        return YtColorUtils.formatColorStr(this.seekBarColor);
    }

    public String getMaskColor() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (String) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return YtColorUtils.formatColorStr(this.maskColor);
    }

    public String getBizType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (String) surgeon.surgeon$dispatch("10", new Object[]{this});
        }
        return this.bizType;
    }

    public boolean isShowNow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return ((Boolean) surgeon.surgeon$dispatch("11", new Object[]{this})).booleanValue();
        }
        return this.showNow;
    }

    public boolean isStrictMode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return ((Boolean) surgeon.surgeon$dispatch("12", new Object[]{this})).booleanValue();
        }
        return this.isStrictMode;
    }

    public boolean shouldHideNavBar() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return ((Boolean) surgeon.surgeon$dispatch("13", new Object[]{this})).booleanValue();
        }
        return this.mHideNavBar;
    }

    public boolean canSlidOff() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            return ((Boolean) surgeon.surgeon$dispatch("14", new Object[]{this})).booleanValue();
        }
        return this.mCanSlidOff;
    }

    public boolean showGuide() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return ((Boolean) surgeon.surgeon$dispatch("15", new Object[]{this})).booleanValue();
        }
        return this.mShowGuide;
    }

    public boolean isDraggable() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            return ((Boolean) surgeon.surgeon$dispatch("16", new Object[]{this})).booleanValue();
        }
        return this.mDraggable;
    }

    public boolean getCanceledOnTouchOutside() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            return ((Boolean) surgeon.surgeon$dispatch("17", new Object[]{this})).booleanValue();
        }
        return this.canCanceledOnTouchOutside;
    }

    public Map<String, String> getExtraProp() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            return (Map) surgeon.surgeon$dispatch("18", new Object[]{this});
        }
        // Returns the backing map itself, not a copy; a caller's writes change this config.
        return this.mExtraProp;
    }

    /**
     * Builder ids restart at "1", so dispatch ids are unique only within each class, not across
     * the outer class and this one.
     */
    public static class Builder {
        private static transient ISurgeon $surgeonFlag;
        // Query keys consumed by the sheet itself; all others are forwarded to the content URL
        private static final String[] sConsumeKeys = {"contentUrl", "contentType", "version", "status", "supportStatus", "cornerRadius", "supportSlidOff", "draggable", "showGuide", "seekBarColor", "maskColor", "bizType", "showNow", "strictMode", "hideNavBar", "navhide", "innerScrollStatus", "__decodeOnes__"};
        /**
         * The single config this builder mutates; build returns this same object, so setters
         * called after build still change it.
         */
        private final BottomSheetConfig mBottomSheetConfig = new BottomSheetConfig();

        public Builder() {
        }

        /**
         * A null or empty URL skips parsing and leaves the constructor defaults in place.
         */
        public Builder(String url) {
            if (!TextUtils.isEmpty(url)) {
                initFromUrl(url);
            }
        }

        private void initFromUrl(String url) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, url});
                return;
            }
            // Parsing order matters: analyseContentUrl runs first and needs the whole query, and
            // initSupportStatusRatio must follow setSupportStatus so the field it loops over is
            // already filled.
            Uri uri = Uri.parse(url);
            String contentUrl = analyseContentUrl(uri);
            String cornerRadiusString = uri.getQueryParameter("cornerRadius");
            // A missing or non-numeric cornerRadius leaves 0 here; setCornerRadius drops values
            // not above zero, so the default 24 survives. For example, cornerRadius=abc logs a
            // warning, passes 0, and the radius stays 24.
            float cornerRadius = 0.0f;
            if (cornerRadiusString != null) {
                try {
                    cornerRadius = Float.parseFloat(cornerRadiusString);
                } catch (NumberFormatException e) {
                    Log.w("SemiFloatConfig.Builder", "initFromUrl: parse cornerRadius error.");
                }
            }
            // String setters skip null or empty values, so absent query keys keep the constructor
            // defaults rather than erasing them.
            setContentUrl(contentUrl);
            setContentType(uri.getQueryParameter("contentType"));
            setCornerRadius(cornerRadius);
            setMaskColor(uri.getQueryParameter("maskColor"));
            setSeekBarColor(uri.getQueryParameter("seekBarColor"));
            setVersion(uri.getQueryParameter("version"));
            setStatus(uri.getQueryParameter("status"));
            setSupportStatus(parseSupportedStatus(uri.getQueryParameter("supportStatus")));
            // Reads one float per customisable status, taking the status name itself as the query
            // key.
            initSupportStatusRatio(uri);
            // Each flag defaults to true when its key is absent; an explicit value such as
            // showNow=false turns it off.
            setShowNow(uri.getBooleanQueryParameter("showNow", true));
            setShowGuide(uri.getBooleanQueryParameter("showGuide", true));
            setStrictMode(uri.getBooleanQueryParameter("strictMode", true));
            setHideNavBar(uri.getBooleanQueryParameter("hideNavBar", true));
            canSlidOff(uri.getBooleanQueryParameter("supportSlidOff", true));
            setDraggable(uri.getBooleanQueryParameter("draggable", true));
            setCanSoftInputLinkage(uri.getBooleanQueryParameter("canSoftInputLinkage", true));
            setCanceledOnTouchOutside(uri.getBooleanQueryParameter("canCanceledOnTouchOutside", true));
            setBizType(uri.getQueryParameter("bizType"));
            // Both entries are always stored, with a null value when the key is missing, since
            // HashMap accepts null values.
            addExtraProp("navhide", uri.getQueryParameter("navhide"));
            addExtraProp("innserScrollStatus", uri.getQueryParameter("innerScrollStatus"));
        }

        /**
         * Builds the content URL from the contentUrl parameter, then appends every outer query key
         * not listed in sConsumeKeys, and finally adds yacht=true. For example,
         * ?contentUrl=X&status=full&from=home yields X with from=home&yacht=true appended; status
         * is dropped because it is consumed.
         */
        private String analyseContentUrl(Uri uri) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                return (String) surgeon.surgeon$dispatch("2", new Object[]{this, uri});
            }
            String legacyDecodeOnes = uri.getQueryParameter("__decodeOnes__");
            // When __decodeOnes__ is exactly "1", the value from getQueryParameter is used as is;
            // otherwise it also goes through UriUtils.decode.
            String inputURL = !TextUtils.isEmpty(legacyDecodeOnes) && legacyDecodeOnes.equals("1")
                    ? uri.getQueryParameter("contentUrl") : UriUtils.decode(uri.getQueryParameter("contentUrl"));
            Set<String> queryParameterNames = uri.getQueryParameterNames();
            List<String> list = Arrays.asList(sConsumeKeys);
            Uri outUri = Uri.parse(inputURL);
            Uri.Builder outBuilder = outUri.buildUpon();
            // Parameters repeated in the outer URL are copied once per name, and getQueryParameter
            // yields only the first value of each.
            for (String key : queryParameterNames) {
                if (!list.contains(key)) {
                    outBuilder.appendQueryParameter(key, uri.getQueryParameter(key));
                }
            }
            // Appended unconditionally, after the copied keys, so the content URL ends up with
            // this marker even if it already had one.
            outBuilder.appendQueryParameter("yacht", "true");
            return outBuilder.toString();
        }

        /**
         * Splits on a literal pipe; "half|full" gives ["half", "full"]. Null or empty input gives
         * an empty list, which setSupportStatus then ignores.
         */
        private List<String> parseSupportedStatus(String statusStr) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                return (List) surgeon.surgeon$dispatch("3", new Object[]{this, statusStr});
            }
            List<String> supportedStatus = new ArrayList<>();
            if (!TextUtils.isEmpty(statusStr)) {
                supportedStatus.addAll(Arrays.asList(statusStr.split("\\|")));
            }
            return supportedStatus;
        }

        public Builder setVersion(String version) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                return (Builder) surgeon.surgeon$dispatch("4", new Object[]{this, version});
            }
            // Empty or null input is ignored, so the current value survives; the same guard is
            // used for content type, content URL and both colors.
            if (!TextUtils.isEmpty(version)) {
                this.mBottomSheetConfig.version = version;
            }
            return this;
        }

        public Builder setContentType(String contentType) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "5")) {
                return (Builder) surgeon.surgeon$dispatch("5", new Object[]{this, contentType});
            }
            if (!TextUtils.isEmpty(contentType)) {
                this.mBottomSheetConfig.contentType = contentType;
            }
            return this;
        }

        public Builder setContentUrl(String contentUrl) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "6")) {
                return (Builder) surgeon.surgeon$dispatch("6", new Object[]{this, contentUrl});
            }
            if (!TextUtils.isEmpty(contentUrl)) {
                this.mBottomSheetConfig.contentUrl = contentUrl;
            }
            return this;
        }

        public Builder setStatus(String statusStr) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "7")) {
                return (Builder) surgeon.surgeon$dispatch("7", new Object[]{this, statusStr});
            }
            // Strings the helper maps to UNKNOWN leave the current status unchanged rather than
            // clearing it.
            PeakStatus status = PeakStatusHelper.getStatus(statusStr);
            if (status != PeakStatus.UNKNOWN) {
                this.mBottomSheetConfig.status = status;
            }
            return this;
        }

        public Builder setCornerRadius(float radius) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "8")) {
                return (Builder) surgeon.surgeon$dispatch("8", new Object[]{this, Float.valueOf(radius)});
            } else if (radius > 0.0f) {
                this.mBottomSheetConfig.cornerRadius = radius;
            }
            return this;
        }

        public Builder setSeekBarColor(String seekBarColor) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "9")) {
                return (Builder) surgeon.surgeon$dispatch("9", new Object[]{this, seekBarColor});
            }
            if (!TextUtils.isEmpty(seekBarColor)) {
                this.mBottomSheetConfig.seekBarColor = seekBarColor;
            }
            return this;
        }

        public Builder setMaskColor(String maskColor) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "10")) {
                return (Builder) surgeon.surgeon$dispatch("10", new Object[]{this, maskColor});
            }
            if (!TextUtils.isEmpty(maskColor)) {
                this.mBottomSheetConfig.maskColor = maskColor;
            }
            return this;
        }

        public Builder setBizType(String biz) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "11")) {
                return (Builder) surgeon.surgeon$dispatch("11", new Object[]{this, biz});
            }
            // Unlike the string setters above, this one has no empty check, so null or ""
            // overwrite an earlier bizType.
            this.mBottomSheetConfig.bizType = biz;
            return this;
        }

        public Builder setShowNow(boolean showNow) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "12")) {
                return (Builder) surgeon.surgeon$dispatch("12", new Object[]{this, Boolean.valueOf(showNow)});
            }
            this.mBottomSheetConfig.showNow = showNow;
            return this;
        }

        public Builder setStrictMode(boolean isStrict) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "13")) {
                return (Builder) surgeon.surgeon$dispatch("13", new Object[]{this, Boolean.valueOf(isStrict)});
            }
            this.mBottomSheetConfig.isStrictMode = isStrict;
            return this;
        }

        public Builder setSupportStatus(List<String> supportedStatusList) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "14")) {
                return (Builder) surgeon.surgeon$dispatch("14", new Object[]{this, supportedStatusList});
            }
            // An empty result, for example from an empty input list or one with no recognised
            // names, keeps the previous list or null.
            List<PeakStatus> supportedStatus = PeakStatusHelper.from(supportedStatusList);
            if (!supportedStatus.isEmpty()) {
                this.mBottomSheetConfig.supportStatus = supportedStatus;
            }
            return this;
        }

        private void initSupportStatusRatio(Uri config) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "15")) {
                surgeon.surgeon$dispatch("15", new Object[]{this, config});
                return;
            }
            // Returns early when no supported statuses were set from the URL, even though
            // getSupportStatus would later report the helper's defaults; no ratios are read for
            // those defaults.
            if (this.mBottomSheetConfig.supportStatus == null) {
                return;
            }
            // Iterates the stored list directly, not getSupportStatus, so the lazy default is not
            // triggered here.
            for (PeakStatus status : this.mBottomSheetConfig.supportStatus) {
                if (!PeakStatusHelper.isStatusCustomizationSupported(status.getName())) {
                    continue;
                }
                // A status with no matching key is skipped. A non-numeric value is logged and
                // skipped, so one bad ratio does not stop the others.
                String rateStr = config.getQueryParameter(status.getName());
                if (rateStr != null) {
                    try {
                        PeakStatusHelper.setLegalSupportStatusHeight(status, Float.parseFloat(rateStr));
                    } catch (NumberFormatException e) {
                        Log.w("SemiFloatConfig.Builder", "initFromUrl: parse support status ratio error.");
                    }
                }
            }
        }

        public Builder setHideNavBar(boolean hideNavBar) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "16")) {
                return (Builder) surgeon.surgeon$dispatch("16", new Object[]{this, Boolean.valueOf(hideNavBar)});
            }
            this.mBottomSheetConfig.mHideNavBar = hideNavBar;
            return this;
        }

        public Builder canSlidOff(boolean canSlidOff) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "17")) {
                return (Builder) surgeon.surgeon$dispatch("17", new Object[]{this, Boolean.valueOf(canSlidOff)});
            }
            this.mBottomSheetConfig.mCanSlidOff = canSlidOff;
            return this;
        }

        public Builder setShowGuide(boolean showGuide) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "18")) {
                return (Builder) surgeon.surgeon$dispatch("18", new Object[]{this, Boolean.valueOf(showGuide)});
            }
            this.mBottomSheetConfig.mShowGuide = showGuide;
            return this;
        }

        public Builder setDraggable(boolean draggable) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "19")) {
                return (Builder) surgeon.surgeon$dispatch("19", new Object[]{this, Boolean.valueOf(draggable)});
            }
            this.mBottomSheetConfig.mDraggable = draggable;
            return this;
        }

        public Builder setCanSoftInputLinkage(boolean canSoftInputLinkage) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "20")) {
                return (Builder) surgeon.surgeon$dispatch("20", new Object[]{this, Boolean.valueOf(canSoftInputLinkage)});
            }
            this.mBottomSheetConfig.mCanSoftInputLinkage = canSoftInputLinkage;
            return this;
        }

        public Builder addExtraProp(String key, String value) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "21")) {
                return (Builder) surgeon.surgeon$dispatch("21", new Object[]{this, key, value});
            }
            // Duplicate keys replace the earlier value; no null check is made on key or value.
            this.mBottomSheetConfig.mExtraProp.put(key, value);
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "22")) {
                return (Builder) surgeon.surgeon$dispatch("22", new Object[]{this, Boolean.valueOf(cancel)});
            }
            this.mBottomSheetConfig.canCanceledOnTouchOutside = cancel;
            return this;
        }

        /**
         * Without the hook, returns the builder's own instance; calling build twice gives the same
         * object both times.
         */
        public BottomSheetConfig build() {
            ISurgeon surgeon = $surgeonFlag;
            return InstrumentAPI.support(surgeon, "23") ? (BottomSheetConfig) surgeon.surgeon$dispatch("23", new Object[]{this}) : this.mBottomSheetConfig;
        }
    }
}
