// Stand-in for the IM SDK class RoundImageView (com.taobao.wangxin.inflater.flex.view.image.RoundImageView): an IM kit widget over the framework's ImageView; values the app sets are kept (only the members that the app calls).
package com.taobao.wangxin.inflater.flex.view.image;

public class RoundImageView extends android.widget.ImageView {
    private float borderRadius;

    public RoundImageView(android.content.Context context) {
        super(context);
    }

    public RoundImageView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBorderRadius(float p0) {
        this.borderRadius = p0;
    }
}
