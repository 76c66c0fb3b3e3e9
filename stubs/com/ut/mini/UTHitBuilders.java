// Stand-in for the UT user-tracking SDK class UTHitBuilders: builders of one tracking record
// (a map of fields) that a UTTracker sends. There is no server here: the built map is what the
// tracker writes to the log.
package com.ut.mini;

import java.util.HashMap;
import java.util.Map;

public class UTHitBuilders {
    public static final String FIELD_PAGE = "_page";
    public static final String FIELD_EVENT_ID = "_event_id";
    public static final String FIELD_ARG1 = "_arg1";
    public static final String FIELD_ARG2 = "_arg2";
    public static final String FIELD_ARG3 = "_arg3";

    public static class UTHitBuilder {
        protected final Map<String, String> hit = new HashMap<>();

        public UTHitBuilder setProperty(String key, String value) {
            if (key != null) {
                hit.put(key, value);
            }
            return this;
        }

        public UTHitBuilder setProperties(Map<String, String> properties) {
            if (properties != null) {
                hit.putAll(properties);
            }
            return this;
        }

        public String getProperty(String key) {
            return hit.get(key);
        }

        public Map<String, String> build() {
            return new HashMap<>(hit);
        }
    }

    public static class UTCustomHitBuilder extends UTHitBuilder {
        public UTCustomHitBuilder(String eventLabel) {
            hit.put(FIELD_EVENT_ID, "19999");
            hit.put(FIELD_ARG1, eventLabel);
        }

        public UTCustomHitBuilder setEventPage(String page) {
            hit.put(FIELD_PAGE, page);
            return this;
        }

        public UTCustomHitBuilder setDurationOnEvent(long duration) {
            hit.put(FIELD_ARG3, String.valueOf(duration));
            return this;
        }

        @Override
        public UTCustomHitBuilder setProperty(String key, String value) {
            super.setProperty(key, value);
            return this;
        }

        @Override
        public UTCustomHitBuilder setProperties(Map<String, String> properties) {
            super.setProperties(properties);
            return this;
        }
    }

    public static class UTControlHitBuilder extends UTHitBuilder {
        public UTControlHitBuilder(String controlName) {
            this(null, controlName);
        }

        public UTControlHitBuilder(String page, String controlName) {
            hit.put(FIELD_EVENT_ID, "2101");
            hit.put(FIELD_PAGE, page);
            hit.put(FIELD_ARG1, controlName);
        }

        @Override
        public UTControlHitBuilder setProperty(String key, String value) {
            super.setProperty(key, value);
            return this;
        }

        @Override
        public UTControlHitBuilder setProperties(Map<String, String> properties) {
            super.setProperties(properties);
            return this;
        }
    }
}
