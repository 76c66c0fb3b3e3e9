// Stand-in for the class com.taobao.interact.publish.service.PublishConfig of the live interaction SDK (com.taobao.interact): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.interact.publish.service;

public class PublishConfig {
    private final java.util.Map<String, Object> values;

    public PublishConfig() {
        this(new java.util.HashMap<>());
    }

    PublishConfig(java.util.Map<String, Object> values) {
        this.values = values;
    }

    public static class Builder {
        private final java.util.Map<String, Object> values = new java.util.HashMap<>();

        public Builder() {
        }

        public Builder setMultiable(boolean p0) {
            values.put("Multiable", p0);
            return this;
        }

        public Builder setMaxMultiCount(int p0) {
            values.put("MaxMultiCount", p0);
            return this;
        }

        public Builder setRequestCrop(boolean p0) {
            values.put("RequestCrop", p0);
            return this;
        }

        public Builder setRequestCompress(boolean p0) {
            values.put("RequestCompress", p0);
            return this;
        }

        public Builder setRequestThumbnail(boolean p0) {
            values.put("RequestThumbnail", p0);
            return this;
        }

        public Builder setThumbSize(BitmapSize p0) {
            values.put("ThumbSize", p0);
            return this;
        }

        public PublishConfig build() {
            return new PublishConfig(new java.util.HashMap<>(values));
        }
    }
}
