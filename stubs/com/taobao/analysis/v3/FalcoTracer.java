// Stand-in for the Falco full-link tracing SDK class FalcoTracer: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.analysis.v3;

import android.util.Log;

public class FalcoTracer {
    public FalcoTracer.FalcoSpanBuilder buildSpan(String value, String value2) {
        return null;
    }

    public void injectContextToMap(boolean flag) {
        Log.d("FalcoTracer", "injectContextToMap: " + String.valueOf(flag));
    }

    public static class FalcoSpanBuilder {
        public void asChildOf(FalcoSpan falcoSpan) {
            Log.d("FalcoSpanBuilder", "asChildOf: " + String.valueOf(falcoSpan));
        }

        public void ignoreActiveSpan() {
        }

        public FalcoSpan startAbilitySpan() {
            return null;
        }

        public FalcoBusinessSpan startBusinessSpan() {
            return null;
        }

        public void withStartTimestamp(long number) {
            Log.d("FalcoSpanBuilder", "withStartTimestamp: " + String.valueOf(number));
        }

        public void withTag(String value, String value2) {
            Log.d("FalcoSpanBuilder", "withTag: " + String.valueOf(value) + ", " + String.valueOf(value2));
        }

        public void withTag(String value, boolean flag) {
            Log.d("FalcoSpanBuilder", "withTag: " + String.valueOf(value) + ", " + String.valueOf(flag));
        }

        public void withTag(String value, Number number) {
            Log.d("FalcoSpanBuilder", "withTag: " + String.valueOf(value) + ", " + String.valueOf(number));
        }

        public void start() {
        }
    }
}
