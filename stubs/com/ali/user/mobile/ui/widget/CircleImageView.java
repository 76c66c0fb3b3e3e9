// Stand-in for the account-login SDK (com.ali.user.mobile) class CircleImageView: the round avatar view; here a plain ImageView (no round clipping).
package com.ali.user.mobile.ui.widget;

public class CircleImageView extends android.widget.ImageView {

    public CircleImageView(android.content.Context p0) {
        super(p0);
    }

    public CircleImageView(android.content.Context p0, android.util.AttributeSet p1) {
        super(p0, p1);
    }
}
