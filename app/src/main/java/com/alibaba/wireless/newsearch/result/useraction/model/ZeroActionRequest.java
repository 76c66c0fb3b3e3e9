/*
 * Builds and reads a no-user-action event as a fastjson JSONObject map. On the Builder,
 * setNoUserAction fixes the event name, setAndroidPlatform fixes the platform, and the other
 * setters store timestamp, keywords and a count. build() then copies them into a fresh map,
 * skipping null strings, an unset timestamp and a negative count, and always adds appVersion from
 * AppInfo. Getters read those keys back from the map. Each method asks InstrumentAPI whether the
 * static $surgeonFlag supports its id, and if so the result of surgeon$dispatch replaces the body.
 */
package com.alibaba.wireless.newsearch.result.useraction.model;

import com.ali.user.mobile.info.AppInfo;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

/**
 * Extending JSONObject makes each request a plain map, so keys outside the Builder can also be put
 * or read on it.
 */
public class ZeroActionRequest extends JSONObject {
    private static transient ISurgeon $surgeonFlag;
    private static final String KEY_APP_VERSION = "appVersion";
    private static final String KEY_EVENT_NAME = "eventName";
    private static final String KEY_EVENT_TIMESTAMP = "eventTimestamp";
    private static final String KEY_KEYWORDS = "keywords";
    private static final String KEY_NO_ACTION_COUNTS = "noActionCounts";
    private static final String KEY_PLATFORM = "platform";

    public static final class Builder {
        private static transient ISurgeon $surgeonFlag;
        public String eventName;
        public Long eventTimestamp;
        public String platform;
        public String keywords;
        /**
         * A primitive int that starts at 0, so unlike the other fields it has no unset state; a
         * builder that never calls setNoActionCounts still writes a count.
         */
        public int noActionCounts;

        /**
         * Returns a new map on each call, built from the builder's current field values.
         */
        public final ZeroActionRequest build() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "6")) {
                return (ZeroActionRequest) iSurgeon.surgeon$dispatch("6", new Object[]{this});
            }
            ZeroActionRequest zeroActionRequest = new ZeroActionRequest();
            String eventName = this.eventName;
            if (eventName != null) {
                zeroActionRequest.put("eventName", eventName);
            }
            Long eventTimestamp = this.eventTimestamp;
            if (eventTimestamp != null) {
                zeroActionRequest.put("eventTimestamp", eventTimestamp);
            }
            String platform = this.platform;
            if (platform != null) {
                zeroActionRequest.put("platform", platform);
            }
            String keywords = this.keywords;
            if (keywords != null) {
                zeroActionRequest.put("keywords", keywords);
            }
            // Example: setNoActionCounts(3) writes noActionCounts 3; never calling it writes 0;
            // setNoActionCounts(-1) leaves the key out, and getNoActionCounts then returns null.
            int noActionCounts = this.noActionCounts;
            if (noActionCounts >= 0) {
                zeroActionRequest.put("noActionCounts", Integer.valueOf(noActionCounts));
            }
            // Always added last and regardless of the other fields, so even an empty builder
            // yields a map that holds appVersion.
            zeroActionRequest.put("appVersion", AppInfo.getInstance().getAppVersion());
            return zeroActionRequest;
        }

        /**
         * The only way this Builder sets eventName: there is no general name setter, so every
         * built request carries the same fixed name unless eventName is assigned directly.
         */
        public final Builder setNoUserAction() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "1")) {
                return (Builder) iSurgeon.surgeon$dispatch("1", new Object[]{this, "noUserAction"});
            }
            this.eventName = "noUserAction";
            return this;
        }

        /**
         * Boxes the primitive argument, so once called the timestamp cannot go back to null
         * through this setter.
         */
        public final Builder setEventTimestamp(long timestamp) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "2")) {
                return (Builder) iSurgeon.surgeon$dispatch("2", new Object[]{this, Long.valueOf(timestamp)});
            }
            this.eventTimestamp = Long.valueOf(timestamp);
            return this;
        }

        public final Builder setKeywords(String keywords) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "4")) {
                return (Builder) iSurgeon.surgeon$dispatch("4", new Object[]{this, keywords});
            }
            this.keywords = keywords;
            return this;
        }

        public final Builder setNoActionCounts(int noActionCounts) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "5")) {
                return (Builder) iSurgeon.surgeon$dispatch("5", new Object[]{this, Integer.valueOf(noActionCounts)});
            }
            this.noActionCounts = noActionCounts;
            return this;
        }

        /**
         * The platform value is fixed; the constant is also passed as the argument when the call
         * is dispatched.
         */
        public final Builder setAndroidPlatform() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "3")) {
                return (Builder) iSurgeon.surgeon$dispatch("3", new Object[]{this, "Android"});
            }
            this.platform = "Android";
            return this;
        }
    }

    /**
     * Uses id "6" on the outer class's flag; Builder.build also uses "6", but it is checked
     * against the Builder's own flag, so the two do not share a dispatch entry.
     */
    public static Builder builder() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "6") ? (Builder) iSurgeon.surgeon$dispatch("6", new Object[0]) : new Builder();
    }

    public String getEventName() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "1") ? (String) iSurgeon.surgeon$dispatch("1", new Object[]{this}) : getString(KEY_EVENT_NAME);
    }

    public Long getEventTimestamp() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "2") ? (Long) iSurgeon.surgeon$dispatch("2", new Object[]{this}) : getLong(KEY_EVENT_TIMESTAMP);
    }

    public String getKeywords() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "4") ? (String) iSurgeon.surgeon$dispatch("4", new Object[]{this}) : getString("keywords");
    }

    /**
     * Boxed Integer from fastjson's getInteger, null when the key is absent, which after build()
     * happens only if a negative count was set.
     */
    public Integer getNoActionCounts() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "5") ? (Integer) iSurgeon.surgeon$dispatch("5", new Object[]{this}) : getInteger(KEY_NO_ACTION_COUNTS);
    }

    public String getPlatform() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "3") ? (String) iSurgeon.surgeon$dispatch("3", new Object[]{this}) : getString(KEY_PLATFORM);
    }
}
