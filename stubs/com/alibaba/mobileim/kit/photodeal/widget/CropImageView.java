// Stand-in for the IM SDK class CropImageView (com.alibaba.mobileim.kit.photodeal.widget.CropImageView): the photo editor's crop frame, a View over the picture that keeps the crop area it is given and tells its listener when the area becomes active (only the members that the app calls).
package com.alibaba.mobileim.kit.photodeal.widget;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CropImageView extends View {
    public interface CropActiveListener {
        void onCropActive();
    }

    private CropActiveListener cropActiveListener;
    private final RectF cropRect = new RectF();
    private boolean actived;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmCropActiveListener(CropActiveListener listener) {
        this.cropActiveListener = listener;
    }

    public boolean isActived() {
        return actived;
    }

    /** A copy of the crop area. */
    public RectF getCropRect() {
        return new RectF(cropRect);
    }

    public void unActive() {
        actived = false;
    }

    /** The crop area is set to rect (ratio -1: free). */
    public void setRatioCropRect(RectF rect, int ratio) {
        cropRect.set(rect);
        invalidate();
    }
}
