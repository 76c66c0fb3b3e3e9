// Stand-in for the class com.taobao.avplayer.AliDWInstance of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
// It lies in src/main/java because its members name the tree's classes.
package com.taobao.avplayer;

public class AliDWInstance {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public AliDWInstance() {
    }

    public void destroy() {
    }

    public int getCurrentPosition() {
        Object v = values.get("CurrentPosition");
        return v instanceof Integer ? (Integer) v : 0;
    }

    public int getVideoState() {
        Object v = values.get("VideoState");
        return v instanceof Integer ? (Integer) v : 0;
    }

    public android.view.View getView() {
        Object v = values.get("View");
        return v instanceof android.view.View ? (android.view.View) v : null;
    }

    public void hideCloseView() {
    }

    public void hideGoodsListView() {
    }

    public void hideTopEventView() {
    }

    public boolean isMute() {
        Object v = values.get("Mute");
        return v instanceof Boolean ? (Boolean) v : false;
    }

    public void mute(boolean p0) {
    }

    public void pauseVideo() {
    }

    public void playVideo() {
    }

    public void seekTo(int p0) {
    }

    public java.lang.Object setVideoLifecycleListener(com.taobao.avplayer.IDWVideoLifecycleListener p0) {
        values.put("VideoLifecycleListener", p0);
        return null;
    }

    public void setVideoLifecycleListener(java.lang.Object p0) {
        values.put("VideoLifecycleListener", p0);
    }

    public void start() {
    }

    public static class AliBuilder {
        private final java.util.Map<String, Object> values = new java.util.HashMap<>();

        public AliBuilder() {
        }

        public AliBuilder(android.app.Activity p0) {
            values.put("arg0", p0);
        }

        public com.taobao.artc.api.ArtcEngine create() {
            return null;
        }

        public void setHeight(int p0) {
            values.put("Height", p0);
        }

        public void setMute(boolean p0) {
            values.put("Mute", p0);
        }

        public void setMuteDisplay(boolean p0) {
            values.put("MuteDisplay", p0);
        }

        public void setMuteIconDisplay(boolean p0) {
            values.put("MuteIconDisplay", p0);
        }

        public void setNeedAD(boolean p0) {
            values.put("NeedAD", p0);
        }

        public void setNeedScreenButton(boolean p0) {
            values.put("NeedScreenButton", p0);
        }

        public void setShowInteractive(boolean p0) {
            values.put("ShowInteractive", p0);
        }

        public void setVideoLoop(boolean p0) {
            values.put("VideoLoop", p0);
        }

        public void setVideoUrl(java.lang.String p0) {
            values.put("VideoUrl", p0);
        }

        public void setWidth(int p0) {
            values.put("Width", p0);
        }
    }
}
