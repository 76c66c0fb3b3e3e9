// Stand-in for the class com.taobao.mediaplay.MediaPlayViewProxy of the media player SDK (com.taobao.mediaplay): only the members that the app calls.
// Values set are kept; the rest answers defaults. No engine decodes here: start() reports to the registered
// prepared and completion listeners, on the main thread, that the video was prepared and completed with no frames.
package com.taobao.mediaplay;

public class MediaPlayViewProxy {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();
    private final java.util.List<Object> preparedListeners = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final java.util.List<Object> completionListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

    public MediaPlayViewProxy() {
    }

    public MediaPlayViewProxy(android.app.Activity p0, boolean p1, java.lang.String p2) {
        values.put("arg0", p0);
        values.put("arg1", p1);
        values.put("arg2", p2);
    }

    public void changeQuality(int p0) {
    }

    public void destroy() {
    }

    public int getBufferPercentage() {
        Object v = values.get("BufferPercentage");
        return v instanceof Integer ? (Integer) v : 0;
    }

    public int getCurrentPosition() {
        Object v = values.get("CurrentPosition");
        return v instanceof Integer ? (Integer) v : 0;
    }

    public int getDuration() {
        Object v = values.get("Duration");
        return v instanceof Integer ? (Integer) v : 0;
    }

    public java.lang.String getVideoPlayUrl() {
        Object v = values.get("VideoPlayUrl");
        return v instanceof java.lang.String ? (java.lang.String) v : null;
    }

    public android.view.View getView() {
        Object v = values.get("View");
        return v instanceof android.view.View ? (android.view.View) v : null;
    }

    public boolean isPlaying() {
        Object v = values.get("Playing");
        return v instanceof Boolean ? (Boolean) v : false;
    }

    public void pause() {
    }

    public java.lang.Object registerOnCompletionListener(java.lang.Object p0) {
        if (p0 != null && !completionListeners.contains(p0)) {
            completionListeners.add(p0);
        }
        return null;
    }

    public java.lang.Object registerOnErrorListener(java.lang.Object p0) {
        return null;
    }

    public java.lang.Object registerOnInfoListener(java.lang.Object p0) {
        return null;
    }

    public void registerOnPauseListener(java.lang.Object p0) {
    }

    public java.lang.Object registerOnPreparedListener(java.lang.Object p0) {
        if (p0 != null && !preparedListeners.contains(p0)) {
            preparedListeners.add(p0);
        }
        return null;
    }

    public void registerOnStartListener(java.lang.Object p0) {
    }

    public void release() {
    }

    public void seekTo(int p0) {
    }

    public void setAccountId(java.lang.String p0) {
        values.put("AccountId", p0);
    }

    public void setConfigAdapter(java.lang.Object p0) {
        values.put("ConfigAdapter", p0);
    }

    public void setCoverImg(android.graphics.drawable.Drawable p0, boolean p1) {
    }

    public void setDefinition(java.lang.String p0) {
        values.put("Definition", p0);
    }

    public void setDeviceLevel(java.lang.String p0) {
        values.put("DeviceLevel", p0);
    }

    public void setFeedId(java.lang.String p0) {
        values.put("FeedId", p0);
    }

    public void setFirstRenderTime() {
    }

    public void setLogAdapter(java.lang.Object p0) {
        values.put("LogAdapter", p0);
    }

    public void setMediaAspectRatio(java.lang.Object p0) {
        values.put("MediaAspectRatio", p0);
    }

    public void setMediaInfoData(com.taobao.mediaplay.model.MediaLiveInfo p0, java.lang.String p1) {
        values.put("MediaLiveInfo", p0);
        values.put("PlayUrl", p1);
    }

    public void setMediaSourceType(java.lang.Object p0) {
        values.put("MediaSourceType", p0);
    }

    public void setMuted(boolean p0) {
        values.put("Muted", p0);
    }

    public void setPlayRate(float p0) {
        values.put("PlayRate", p0);
    }

    public void setPlayerType(int p0) {
        values.put("PlayerType", p0);
    }

    public void setRenderType(boolean p0, int p1, int p2, int p3, int p4) {
    }

    public void setScenarioType(int p0) {
        values.put("ScenarioType", p0);
    }

    public void setSubBusinessType(java.lang.String p0) {
        values.put("SubBusinessType", p0);
    }

    public void setTransH265(boolean p0) {
        values.put("TransH265", p0);
    }

    public void setUseArtp(boolean p0) {
        values.put("UseArtp", p0);
    }

    public void setUserId(java.lang.String p0) {
        values.put("UserId", p0);
    }

    public void setup() {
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

    public void unregisterOnCompletionListener(com.taobao.taobaoavsdk.widget.extra.PlayerController2 p0) {
        completionListeners.remove(p0);
    }

    public void unregisterOnCompletionListener(java.lang.Object p0) {
        completionListeners.remove(p0);
    }

    public void unregisterOnErrorListener(com.taobao.taobaoavsdk.widget.extra.PlayerController2 p0) {
    }

    public void unregisterOnErrorListener(java.lang.Object p0) {
    }

    public void unregisterOnPauseListener(java.lang.Object p0) {
    }

    public void unregisterOnPreparedListener(com.taobao.taobaoavsdk.widget.extra.PlayerController2 p0) {
        preparedListeners.remove(p0);
    }

    public void unregisterOnPreparedListener(java.lang.Object p0) {
        preparedListeners.remove(p0);
    }

    public void unregisterOnStartListener(com.taobao.taobaoavsdk.widget.extra.PlayerController2 p0) {
    }

    public void unregisterOnStartListener(java.lang.Object p0) {
    }
}
