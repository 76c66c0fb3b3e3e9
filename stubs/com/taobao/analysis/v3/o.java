// Stand-in for the Falco full-link tracing SDK class o: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.analysis.v3;

import android.util.Log;
import java.util.HashMap;
import java.util.Map;

public class o {
    public static Object a_2;
    public Object h;

    public void a() {
    }

    public void registerLogger(Object value) {
        Log.d("o", "registerLogger: " + String.valueOf(value));
    }

    public Map<String, String> injectContextToMap(Object value) {
        return null;
    }

    public static class b_2 {
        private final Map<String, Object> values = new HashMap<>();

        public b_2(String value, String value2) {
            values.put("value", value);
            values.put("value2", value2);
        }

        public boolean e;
        public Object b;

        public FalcoSpan startAbilitySpan() {
            return null;
        }

        public FalcoSpan startBusinessSpan() {
            return null;
        }

        public void withTag(String value, String value2) {
            Log.d("b_2", "withTag: " + String.valueOf(value) + ", " + String.valueOf(value2));
        }

        public void withTag(String value, Number number) {
            Log.d("b_2", "withTag: " + String.valueOf(value) + ", " + String.valueOf(number));
        }

        public void withTag(String value, boolean flag) {
            Log.d("b_2", "withTag: " + String.valueOf(value) + ", " + String.valueOf(flag));
        }

        public void addReference(String value, Object value2) {
            values.put(value, value2);
        }

        public void asChildOf(Object value) {
            Log.d("b_2", "asChildOf: " + String.valueOf(value));
        }
    }
}
