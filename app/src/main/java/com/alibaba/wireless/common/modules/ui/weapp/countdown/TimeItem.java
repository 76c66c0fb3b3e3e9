/*
 * Margins and view for one countdown digit.
 */
package com.alibaba.wireless.common.modules.ui.weapp.countdown;

import android.widget.TextView;

class TimeItem{
    String          itemName;
    int             marginTop;
    int             marginLeft;
    TextView        textView;
}
