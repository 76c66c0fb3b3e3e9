// Stand-in for the account-login SDK (com.ali.user.mobile) class AUPinnedHeaderListView: the list of
// the region picker, a ListView (its pinned section headers are not drawn here).
package com.ali.user.mobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class AUPinnedHeaderListView extends ListView {
    public AUPinnedHeaderListView(Context context) {
        super(context);
    }

    public AUPinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
