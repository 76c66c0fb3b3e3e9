// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.image.preview.view.roundedimageview.RoundedImageView:
// an ImageView clipped to a rounded rectangle of the given corner radius (pixels).
package com.taobao.taopai.business.image.preview.view.roundedimageview;

public class RoundedImageView extends android.widget.ImageView {
    private float mCornerRadius;

    public RoundedImageView(android.content.Context context) { super(context); }

    public RoundedImageView(android.content.Context context, android.util.AttributeSet attrs) { super(context, attrs); }

    public void setCornerRadius(int radius) {
        setCornerRadius((float) radius);
    }

    public void setCornerRadius(float radius) {
        this.mCornerRadius = radius;
        setOutlineProvider(new android.view.ViewOutlineProvider() {
            @Override
            public void getOutline(android.view.View view, android.graphics.Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), mCornerRadius);
            }
        });
        setClipToOutline(radius > 0);
        invalidateOutline();
    }
}
