/*
 * Contract for workbench tab fragments: expose the tab content view, report whether scrolled to
 * top, reload manually or automatically.
 */
package com.alibaba.wireless.workbench.v2.header;

import android.view.View;

public interface IWorkFragment {

    View getLayoutTabContent();

    boolean isScrollInTop();

    /**
     * @param auto 是否是自动
     */
    void reload(boolean auto);
}
