package com.alibaba.wireless.photopicker.photoview;

import android.annotation.SuppressLint;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * A class that can be attached to a PhotoViewAttacher to listen for when taps are
 * done on the matrix bounds of the displayed image, and to zoom on double tap.
 */
@SuppressLint("NewApi")
public final class PhotoTapGestureListener implements GestureDetector.OnDoubleTapListener {
    public PhotoViewAttacher attacher;

    public PhotoTapGestureListener(PhotoViewAttacher attacher) {
        this.attacher = attacher;
    }

    /** Called when double tap */
    @Override
    public final boolean onDoubleTap(MotionEvent paramMotionEvent) {
        if (this.attacher == null)
            return false;
        try {
            float f1 = this.attacher.getScale();
            float f2 = paramMotionEvent.getX();
            float f3 = paramMotionEvent.getY();
            // Below the medium scale a double tap zooms in to medium around the tap point; at or
            // above it, the image goes back to the minimum scale.
            if (f1 < this.attacher.getMediumScale()) {
                // zoom to middle value.
                this.attacher.setScale(this.attacher.getMediumScale(), f2, f3, true);
            }
            else {
                // zoom to minimum value.
                this.attacher.setScale(this.attacher.getMinimumScale(), f2, f3, true);
            }
        }
        catch (ArrayIndexOutOfBoundsException e) {
        }
        // Returns true even when the exception was swallowed, so the double tap still counts as
        // handled.
        return true;
    }

    /** Called when single tap */
    @Override
    public final boolean onSingleTapConfirmed(MotionEvent paramMotionEvent) {
        if (this.attacher == null)
            return false;
        ImageView localImageView = this.attacher.getImageView();
        if (this.attacher.getOnPhotoTapListener() != null) {
            RectF localRectF = this.attacher.getDisplayRect();
            if (localRectF != null) {
                float f1 = paramMotionEvent.getX();
                float f2 = paramMotionEvent.getY();
                if (localRectF.contains(f1, f2)) {
                    // Tap position as a fraction of the drawn image; for a rect with left 100 and
                    // width 400, x 300 gives 0.5.
                    float f3 = (f1 - localRectF.left) / localRectF.width();
                    float f4 = (f2 - localRectF.top) / localRectF.height();
                    this.attacher.getOnPhotoTapListener().onPhotoTap(localImageView, f3, f4);
                    // A tap inside the image goes only to the photo listener; the view listener is
                    // skipped.
                    return true;
                }
            }
        }
        // Taps outside the image, or with no photo listener set, reach the view listener with raw
        // view coordinates.
        if(this.attacher.getOnViewTapListener() != null){
        	this.attacher.getOnViewTapListener().onViewTap(localImageView, paramMotionEvent.getX(), paramMotionEvent.getY());
        }
        // Returns false even when the view listener ran.
        return false;
    }

    /** Called when double tap event */
    @Override
    public final boolean onDoubleTapEvent(MotionEvent paramMotionEvent) {
        return false;
    }
}
