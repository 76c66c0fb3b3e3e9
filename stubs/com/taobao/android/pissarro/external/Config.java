// Stand-in for the class com.taobao.android.pissarro.external.Config of the Pissarro image picker SDK (com.taobao.android.pissarro): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.android.pissarro.external;

public class Config {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public Config() {
    }

    public Config(com.taobao.android.pissarro.external.Config.a_2 p0) {
        values.put("arg0", p0);
    }

    public void onCancel() {
    }

    public void onComplete(java.util.List<com.taobao.android.pissarro.external.Image> p0) {
    }

    public static class Builder {
        private final java.util.Map<String, Object> values = new java.util.HashMap<>();

        public Builder() {
        }

        public java.lang.Object setMultiple(boolean p0) {
            values.put("Multiple", p0);
            return null;
        }
    }

    public static class a_2 {
        public boolean a;
        public boolean b;
        public com.taobao.android.pissarro.external.AspectRatio c;
        public boolean d;
        public boolean e;
        public int f;
        public boolean g;
        public boolean h;
        public boolean i;

        public a_2() {
        }
    }
}
