// Stand-in for the autosize (screen size) SDK class TBAutoSizeConfig: only what the app calls. It is the named face of
// the screen-change hub d: listeners are added to and removed from d, and an activity's window type is d's.
package com.taobao.android.autosize;

public class TBAutoSizeConfig {
    private static final TBAutoSizeConfig INSTANCE = new TBAutoSizeConfig();

    public static TBAutoSizeConfig getInstance() { return INSTANCE; }

    public void registerOnScreenChangedListener(OnScreenChangedListener listener) { d.e().m(listener); }

    public void unregisterOnScreenChangedListener(OnScreenChangedListener listener) { d.e().n(listener); }

    public String getWindowType(android.app.Activity activity) { return String.valueOf(d.j(activity)); }
}
