// Stand-in for the user-reach (UCP) SDK class UcpSolution: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.taobao.android.ucp;

public class UcpSolution implements com.taobao.android.ucp.plan.IPlanChangedListener {

    public static com.taobao.android.ucp.UcpSolution getInstance() {
        return null;
    }

    @Override
    public void onChanged(com.taobao.android.ucp.entity.plan.PlanWrapper p0) {
    }
}
