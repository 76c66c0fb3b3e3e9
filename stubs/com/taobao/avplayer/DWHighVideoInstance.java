// Stand-in for the class com.taobao.avplayer.DWHighVideoInstance of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults. No engine decodes here: prepare/start report to the registered
// lifecycle listener, on the main thread, that the video was prepared (prepare calls) or prepared and completed with no frames (play calls).
package com.taobao.avplayer;

public class DWHighVideoInstance extends DWVideoInstance {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();
    public com.taobao.avplayer.DWHighVideoInstance.PicController picController;
    public com.taobao.avplayer.DWHighVideoInstance.VideoController videoController;

    public DWHighVideoInstance() {
    }

    public DWHighVideoInstance(java.lang.Object p0) {
        values.put("arg0", p0);
    }

    public int getCurrentTime() {
        Object v = values.get("CurrentTime");
        return v instanceof Integer ? (Integer) v : 0;
    }

    // The player's context, made with the instance: it keeps the mute state that callers set and read.
    public com.taobao.avplayer.DWContext getDwContext() {
        Object v = values.get("DwContext");
        if (!(v instanceof com.taobao.avplayer.DWContext)) {
            v = new com.taobao.avplayer.DWContext();
            values.put("DwContext", v);
        }
        return (com.taobao.avplayer.DWContext) v;
    }

    public int getState() {
        Object v = values.get("State");
        return v instanceof Integer ? (Integer) v : 0;
    }

    public int getStatus() {
        Object v = values.get("Status");
        return v instanceof Integer ? (Integer) v : 0;
    }

    public com.taobao.avplayer.IDWVideoLifecycleListener getVideoLifecycleListener() {
        Object v = values.get("VideoLifecycleListener");
        return v instanceof com.taobao.avplayer.IDWVideoLifecycleListener ? (com.taobao.avplayer.IDWVideoLifecycleListener) v : null;
    }

    public android.view.View getVideoView() {
        Object v = values.get("VideoView");
        return v instanceof android.view.View ? (android.view.View) v : null;
    }

    public android.view.View getView() {
        Object v = values.get("View");
        return v instanceof android.view.View ? (android.view.View) v : null;
    }

    public void onClick() {
    }

    public void onDestroy() {
    }

    public void onPause() {
    }

    public void onStart() {
    }

    public void pause() {
    }

    public void prepare() {
        reportNoFrames(false);
    }

    public void release() {
    }

    public void removeLifecycleListener() {
    }

    public void resume() {
    }

    public void seekTo(int p0) {
    }

    public void setEventListener(java.lang.Object p0) {
        values.put("EventListener", p0);
    }

    public void setInstanceType(java.lang.Object p0) {
        values.put("InstanceType", p0);
    }

    public void setLifecycleListener(java.lang.Object p0) {
        values.put("LifecycleListener", p0);
    }

    public void setLoopCompleteListener(java.lang.Object p0) {
        values.put("LoopCompleteListener", p0);
    }

    public void setSize(int p0, int p1) {
    }

    public void setVideoLifecycleListener(com.taobao.avplayer.IDWVideoLifecycleListener p0) {
        values.put("VideoLifecycleListener", p0);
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

    public static class HighInstanceBuilder extends DWVideoInstance.DWInstanceBuilder {

        public HighInstanceBuilder() {
        }

        public HighInstanceBuilder(android.app.Activity p0) {
            values.put("Activity", p0);
        }

        // The instance gets the options kept so far and starts in the instance type asked for.
        @Override
        public DWHighVideoInstance build() {
            DWHighVideoInstance instance = new DWHighVideoInstance(new java.util.HashMap<>(values));
            instance.setInstanceType(values.get("InstanceType"));
            return instance;
        }
    }

    public static class PicController {
        private final java.util.Map<String, Object> values = new java.util.HashMap<>();

        public PicController() {
        }

        public void setPicImageView(com.taobao.uikit.extend.feature.view.TUrlImageView p0) {
            values.put("PicImageView", p0);
        }
    }

    public static class VideoController {
        private final java.util.Map<String, Object> values = new java.util.HashMap<>();
        public android.view.View view;

        public VideoController() {
        }

        public void setMuted(boolean p0) {
            values.put("Muted", p0);
        }

        public void setMutedChangeListener(java.lang.Object p0) {
            values.put("MutedChangeListener", p0);
        }

        public void setRootViewClick(java.lang.Object p0) {
            values.put("RootViewClick", p0);
        }

        // Click on the video view; no player controls are drawn here, so a click changes nothing.
        public class ClickListener implements android.view.View.OnClickListener {
            @Override
            public void onClick(android.view.View v) {
            }
        }

        public static class View {

            public View() {
            }
        }
    }
}
