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

    /** The picker's options, set one by one; build() gives the Config holding them. */
    public static class Builder {
        private final java.util.Map<String, Object> values = new java.util.HashMap<>();

        public Builder() {
        }

        public Builder setMultiple(boolean p0) {
            values.put("Multiple", p0);
            return this;
        }

        public Builder setDefinitionMode(int mode) {
            values.put("DefinitionMode", mode);
            return this;
        }

        public Builder setEnableFilter(boolean enable) {
            values.put("EnableFilter", enable);
            return this;
        }

        public Builder setAspectRatio(com.taobao.android.pissarro.external.AspectRatio ratio) {
            values.put("AspectRatio", ratio);
            return this;
        }

        public Builder setEnableSticker(boolean enable) {
            values.put("EnableSticker", enable);
            return this;
        }

        public Builder setEnableGraffiti(boolean enable) {
            values.put("EnableGraffiti", enable);
            return this;
        }

        public Builder setEnableMosaic(boolean enable) {
            values.put("EnableMosaic", enable);
            return this;
        }

        public Builder setEnableClip(boolean enable) {
            values.put("EnableClip", enable);
            return this;
        }

        public Builder setMaxSelectCount(int count) {
            values.put("MaxSelectCount", count);
            return this;
        }

        public Config build() {
            Config config = new Config();
            config.values.putAll(values);
            return config;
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
