// Stand-in for the account-login SDK (com.ali.user.mobile) class AUAbsTableView: a table row view (the register page finds it by id and shows the region in its right text); only the members the app calls.
package com.ali.user.mobile.ui.widget;

public class AUAbsTableView extends android.widget.RelativeLayout {

    public AUAbsTableView(android.content.Context context) {
        super(context);
    }

    public AUAbsTableView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRightText(java.lang.String p0) {
        
    }
}
