// Stand-in for the UT user-tracking SDK class UTHitBuilders: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.ut.mini;

import java.util.HashMap;
import java.util.Map;

public class UTHitBuilders {

    public static class UTControlHitBuilder {
        private final Map<String, Object> values = new HashMap<>();

        public UTControlHitBuilder(String value, Object value2) {
            values.put("value", value);
            values.put("value2", value2);
        }

        public UTControlHitBuilder(String value, String value2) {
            values.put("value", value);
            values.put("value2", value2);
        }

        public UTControlHitBuilder(String value) {
            values.put("value", value);
        }

        public Object build() {
            return null;
        }

        public void setProperties(Object value) {
            values.put("properties", value);
        }

        public void setProperties(HashMap<String,String> map) {
            values.put("properties", map);
        }

        public void setProperties(Map<String,String> map) {
            values.put("properties", map);
        }

        public void setProperty(String value, String value2) {
            values.put("property", java.util.Arrays.asList(value, value2));
        }
    }

    public static class UTCustomHitBuilder {
        private final Map<String, Object> values = new HashMap<>();

        public UTCustomHitBuilder(String value) {
            values.put("value", value);
        }

        public UTCustomHitBuilder(Object value) {
            values.put("value", value);
        }

        public Map<String, String> build() {
            return null;
        }

        public void setDurationOnEvent(long number) {
            values.put("durationOnEvent", number);
        }

        public void setEventPage(String value) {
            values.put("eventPage", value);
        }

        public void setProperties(Map<String,String> map) {
            values.put("properties", map);
        }

        public void setProperty(String value, String value2) {
            values.put("property", java.util.Arrays.asList(value, value2));
        }
    }

    public static class UTHitBuilder {
        private final Map<String, Object> values = new HashMap<>();

        public Map<String,String> build() {
            return null;
        }

        public void setProperties(Map<String,String> map) {
            values.put("properties", map);
        }

        public UTHitBuilders.UTHitBuilder setProperty(String value, String value2) {
            return this;
        }

        public void setProperty(String value, Object value2) {
            values.put("property", java.util.Arrays.asList(value, value2));
        }
    }
}
