// Stand-in for the pull-to-refresh library's PtrHandler (in.srain.cube.views.ptr, the load-more variant that
// the qui refresh view is written against; the served ultra-ptr lacks its footer API): decides whether the
// content may be pulled down and is told when a refresh begins.
package in.srain.cube.views.ptr;

import android.view.View;

public interface PtrHandler {
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    void onRefreshBegin(PtrFrameLayout frame);
}
