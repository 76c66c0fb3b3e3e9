// Stand-in for the class com.taobao.avplayer.s0_2 of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults. No engine decodes here: asyncPrepareVideo/start/playVideo report to the registered
// lifecycle listener, on the main thread, that the video was prepared (prepare calls) or prepared and completed with no frames (play calls).
package com.taobao.avplayer;

public class s0_2 {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public s0_2() {
    }

    public void asyncPrepareVideo() {
        reportNoFrames(false);
    }

    public void destroy() {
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

    public void hideController() {
    }

    public void hideMiniProgressBar() {
        values.put("MiniProgressBarHidden", true);
    }

    public void hideGoodsListView() {
    }

    public void hideTopEventView() {
    }

    public boolean isFullScreen() {
        Object v = values.get("FullScreen");
        return v instanceof Boolean ? (Boolean) v : false;
    }

    public boolean isMute() {
        Object v = values.get("Mute");
        return v instanceof Boolean ? (Boolean) v : false;
    }

    public void mute(boolean p0) {
        values.put("Mute", p0);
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

    public java.lang.Object setHookRootViewTouchListener(com.taobao.avplayer.common.IDWRootViewTouchListener p0) {
        values.put("HookRootViewTouchListener", p0);
        return null;
    }

    public void setIDWMutedChangeListener(com.taobao.avplayer.common.IDWMutedChangeListener p0) {
        values.put("IDWMutedChangeListener", p0);
    }

    public java.lang.Object setNormalControllerListener(com.taobao.avplayer.common.IDWNormalControllerListener p0) {
        values.put("NormalControllerListener", p0);
        return null;
    }

    public java.lang.Object setRootViewClickListener(com.taobao.avplayer.common.IDWRootViewClickListener p0) {
        values.put("RootViewClickListener", p0);
        return null;
    }

    public java.lang.Object setVideoLifecycleListener(com.taobao.avplayer.IDWVideoLifecycleListener p0) {
        values.put("VideoLifecycleListener", p0);
        return null;
    }

    public void setVideoLifecycleListener(java.lang.Object p0) {
        values.put("VideoLifecycleListener", p0);
    }

    public void setVideoUrl(java.lang.String p0) {
        values.put("VideoUrl", p0);
    }

    public void showController() {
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

    public void toggleScreen() {
    }

    public static class a_2 {
        private final java.util.Map<String, Object> values = new java.util.HashMap<>();

        public a_2() {
        }

        public a_2(android.app.Activity p0) {
            values.put("arg0", p0);
        }

        public void B() {
        }

        public void E(boolean p0) {
        }

        public void G(boolean p0) {
        }

        public void H() {
        }

        public void K() {
        }

        public void U(java.lang.Object p0) {
        }

        public void J(java.lang.String p0) {
            values.put("J", p0);
        }

        public void Q(long p0) {
            values.put("Q", p0);
        }

        public void V(java.lang.String p0) {
            values.put("V", p0);
        }

        public void W(boolean p0) {
            values.put("W", p0);
        }

        public void X(java.lang.String p0) {
        }

        public void Y(java.lang.String p0) {
        }

        public void Z(int p0) {
        }

        // Builds a player with the options kept so far; no engine is attached.
        public com.taobao.avplayer.s0_2 a() {
            return new com.taobao.avplayer.s0_2();
        }

        public void c(boolean p0) {
        }

        public void d(boolean p0) {
        }

        public void e(boolean p0) {
        }

        public void f(boolean p0) {
        }

        public void g(boolean p0) {
        }

        public void h(boolean p0) {
        }

        public void i(boolean p0) {
        }

        public void n(com.taobao.avplayer.DWInstanceType p0) {
            values.put("n", p0);
        }

        public void j(java.lang.String p0) {
        }

        public void p(java.lang.Object p0) {
        }

        public void q(int p0) {
        }

        public void r() {
        }

        public void w(boolean p0) {
        }
    }
}
