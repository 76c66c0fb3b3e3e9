// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.container.TriverSubActivity: the activities that host a
// mini app, one per app process (1 to 5) and X for an app kept alive in its own task; the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.container;

import com.alibaba.triver.TriverActivity;

public class TriverSubActivity extends TriverActivity {
    /** The see-through twin of a host activity, for apps that hide the start loading; none is here, so the host itself. */
    public static Class<? extends android.app.Activity> getTranslucentActivityClazz(Class<? extends android.app.Activity> activityClazz) { return activityClazz; }
    public static class TriverSubActivity1 extends TriverSubActivity {
    }
    public static class TriverSubActivity2 extends TriverSubActivity {
    }
    public static class TriverSubActivity3 extends TriverSubActivity {
    }
    public static class TriverSubActivity4 extends TriverSubActivity {
    }
    public static class TriverSubActivity5 extends TriverSubActivity {
    }
    public static class TriverSubActivityX extends TriverSubActivity {
    }
}
