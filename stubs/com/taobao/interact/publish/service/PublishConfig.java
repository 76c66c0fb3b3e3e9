// Stand-in for the class com.taobao.interact.publish.service.PublishConfig of the live interaction SDK (com.taobao.interact): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.interact.publish.service;

public class PublishConfig {

    public PublishConfig() {
    }

    public static class Builder {
        private final java.util.Map<String, Object> values = new java.util.HashMap<>();

        public Builder() {
        }

        public java.lang.Object setMultiable(boolean p0) {
            values.put("Multiable", p0);
            return null;
        }
    }
}
