/*
 * Lets a title bar action take a click listener for going back.
 */
package com.alibaba.triver.kit.api.widget.action;

import android.view.View;

public interface IBackableAction {

    void setOnBackClickListener(View.OnClickListener listener);

}
