// Stand-in for the UI kit class TImageView: only what the app calls.
package com.taobao.uikit.feature.view;

public class TImageView extends android.widget.ImageView {
    public TImageView(android.content.Context context) {
        super(context);
    }

    public TImageView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public TImageView(android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addFeature(com.taobao.uikit.feature.features.ImageShapeFeature arg0) { }
}
