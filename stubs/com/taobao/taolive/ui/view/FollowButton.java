// Stand-in for the class com.taobao.taolive.ui.view.FollowButton of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.taolive.ui.view;

public class FollowButton extends android.view.View {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public FollowButton(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAccountIdAndType(java.lang.String p0, int p1) {
    }

    public void setOnFollowStatusChangeListener(java.lang.Object p0) {
        values.put("OnFollowStatusChangeListener", p0);
    }

    public void updateFollowStatus(boolean p0) {
    }

    public static interface IOnFollowStatusChangeListener {

        void onFollowStatusChange(boolean p0);
    }
}
