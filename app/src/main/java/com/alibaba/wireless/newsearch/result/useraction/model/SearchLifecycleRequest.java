/*
 * Assembles and reads a search lifecycle event as a fastjson JSONObject, so the request is itself
 * the key-value map that gets serialized. A caller gets a Builder from builder() and chains
 * setters that only store values on the builder. build() then copies each non-null field into a
 * new map under its key and always adds appVersion from AppInfo. The typed getters read the same
 * keys back from the map. Every method first asks InstrumentAPI whether the class's static
 * $surgeonFlag supports its id; if so, the call goes to surgeon$dispatch and that result is
 * returned instead of running the body.
 */
package com.alibaba.wireless.newsearch.result.useraction.model;

import com.ali.user.mobile.info.AppInfo;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.search.aksearch.inputpage.model.AICpvInfosModel;

import java.util.List;

/**
 * Extending JSONObject means any key can also be put or read directly on an instance, beyond what
 * the Builder writes; the KEY_ constants name the keys the getters read.
 */
public class SearchLifecycleRequest extends JSONObject {
    /**
     * Static and shared by all instances; the id strings checked against it belong to the outer
     * class only, since Builder has its own separate flag.
     */
    private static transient ISurgeon $surgeonFlag;
    private static final String KEY_APP_VERSION = "appVersion";
    private static final String KEY_CPV_INFOS = "cpvInfos";
    private static final String KEY_EVENT_NAME = "eventName";
    private static final String KEY_EVENT_TIMESTAMP = "eventTimestamp";
    private static final String KEY_EXTRA_KEYS = "extraKeys";
    private static final String KEY_KEYWORDS = "keywords";
    private static final String KEY_PAGE_SESSION_ID = "pageSessionId";
    private static final String KEY_PLATFORM = "platform";
    private static final String KEY_REPLACE_KEYWORD = "replaceKeyword";

    /**
     * Builder with public mutable fields; a field left null produces no key at all in the built
     * map, and each build() call makes a fresh map from the current field values, so one builder
     * can be built more than once.
     */
    public static final class Builder {
        private static transient ISurgeon $surgeonFlag;
        public String eventName;
        /**
         * Boxed Long rather than long, so null can mean "not set" and build() can leave the key
         * out.
         */
        public Long eventTimestamp;
        public List<String> extraKeys;
        public String keywords;
        public String pageSessionId;
        public String platform;
        public String replaceKeyword;

