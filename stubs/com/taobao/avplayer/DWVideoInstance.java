// Stand-in for the class com.taobao.avplayer.DWVideoInstance of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.avplayer;

public class DWVideoInstance {

    public DWVideoInstance() {
    }

    public static class DWInstanceBuilder {
        protected final java.util.Map<String, Object> values = new java.util.HashMap<>();

        public DWInstanceBuilder() {
        }

        // The options as one object whose fields callers set; it is the builder's own, kept with the other values.
        public DWVideoParams getParams() {
            Object v = values.get("Params");
            if (!(v instanceof DWVideoParams)) {
                v = new DWVideoParams();
                values.put("Params", v);
            }
            return (DWVideoParams) v;
        }

        // Builds a player with the options kept so far; no engine is attached.
        public com.taobao.avplayer.DWVideoInstance build() {
            return new com.taobao.avplayer.DWVideoInstance();
        }

        public DWInstanceBuilder from(java.lang.String p0) {
            values.put("From", p0);
            return this;
        }

        public DWInstanceBuilder contentId(java.lang.String p0) {
            values.put("ContentId", p0);
            return this;
        }

        public DWInstanceBuilder userId(long p0) {
            values.put("UserId", p0);
            return this;
        }

        public DWInstanceBuilder videoData(java.lang.String p0) {
            values.put("VideoData", p0);
            return this;
        }

        public DWInstanceBuilder videoId(java.lang.String p0) {
            values.put("VideoId", p0);
            return this;
        }

        public DWInstanceBuilder bizName(java.lang.String p0) {
            values.put("BizName", p0);
            return this;
        }

        public DWInstanceBuilder hideCenterPlayer(boolean p0) {
            values.put("HideCenterPlayer", p0);
            return this;
        }

        public DWInstanceBuilder utParams(java.util.Map<String, String> p0) {
            values.put("UtParams", p0);
            return this;
        }

        public DWInstanceBuilder setWidth(int p0) {
            values.put("Width", p0);
            return this;
        }

        public DWInstanceBuilder setHeight(int p0) {
            values.put("Height", p0);
            return this;
        }

        public DWInstanceBuilder loop(boolean p0) {
            values.put("Loop", p0);
            return this;
        }

        public DWInstanceBuilder instanceType(java.lang.Object p0) {
            values.put("InstanceType", p0);
            return this;
        }

        public DWInstanceBuilder setAspectRatio(com.taobao.avplayer.DWAspectRatio p0) {
            values.put("AspectRatio", p0);
            return this;
        }
    }

    // The player options that an instance is made from (see DWHighVideoInstance(Object)).
    public static class DWVideoParams {
        public boolean autoReplay;
        public com.taobao.avplayer.DWAspectRatio aspectRatio;
        public com.taobao.avplayer.DWInstanceType instanceType;
        public boolean showControls = true;
        public java.lang.String videoUrl;
        public java.lang.String videoPath;
        public boolean localVideo;
    }
}
