// Stand-in for the account-login SDK (com.ali.user.mobile) class CircleImageView: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.ui.widget;

public class CircleImageView {

    public CircleImageView() {
    }
    public CircleImageView(android.content.Context p0) {
    }

    public void setTag(int p0) {
        
    }

    public void setImageBitmap(android.graphics.Bitmap p0) {
        
    }

    public java.lang.Object setOnLongClickListener(android.view.View.OnLongClickListener p0) {
        return null;
    }

    public void setImageResource(int p0) {
        
    }
}
