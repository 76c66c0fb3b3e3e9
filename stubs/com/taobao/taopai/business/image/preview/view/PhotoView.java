// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.image.preview.view.PhotoView: an ImageView of a
// preview page that reports a single tap (view, x, y) to its OnViewTapListener (no zoom gestures).
package com.taobao.taopai.business.image.preview.view;

public class PhotoView extends android.widget.ImageView {
    private PhotoViewAttacher.OnViewTapListener mOnViewTapListener;
    private final android.view.GestureDetector mTapDetector;

    public PhotoView(android.content.Context context) {
        super(context);
        mTapDetector = new android.view.GestureDetector(context, new android.view.GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(android.view.MotionEvent e) { return mOnViewTapListener != null; }

            @Override
            public boolean onSingleTapConfirmed(android.view.MotionEvent e) {
                if (mOnViewTapListener == null) {
                    return false;
                }
                mOnViewTapListener.onViewTap(PhotoView.this, e.getX(), e.getY());
                return true;
            }
        });
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) { this.mOnViewTapListener = listener; }

    @Override
    public boolean onTouchEvent(android.view.MotionEvent event) {
        return mTapDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
