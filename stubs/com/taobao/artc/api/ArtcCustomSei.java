// Stand-in for the class com.taobao.artc.api.ArtcCustomSei of the ARTC real-time call SDK (com.taobao.artc): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.artc.api;

public class ArtcCustomSei {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public ArtcCustomSei() {
    }

    public java.lang.String getSeiData() {
        Object v = values.get("SeiData");
        return v instanceof java.lang.String ? (java.lang.String) v : null;
    }

    public java.lang.String getTargetUserId() {
        Object v = values.get("TargetUserId");
        return v instanceof java.lang.String ? (java.lang.String) v : null;
    }

    public static class Builder {
        private final java.util.Map<String, Object> values = new java.util.HashMap<>();

        public Builder() {
        }

        public java.lang.Object setSeiData(java.lang.String p0) {
            values.put("SeiData", p0);
            return null;
        }
    }
}
