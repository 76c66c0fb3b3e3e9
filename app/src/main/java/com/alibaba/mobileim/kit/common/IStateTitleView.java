/*
 * Contract for a title bar view that adds a left button, with its visibility and a named click
 * listener, to IColumnView, along with network warning display.
 */
package com.alibaba.mobileim.kit.common;

import android.view.View;

public interface IStateTitleView extends IColumnView {

    public void setLeftButtonVisibility(int visibility);

    public void setLeftButtonListener(String name, View.OnClickListener clickListener);

    public void showNetWarn();

    public void hiderNetWarn();
    /**
     * Interface fields are implicitly static and final, so these login states are constants.
     */
    public static int STATE_LOGIN_ONLINE = 0;
    public static int STATE_LOGIN_Stealth = 1;
}