        /**
         * Example: with only eventName "search" and keywords "shoe" set, the result holds exactly
         * eventName, keywords and appVersion; the five other fields add no entries rather than
         * null-valued ones.
         */
        public final SearchLifecycleRequest build() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "8")) {
                return (SearchLifecycleRequest) iSurgeon.surgeon$dispatch("8", new Object[]{this});
            }
            SearchLifecycleRequest searchLifecycleRequest = new SearchLifecycleRequest();
            String eventName = this.eventName;
            if (eventName != null) {
                searchLifecycleRequest.put("eventName", eventName);
            }
            Long eventTimestamp = this.eventTimestamp;
            if (eventTimestamp != null) {
                searchLifecycleRequest.put("eventTimestamp", eventTimestamp);
            }
            String pageSessionId = this.pageSessionId;
            if (pageSessionId != null) {
                searchLifecycleRequest.put("pageSessionId", pageSessionId);
            }
            String platform = this.platform;
            if (platform != null) {
                searchLifecycleRequest.put("platform", platform);
            }
            String keywords = this.keywords;
            if (keywords != null) {
                searchLifecycleRequest.put("keywords", keywords);
            }
            List<String> extraKeys = this.extraKeys;
            if (extraKeys != null) {
                // The map keeps the list object passed to setExtraKeys, so changes a caller later
                // makes to that list show up in this request.
                searchLifecycleRequest.put("extraKeys", extraKeys);
            }
            String replaceKeyword = this.replaceKeyword;
            if (replaceKeyword != null) {
                searchLifecycleRequest.put("replaceKeyword", replaceKeyword);
            }
            // Written after the optional fields and regardless of them, so even a builder with
            // nothing set yields a one-entry map holding appVersion.
            searchLifecycleRequest.put("appVersion", AppInfo.getInstance().getAppVersion());
            return searchLifecycleRequest;
        }

        public final Builder setEventName(String eventName) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "1")) {
                return (Builder) iSurgeon.surgeon$dispatch("1", new Object[]{this, eventName});
            }
            this.eventName = eventName;
            return this;
        }

        /**
         * Takes a primitive and boxes it, so once called the timestamp cannot be reset to null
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

        public final Builder setExtraKeys(List<String> extraKeys) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "6")) {
                return (Builder) iSurgeon.surgeon$dispatch("6", new Object[]{this, extraKeys});
            }
            this.extraKeys = extraKeys;
            return this;
        }

        public final Builder setKeywords(String keywords) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "5")) {
                return (Builder) iSurgeon.surgeon$dispatch("5", new Object[]{this, keywords});
            }
            this.keywords = keywords;
            return this;
        }

        public final Builder setPageSessionId(String pageSessionId) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "3")) {
                return (Builder) iSurgeon.surgeon$dispatch("3", new Object[]{this, pageSessionId});
            }
            this.pageSessionId = pageSessionId;
            return this;
        }

        /**
         * The platform value is fixed; the same constant is passed as an argument when the call is
         * dispatched.
         */
        public final Builder setAndroidPlatform() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "4")) {
                return (Builder) iSurgeon.surgeon$dispatch("4", new Object[]{this, "Android"});
            }
            this.platform = "Android";
            return this;
        }

        public final Builder setReplaceKeyword(String replaceKeyword) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "7")) {
                return (Builder) iSurgeon.surgeon$dispatch("7", new Object[]{this, replaceKeyword});
            }
            this.replaceKeyword = replaceKeyword;
            return this;
        }
    }

    /**
     * Returns a new, empty Builder each time unless the call is dispatched.
     */
    public static Builder builder() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "9") ? (Builder) iSurgeon.surgeon$dispatch("9", new Object[0]) : new Builder();
    }

    /**
     * build() never writes cpvInfos, so this list is present only if a caller puts that key on the
     * map directly; a missing key gives null, not an empty list, and toJavaList converts each
     * array element into an AICpvInfosModel.
     */
    public List<AICpvInfosModel> getCpvInfos() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            return (List) iSurgeon.surgeon$dispatch("6", new Object[]{this});
        }
        JSONArray jsonArray = getJSONArray(KEY_CPV_INFOS);
        return jsonArray == null ? null : jsonArray.toJavaList(AICpvInfosModel.class);
    }

    public String getEventName() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "1") ? (String) iSurgeon.surgeon$dispatch("1", new Object[]{this}) : getString(KEY_EVENT_NAME);
    }

    /**
     * fastjson's getLong returns null when the key is absent, so a request built without
     * setEventTimestamp yields null here.
     */
    public Long getEventTimestamp() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "2") ? (Long) iSurgeon.surgeon$dispatch("2", new Object[]{this}) : getLong(KEY_EVENT_TIMESTAMP);
    }

    /**
     * The stored list is read back as a JSONArray and converted element by element to String; null
     * when extraKeys was never set.
     */
    public List<String> getExtraKeys() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            return (List) iSurgeon.surgeon$dispatch("7", new Object[]{this});
        }
        JSONArray jsonArray = getJSONArray(KEY_EXTRA_KEYS);
        return jsonArray == null ? null : jsonArray.toJavaList(String.class);
    }

    public String getKeywords() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "5") ? (String) iSurgeon.surgeon$dispatch("5", new Object[]{this}) : getString("keywords");
    }

    public String getPageSessionId() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "3") ? (String) iSurgeon.surgeon$dispatch("3", new Object[]{this}) : getString(KEY_PAGE_SESSION_ID);
    }

    public String getPlatform() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "4") ? (String) iSurgeon.surgeon$dispatch("4", new Object[]{this}) : getString(KEY_PLATFORM);
    }

    public String getReplaceKeyword() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "8") ? (String) iSurgeon.surgeon$dispatch("8", new Object[]{this}) : getString(KEY_REPLACE_KEYWORD);
    }
}
