/*
 * Favor control that takes a click listener and switches between the favored and unfavored states.
 */
package com.alibaba.triver.kit.api.widget.action;

import android.view.View;

public interface IFavorAction {

    void setOnClickListener(View.OnClickListener listener);

    void switchFavorStatus(boolean isFavor);
}
