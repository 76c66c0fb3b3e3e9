// Stand-in for the IM SDK class HongbaoMediator (com.alibaba.mobileim.lib.presenter.hongbao.HongbaoMediator): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.alibaba.mobileim.lib.presenter.hongbao;

public class HongbaoMediator {
    public <T> T onBackPressed() {
        return null;
    }

    /**
     * A tap on a red-packet message: there is no red-packet service here, so the packet is not
     * opened and the tap is only logged.
     */
    public void handleHongbaoClick(android.view.ViewGroup container, String authorId, String hongbaoId, String note,
            int hongbaoType, int hongbaoSubType, android.app.Activity activity,
            Object userContext, String pageName) {
        android.util.Log.i("HongbaoMediator", "red packet " + hongbaoId + " not opened (no red-packet service)");
    }
}
