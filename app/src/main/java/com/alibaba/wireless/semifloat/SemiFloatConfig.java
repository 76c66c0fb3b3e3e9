/*
 * Holds display settings for a half-screen sheet: content URL and type, peak status and allowed
 * statuses, corner radius, colors, several flags, and free-form extra properties. Builder fills
 * one instance from a target URL's query parameters and rewrites contentUrl so it carries every
 * parameter the sheet does not consume, plus yacht=true. Most builder setters ignore empty or
 * invalid input, so the field defaults survive. build hands out the builder's own instance, and
 * the status getters fill in their defaults lazily.
 */
package com.alibaba.wireless.semifloat;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wireless.actwindow.util.UriUtils;
import com.alibaba.wireless.bottomsheet.core.status.PeakStatus;
import com.alibaba.wireless.bottomsheet.core.status.PeakStatusHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SemiFloatConfig {
    private String version = "1.0";
    private String contentType;
    private String contentUrl;
    private PeakStatus status;
    private List<PeakStatus> supportStatus;
    /**
     * The default of 24 is kept unless a strictly positive radius is set.
     */
    private float cornerRadius = 24f;
    /**
     * Colors are stored as given, with or without a leading '#'. The getters add the '#' when it
     * is missing, so "33000000" comes back as "#33000000".
     */
    private String seekBarColor = "33000000";
    private String maskColor = "B2000000";
    private String bizType = null;
    private boolean showNow = false;
    private boolean isStrictMode = false;
    private boolean mHideNavBar = true;

    private final Map<String, String> mExtraProp = new HashMap<>();

    public String getVersion() {
        return version;
    }

    public String getContentType() {
        return this.contentType;
    }

    public String getContentUrl() {
        return this.contentUrl;
    }

    /**
     * When no valid status was ever set, this falls back to HALF and stores it, so later calls
     * return the same value.
     */
    public PeakStatus getStatus() {
        if (status == null) {
            status = PeakStatus.HALF;
        }
        return status;
    }

    /**
     * When the builder never stored a non-empty list, this takes PeakStatusHelper's default. The
     * stored list itself is returned, so edits to it persist.
     */
    public List<PeakStatus> getSupportStatus() {
        if (supportStatus == null) {
            supportStatus = PeakStatusHelper.getDefaultSupported();
        }
        return supportStatus;
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    public String getSeekBarColor() {
        return seekBarColor.startsWith("#") ? seekBarColor : "#" + seekBarColor;
    }

    public String getMaskColor() {
        return maskColor.startsWith("#") ? maskColor : "#" + maskColor;
    }

    public String getBizType() {
        return bizType;
    }

    public boolean isShowNow() {
        return showNow;
    }

    public boolean isStrictMode() {
        return isStrictMode;
    }

    public boolean shouldHideNavBar() {
        return mHideNavBar;
    }

    /**
     * This returns the live map. After URL parsing it always holds a "navhide" key, whose value is
     * null when the URL lacks that parameter.
     */
    public Map<String, String> getExtraProp() {
        return mExtraProp;
    }

    public static class Builder {
        public static final String TAG = "SemiFloatConfig.Builder";
        /**
         * These keys configure the sheet itself. analyseContentUrl keeps them off the content URL
         * and forwards every other parameter.
         */
        private static final String[] sConsumeKeys = {
                "contentUrl",
                "contentType",
                "version",
                "status",
                "supportStatus",
                "cornerRadius",
                "seekBarColor",
                "maskColor",
                "bizType",
                "showNow",
                "strictMode",
                "hideNavBar",
                "__decodeOnes__",
        };
        private final SemiFloatConfig mBottomSheetConfig = new SemiFloatConfig();

        public Builder(String targetUrl) {
            // an empty URL leaves the config at its defaults
            if (!TextUtils.isEmpty(targetUrl)) {
                initFromUrl(targetUrl);
            }
        }

        private void initFromUrl(String targetUrl) {
            Uri uri = Uri.parse(targetUrl);
            String contentUrl = analyseContentUrl(uri);

            // Zero is the fallback for a missing or unparsable value. setCornerRadius ignores
            // anything not above zero, so "cornerRadius=abc" logs a warning and keeps 24, and "-5"
            // also keeps 24.
            float cornerRadius = 0;
            String cornerRadiusStr = uri.getQueryParameter("cornerRadius");
            if (cornerRadiusStr != null) {
                try {
                    cornerRadius = Float.parseFloat(cornerRadiusStr);
                } catch (NumberFormatException nfe) {
                    Log.w(TAG, "initFromUrl: parse cornerRadius error.");
                }
            }

            // Unlike the field defaults, showNow and strictMode become true when their parameters
            // are absent. bizType is overwritten even with null.
            setContentUrl(contentUrl)
                    .setContentType(uri.getQueryParameter("contentType"))
                    .setCornerRadius(cornerRadius)
                    .setMaskColor(uri.getQueryParameter("maskColor"))
                    .setSeekBarColor(uri.getQueryParameter("seekBarColor"))
                    .setVersion(uri.getQueryParameter("version"))
                    .setStatus(uri.getQueryParameter("status"))
                    .setSupportStatus(parseSupportedStatus(uri.getQueryParameter("supportStatus")))
                    .setShowNow(uri.getBooleanQueryParameter("showNow", true))
                    .setStrictMode(uri.getBooleanQueryParameter("strictMode", true))
                    .setHideNavBar(uri.getBooleanQueryParameter("hideNavBar", true))
                    .setBizType(uri.getQueryParameter("bizType"))
                    .addExtraProp("navhide", uri.getQueryParameter("navhide"));
        }

        private String analyseContentUrl(Uri uri) {
            // "__decodeOnes__=1" means contentUrl must not be decoded again
            String decodeOnes = uri.getQueryParameter("__decodeOnes__");
            String contentUrl;
            // getQueryParameter has already decoded once. Any value other than exactly "1",
            // including no value, triggers a second decode through UriUtils.decode.
            if (TextUtils.isEmpty(decodeOnes) || !decodeOnes.equals("1")) {
                contentUrl = UriUtils.decode(uri.getQueryParameter("contentUrl"));
            } else {
                contentUrl = uri.getQueryParameter("contentUrl");
            }

            Set<String> queryNames = uri.getQueryParameterNames();
            List<String> consumeList = Arrays.asList(sConsumeKeys);
            Uri.Builder finalUri = Uri.parse(contentUrl).buildUpon();
            for (String k1 : queryNames) {
                if (!consumeList.contains(k1)) {
                    // Each distinct name is visited once, and getQueryParameter yields only its
                    // first value, so a repeated key forwards just that value.
                    finalUri.appendQueryParameter(k1, uri.getQueryParameter(k1));
                }
            }
            finalUri.appendQueryParameter("yacht", "true");
            return finalUri.toString();
        }

        /**
         * Splits on '|', so "full|half" gives two entries and "full|" gives one, since
         * String.split drops trailing empty strings. Null or empty input gives an empty list.
         */
        private List<String> parseSupportedStatus(String statusStr) {
            List<String> statusList = new ArrayList<>();
            if (!TextUtils.isEmpty(statusStr)) {
                statusList.addAll(Arrays.asList(statusStr.split("\\|")));
            }
            return statusList;
        }

        public Builder setVersion(String version) {
            if (!TextUtils.isEmpty(version)) {
                mBottomSheetConfig.version = version;
            }
            return this;
        }

        public Builder setContentType(String contentType) {
            if (!TextUtils.isEmpty(contentType)) {
                mBottomSheetConfig.contentType = contentType;
            }
            return this;
        }

        public Builder setContentUrl(String contentUrl) {
            if (!TextUtils.isEmpty(contentUrl)) {
                mBottomSheetConfig.contentUrl = contentUrl;
            }
            return this;
        }

        /**
         * A string that PeakStatusHelper maps to UNKNOWN leaves any earlier status in place.
         */
        public Builder setStatus(String status) {
            PeakStatus peakStatus = PeakStatusHelper.getStatus(status);
            if (peakStatus != PeakStatus.UNKNOWN) {
                mBottomSheetConfig.status = peakStatus;
            }
            return this;
        }

        public Builder setCornerRadius(float cornerRadius) {
            if (cornerRadius > 0) {
                mBottomSheetConfig.cornerRadius = cornerRadius;
            }
            return this;
        }

        public Builder setSeekBarColor(String seekBarColor) {
            if (!TextUtils.isEmpty(seekBarColor)) {
                mBottomSheetConfig.seekBarColor = seekBarColor;
            }
            return this;
        }

        public Builder setMaskColor(String maskColor) {
            if (!TextUtils.isEmpty(maskColor)) {
                mBottomSheetConfig.maskColor = maskColor;
            }
            return this;
        }

        /**
         * Unlike the other string setters, this one accepts null or empty input and overwrites the
         * field.
         */
        public Builder setBizType(String bizType) {
            mBottomSheetConfig.bizType = bizType;
            return this;
        }

        public Builder setShowNow(boolean showNow) {
            mBottomSheetConfig.showNow = showNow;
            return this;
        }

        public Builder setStrictMode(boolean strictMode) {
            mBottomSheetConfig.isStrictMode = strictMode;
            return this;
        }

        public Builder setSupportStatus(List<String> supportStatus) {
            // Only a non-empty converted list replaces the current one. Input that yields no
            // statuses keeps the previous value, or the lazy default in getSupportStatus.
            List<PeakStatus> peakStatuses = PeakStatusHelper.from(supportStatus);
            if (!peakStatuses.isEmpty()) {
                mBottomSheetConfig.supportStatus = peakStatuses;
            }
            return this;
        }

        public Builder setHideNavBar(boolean hide) {
            mBottomSheetConfig.mHideNavBar = hide;
            return this;
        }

        public Builder addExtraProp(String key, String value) {
            mBottomSheetConfig.mExtraProp.put(key, value);
            return this;
        }

        /**
         * Returns the builder's single instance rather than a copy, so setters called after build
         * still change the returned config.
         */
        public SemiFloatConfig build() {
            return mBottomSheetConfig;
        }

    }
}
