// Stand-in for the APM SDK class ProcedureManagerProxy: answers which procedure belongs to the
// current activity, a fragment or the launch. Procedures are set by whoever creates them; until
// then each answer is IProcedure.DEFAULT, which keeps nothing.
package com.taobao.monitor.procedure;

import androidx.fragment.app.Fragment;
import java.util.Map;
import java.util.WeakHashMap;

public class ProcedureManagerProxy {
    public static final ProcedureManagerProxy PROXY = new ProcedureManagerProxy();

    private final Map<Fragment, IProcedure> fragmentProcedures = new WeakHashMap<>();
    private volatile IProcedure currentActivityProcedure;
    private volatile IProcedure launcherProcedure;

    public IProcedure getCurrentActivityProcedure() {
        IProcedure p = currentActivityProcedure;
        return p != null ? p : IProcedure.DEFAULT;
    }

    public void setCurrentActivityProcedure(IProcedure procedure) {
        currentActivityProcedure = procedure;
    }

    public synchronized IProcedure getFragmentProcedure(Fragment fragment) {
        IProcedure p = fragmentProcedures.get(fragment);
        return p != null ? p : IProcedure.DEFAULT;
    }

    public synchronized void setFragmentProcedure(Fragment fragment, IProcedure procedure) {
        fragmentProcedures.put(fragment, procedure);
    }

    public IProcedure getLauncherProcedure() {
        IProcedure p = launcherProcedure;
        return p != null ? p : IProcedure.DEFAULT;
    }

    public void setLauncherProcedure(IProcedure procedure) {
        launcherProcedure = procedure;
    }
}
