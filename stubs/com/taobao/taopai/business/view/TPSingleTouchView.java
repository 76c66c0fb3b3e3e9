// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.view.TPSingleTouchView: a view that shows an
// image (a sticker or text) at a centre point and scale; in edit mode the SDK adds corner controls (delete, resize),
// whose icons are not in this build, so the controls take no room and the delete listener is kept but not called.
package com.taobao.taopai.business.view;

public class TPSingleTouchView extends android.view.View {
    private final android.graphics.Paint mPaint = new android.graphics.Paint(android.graphics.Paint.FILTER_BITMAP_FLAG);
    private android.graphics.PointF mCenterPoint;
    private android.graphics.Bitmap mImageBitmap;
    private float mImageScale = 1f;
    private boolean mEditable;
    private OnDeleteListener mOnDeleteListener;

    public TPSingleTouchView(android.content.Context context) { super(context); }

    public TPSingleTouchView(android.content.Context context, android.util.AttributeSet attrs) { super(context, attrs); }

    /** Width of a corner control icon, in pixels. */
    public int getControlWidth() { return 0; }

    /** Height of a corner control icon, in pixels. */
    public int getControlHeight() { return 0; }

    public boolean isEditable() { return mEditable; }

    public void setEditable(boolean editable) { this.mEditable = editable; invalidate(); }

    public void setCenterPoint(android.graphics.PointF centerPoint) { this.mCenterPoint = centerPoint; invalidate(); }

    public void setImageBitmap(android.graphics.Bitmap bitmap) { this.mImageBitmap = bitmap; invalidate(); }

    public void setImageScale(float scale) { this.mImageScale = scale; invalidate(); }

    public void setOnDeleteListener(OnDeleteListener listener) { this.mOnDeleteListener = listener; }

    @Override
    protected void onDraw(android.graphics.Canvas canvas) {
        super.onDraw(canvas);
        if (mImageBitmap == null) {
            return;
        }
        float cx = mCenterPoint != null ? mCenterPoint.x : getWidth() / 2f;
        float cy = mCenterPoint != null ? mCenterPoint.y : getHeight() / 2f;
        float halfWidth = mImageBitmap.getWidth() * mImageScale / 2f;
        float halfHeight = mImageBitmap.getHeight() * mImageScale / 2f;
        canvas.drawBitmap(mImageBitmap, null,
                new android.graphics.RectF(cx - halfWidth, cy - halfHeight, cx + halfWidth, cy + halfHeight), mPaint);
    }

    public interface OnDeleteListener {
        void onDelete();
    }
}
