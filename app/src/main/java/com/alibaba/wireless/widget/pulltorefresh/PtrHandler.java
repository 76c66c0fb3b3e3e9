/*
 * Callbacks on a PtrFrameLayout: a yes/no refresh check given content and header views, and a
 * refresh-begin notice.
 */
package com.alibaba.wireless.widget.pulltorefresh;

import android.view.View;

public interface PtrHandler {
    public void onRefreshBegin(final PtrFrameLayout frame);

    public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header);
}
