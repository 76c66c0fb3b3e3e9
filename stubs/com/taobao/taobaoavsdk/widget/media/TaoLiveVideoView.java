// Stand-in for the class com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView of the AV SDK player (com.taobao.taobaoavsdk): only the members that the app calls.
// No player engine is here: nothing is decoded or shown; values set are kept. start() reports to the registered
// prepared and completion listeners, on the main thread, that the video was prepared and completed with no frames.
package com.taobao.taobaoavsdk.widget.media;

public class TaoLiveVideoView extends android.widget.FrameLayout {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();
    private final java.util.List<Object> preparedListeners = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final java.util.List<Object> completionListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

    public TaoLiveVideoView(android.content.Context p0, android.util.AttributeSet p1) {
        super(p0, p1);
    }

    public TaoLiveVideoView(android.content.Context p0, android.util.AttributeSet p1, int p2) {
        super(p0, p1);
    }

    public TaoLiveVideoView(android.content.Context p0) {
        super(p0);
    }

    public void blockTouchEvent(boolean p0) {
    }

    public boolean canSeekBackward() {
        return false;
    }

    public boolean canSeekForward() {
        return false;
    }

    public int getBufferPercentage() {
        Object v = values.get("BufferPercentage");
        return v instanceof Integer ? (Integer) v : 0;
    }

    public com.taobao.taobaoavsdk.widget.media.TaoLiveVideoViewConfig getConfig() {
        Object v = values.get("Config");
        return v instanceof com.taobao.taobaoavsdk.widget.media.TaoLiveVideoViewConfig ? (com.taobao.taobaoavsdk.widget.media.TaoLiveVideoViewConfig) v : null;
    }

    public int getCurrentPosition() {
        Object v = values.get("CurrentPosition");
        return v instanceof Integer ? (Integer) v : 0;
    }

    public int getDuration() {
        Object v = values.get("Duration");
        return v instanceof Integer ? (Integer) v : 0;
    }

    public com.taobao.taobaoavsdk.widget.media.IRenderView getRenderView() {
        Object v = values.get("RenderView");
        return v instanceof com.taobao.taobaoavsdk.widget.media.IRenderView ? (com.taobao.taobaoavsdk.widget.media.IRenderView) v : null;
    }

    public int getVideoHeight() {
        Object v = values.get("VideoHeight");
        return v instanceof Integer ? (Integer) v : 0;
    }

    public int getVideoWidth() {
        Object v = values.get("VideoWidth");
        return v instanceof Integer ? (Integer) v : 0;
    }

    public void initConfig(com.taobao.taobaoavsdk.widget.media.TaoLiveVideoViewConfig p0) {
    }

    public boolean isPlaying() {
        Object v = values.get("Playing");
        return v instanceof Boolean ? (Boolean) v : false;
    }

    public void pause() {
    }

    public void registerOnCompletionListener(java.lang.Object p0) {
        if (p0 != null && !completionListeners.contains(p0)) {
            completionListeners.add(p0);
        }
    }

    public void registerOnErrorListener(java.lang.Object p0) {
    }

    public void registerOnInfoListener(java.lang.Object p0) {
    }

    public void registerOnPauseListener(java.lang.Object p0) {
    }

    public void registerOnPreparedListener(java.lang.Object p0) {
        if (p0 != null && !preparedListeners.contains(p0)) {
            preparedListeners.add(p0);
        }
    }

    public void registerOnStartListener(java.lang.Object p0) {
    }

    public void release() {
    }

    public java.lang.Object release(boolean p0) {
        return null;
    }

    public void seekTo(int p0) {
    }

    public void setAspectRatio(int p0) {
        values.put("AspectRatio", p0);
    }

    public void setConfigAdapter(java.lang.Object p0) {
        values.put("ConfigAdapter", p0);
    }

    public void setCoverImg(android.graphics.drawable.Drawable p0, boolean p1) {
    }

    public void setFirstRenderTime() {
    }

    public void setLogAdapter(java.lang.Object p0) {
        values.put("LogAdapter", p0);
    }

    public void setLooping(boolean p0) {
        values.put("Looping", p0);
    }

    public void setMonitorAdapter(java.lang.Object p0) {
        values.put("MonitorAdapter", p0);
    }

    public void setMuted(boolean p0) {
        values.put("Muted", p0);
    }

    public java.lang.Object setOnInfoListener(java.lang.Object p0) {
        values.put("OnInfoListener", p0);
        return null;
    }

    public void setScenarioType(int p0) {
        values.put("ScenarioType", p0);
    }

    public void setSurfaceListener(java.lang.Object p0) {
        values.put("SurfaceListener", p0);
    }

    public void setVideoPath(java.lang.String p0) {
        values.put("VideoPath", p0);
    }

    public void setVolume(float p0, float p1) {
    }

    public void start() {
        reportNoFrames();
    }

    // Prepared, then completed at once: nothing is decoded, so no frame is shown; the listeners get no player.
    private void reportNoFrames() {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (Object l : preparedListeners) {
                    if (l instanceof tv.danmaku.ijk.media.player.IMediaPlayer.OnPreparedListener) {
                        ((tv.danmaku.ijk.media.player.IMediaPlayer.OnPreparedListener) l).onPrepared(null);
                    }
                }
                for (Object l : completionListeners) {
                    if (l instanceof tv.danmaku.ijk.media.player.IMediaPlayer.OnCompletionListener) {
                        ((tv.danmaku.ijk.media.player.IMediaPlayer.OnCompletionListener) l).onCompletion(null);
                    }
                }
            }
        });
    }

    public java.lang.Object stopPlayback() {
        return null;
    }

    public void suspend() {
    }

    public void switchVideoPath(java.lang.String p0, boolean p1) {
    }

    public void unregisterOnErrorListener(java.lang.Object p0) {
    }

    public void unregisterOnPauseListener(java.lang.Object p0) {
    }

    public void unregisterOnPreparedListener(java.lang.Object p0) {
        preparedListeners.remove(p0);
    }

    public void unregisterOnStartListener(java.lang.Object p0) {
    }

    public static interface OnPauseListener {

        void onPause(tv.danmaku.ijk.media.player.IMediaPlayer p0);
    }

    public static interface OnStartListener {

        void onStart(tv.danmaku.ijk.media.player.IMediaPlayer p0);
    }

    public static interface SurfaceListener {

        void onSurfaceCreated();

        void onSurfaceDestroyed();
    }
}
