// Stand-in for the class com.taobao.avplayer.s0_2 of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.avplayer;

public class s0_2 {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public s0_2() {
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

        public void X(java.lang.String p0) {
        }

        public void Y(java.lang.String p0) {
        }

        public void Z(int p0) {
        }

        public com.taobao.avplayer.s0_2 a() {
            return null;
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
