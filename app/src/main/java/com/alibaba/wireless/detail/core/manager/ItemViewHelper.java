/*
 * Callback contract that receives a view together with its position and a type string.
 */
package com.alibaba.wireless.detail.core.manager;

import android.view.View;

public interface ItemViewHelper {

    void setCrossItemView(View v, int position, String type);

}
