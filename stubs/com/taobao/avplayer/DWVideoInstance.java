// Stand-in for the class com.taobao.avplayer.DWVideoInstance of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.avplayer;

public class DWVideoInstance {

    public DWVideoInstance() {
    }

    public static class DWInstanceBuilder {
        private final java.util.Map<String, Object> values = new java.util.HashMap<>();

        public DWInstanceBuilder() {
        }

        // Builds a player with the options kept so far; no engine is attached.
        public com.taobao.avplayer.VideoInstance build() {
            return new com.taobao.avplayer.VideoInstance();
        }

        public java.lang.Object from(java.lang.String p0) {
            return null;
        }

        public void instanceType(java.lang.Object p0) {
        }

        public void setAspectRatio(com.taobao.avplayer.DWAspectRatio p0) {
            values.put("AspectRatio", p0);
        }
    }
}
