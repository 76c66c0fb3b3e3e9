// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.image.preview.view.roundedimageview.RoundedImageView: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.image.preview.view.roundedimageview;

public class RoundedImageView extends android.widget.ImageView {
    private android.graphics.drawable.GradientDrawable mBackground;
    private int mBackgroundResource;
    private int mCornerRadius;
    private java.lang.Object mImageBitmap;
    private int mImageResource;
    private android.widget.ImageView.ScaleType mScaleType;
    private int mVisibility;
    public RoundedImageView(android.content.Context p0) { super(p0); }
    public void setBackground(android.graphics.drawable.GradientDrawable p0) { this.mBackground = p0; }
    public void setBackgroundResource(int p0) { this.mBackgroundResource = p0; }
    public void setCornerRadius(int p0) { this.mCornerRadius = p0; }
    public void setImageBitmap(java.lang.Object p0) { this.mImageBitmap = p0; }
    public void setImageResource(int p0) { this.mImageResource = p0; }
    public void setScaleType(android.widget.ImageView.ScaleType p0) { this.mScaleType = p0; }
    public void setVisibility(int p0) { this.mVisibility = p0; }
}
