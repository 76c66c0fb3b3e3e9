// Stand-in for the class com.taobao.avplayer.VideoInstance of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults. No engine decodes here: asyncPrepareVideo/playVideo/start report to the registered
// lifecycle listener, on the main thread, that the video was prepared (prepare calls) or prepared and completed with no frames (play calls).
package com.taobao.avplayer;

public class VideoInstance {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public VideoInstance() {
    }

    public void asyncPrepareVideo() {
        reportNoFrames(false);
    }

    public void destroy() {
    }

    public android.view.ViewGroup getView() {
        Object v = values.get("View");
        return v instanceof android.view.ViewGroup ? (android.view.ViewGroup) v : null;
    }

    public void hideCloseView() {
    }

    public void hideController() {
    }

    public void hideGoodsListView() {
    }

    public void hideMiniProgressBar() {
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
        reportNoFrames(true);
    }

    public void seekTo(int p0) {
    }

    public void setFrame(int p0, int p1) {
    }

    public void setIDWMutedChangeListener(com.taobao.avplayer.common.IDWMutedChangeListener p0) {
        values.put("IDWMutedChangeListener", p0);
    }

    public void setRootViewClickListener(com.taobao.avplayer.common.IDWRootViewClickListener p0) {
        values.put("RootViewClickListener", p0);
    }

    public void setVideoLifecycleListener(java.lang.Object p0) {
        values.put("VideoLifecycleListener", p0);
    }

    public void setVideoUrl(java.lang.String p0) {
        values.put("VideoUrl", p0);
    }

    public void showOrHideInteractive(boolean p0) {
    }

    public void start() {
        reportNoFrames(true);
    }

    // Prepared, then (when playing was asked) completed at once: nothing is decoded, so no frame and no start of playback is reported.
    private void reportNoFrames(final boolean complete) {
        final Object l = values.get("VideoLifecycleListener");
        if (!(l instanceof com.taobao.avplayer.IDWVideoLifecycleListener)) {
            return;
        }
        final com.taobao.avplayer.IDWVideoLifecycleListener listener = (com.taobao.avplayer.IDWVideoLifecycleListener) l;
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (values.get("VideoLifecycleListener") != listener) {
                    return;
                }
                listener.onVideoPrepared(null);
                if (complete) {
                    listener.onVideoComplete();
                }
            }
        });
    }

    public static class Builder {
        private final java.util.Map<String, Object> values = new java.util.HashMap<>();

        public Builder() {
        }

        public Builder(android.app.Activity p0) {
            values.put("arg0", p0);
        }

        // Builds a player with the options kept so far; no engine is attached.
        public com.taobao.avplayer.VideoInstance build() {
            return new com.taobao.avplayer.VideoInstance();
        }

        public void setAspectRatio(java.lang.Object p0) {
            values.put("AspectRatio", p0);
        }

        public void setInstanceType(java.lang.Object p0) {
            values.put("InstanceType", p0);
        }

        public void setOptionEnabled(boolean p0) {
            values.put("OptionEnabled", p0);
        }

        public void setScene(java.lang.String p0) {
            values.put("Scene", p0);
        }

        public void setBizCode(java.lang.String p0) {
            values.put("BizCode", p0);
        }

        public void setVideoId(java.lang.String p0) {
            values.put("VideoId", p0);
        }

        public void setVideoUrl(java.lang.String p0) {
            values.put("VideoUrl", p0);
        }

        public void setVideoSource(java.lang.String p0) {
            values.put("VideoSource", p0);
        }

        public void setWidth(int p0) {
            values.put("Width", p0);
        }

        public void setHeight(int p0) {
            values.put("Height", p0);
        }

        public void setStartPosition(int p0) {
            values.put("StartPosition", p0);
        }
    }
}
