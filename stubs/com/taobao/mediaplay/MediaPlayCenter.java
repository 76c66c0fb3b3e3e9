// Stand-in for the class com.taobao.mediaplay.MediaPlayCenter of the media player SDK (com.taobao.mediaplay): only the members that the app calls.
// Values set are kept; the rest answers defaults. No engine decodes here: start report to the registered
// lifecycle listener, on the main thread, that the video was prepared and completed with no frames.
package com.taobao.mediaplay;

public class MediaPlayCenter {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public MediaPlayCenter() {
    }

    public MediaPlayCenter(android.content.Context p0) {
        values.put("arg0", p0);
    }

    public void destroy() {
    }

    public int getDuration() {
        Object v = values.get("Duration");
        return v instanceof Integer ? (Integer) v : 0;
    }

    public java.lang.String getMediaPlayUrl() {
        Object v = values.get("MediaPlayUrl");
        return v instanceof java.lang.String ? (java.lang.String) v : null;
    }

    public android.view.View getView() {
        Object v = values.get("View");
        return v instanceof android.view.View ? (android.view.View) v : null;
    }

    public void hiddenMiniProgressBar(boolean p0) {
    }

    public void hideController() {
    }

    public boolean isPlaying() {
        Object v = values.get("Playing");
        return v instanceof Boolean ? (Boolean) v : false;
    }

    public void mute(boolean p0) {
    }

    public void pause() {
    }

    public void release() {
    }

    public void seekTo(int p0) {
    }

    // Prepared, then completed at once: nothing is decoded, so no frame and no start of playback is reported.
    private void reportNoFrames() {
        final Object l = values.get("MediaLifecycleListener");
        if (!(l instanceof com.taobao.mediaplay.player.IMediaPlayLifecycleListener)) {
            return;
        }
        final com.taobao.mediaplay.player.IMediaPlayLifecycleListener listener = (com.taobao.mediaplay.player.IMediaPlayLifecycleListener) l;
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (values.get("MediaLifecycleListener") != listener) {
                    return;
                }
                listener.onMediaPrepared(null);
                listener.onMediaComplete();
            }
        });
    }

    public void setBizCode(java.lang.String p0) {
        values.put("BizCode", p0);
    }

    public void setBusinessId(java.lang.String p0) {
        values.put("BusinessId", p0);
    }

    public void setConfigGroup(java.lang.String p0) {
        values.put("ConfigGroup", p0);
    }

    public void setMediaAspectRatio(com.taobao.mediaplay.player.MediaAspectRatio p0) {
        values.put("MediaAspectRatio", p0);
    }

    public void setMediaId(java.lang.String p0) {
        values.put("MediaId", p0);
    }

    public void setMediaLifecycleListener(com.taobao.mediaplay.player.IMediaPlayLifecycleListener p0) {
        values.put("MediaLifecycleListener", p0);
    }

    public void setMediaLifecycleListener(java.lang.Object p0) {
        values.put("MediaLifecycleListener", p0);
    }

    public void setMediaLoopCompleteListener(com.taobao.mediaplay.player.IMediaLoopCompleteListener p0) {
        values.put("MediaLoopCompleteListener", p0);
    }

    public void setMediaType(com.taobao.mediaplay.MediaType p0) {
        values.put("MediaType", p0);
    }

    public void setMediaUrl(java.lang.String p0) {
        values.put("MediaUrl", p0);
    }

    public void setMute(boolean p0) {
        values.put("Mute", p0);
    }

    public void setNeedPlayControlView(boolean p0) {
        values.put("NeedPlayControlView", p0);
    }

    public void setNeedScreenButton(boolean p0) {
        values.put("NeedScreenButton", p0);
    }

    public void setPicImageView(java.lang.Object p0) {
        values.put("PicImageView", p0);
    }

    public void setPlayerType(int p0) {
        values.put("PlayerType", p0);
    }

    public void setRequestFullScreen(boolean p0) {
        values.put("RequestFullScreen", p0);
    }

    public void setScenarioType(int p0) {
        values.put("ScenarioType", p0);
    }

    public void setVideoLoop(boolean p0) {
        values.put("VideoLoop", p0);
    }

    // The player's view: a plain frame on the context the center was made with (no frames are drawn).
    public void setup() {
        if (!(values.get("View") instanceof android.view.View) && values.get("arg0") instanceof android.content.Context) {
            values.put("View", new android.widget.FrameLayout((android.content.Context) values.get("arg0")));
        }
    }

    public void start() {
        reportNoFrames();
    }
}
