// Stand-in for the IM SDK class RoundedImageView (com.alibaba.mobileim.fundamental.widget.RoundedImageView): an IM kit widget over the framework's ImageView; values the app sets are kept (only the members that the app calls).
package com.alibaba.mobileim.fundamental.widget;

public class RoundedImageView extends android.widget.ImageView {
    private int cornerRadius;
    private Object imageUrl;
    private android.graphics.drawable.BitmapDrawable placeHoldDrawable;

    public RoundedImageView(android.content.Context context) {
        super(context);
    }

    public RoundedImageView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCornerRadius(int p0) {
        this.cornerRadius = p0;
    }

    public void setImageUrl(Object p0) {
        this.imageUrl = p0;
    }

    public void setPlaceHoldDrawable(android.graphics.drawable.BitmapDrawable p0) {
        this.placeHoldDrawable = p0;
    }
}
