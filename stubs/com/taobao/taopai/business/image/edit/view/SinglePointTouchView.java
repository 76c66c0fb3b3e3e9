// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.image.edit.view.SinglePointTouchView: a paster
// on an edited image: a bitmap drawn about its centre point at a scale and angle (degrees). Its delete, edit and region
// listeners and its label listener are kept; while editable its corner icons (delete top-left, edit top-right,
// operation bottom-right) are drawn. The SDK's one-finger move/rotate/scale gestures and the icons' touch handling
// are not in this build, so the paster stays where it was put and the listeners are not called.
package com.taobao.taopai.business.image.edit.view;

public class SinglePointTouchView extends android.view.View {
    public android.graphics.Point mCenterPoint = new android.graphics.Point();
    public float mCurrentSacle = 1f;
    public float mDegree;
    private final android.graphics.Matrix mMatrix = new android.graphics.Matrix();
    private final android.graphics.Paint mPaint = new android.graphics.Paint(android.graphics.Paint.FILTER_BITMAP_FLAG);
    private android.graphics.Bitmap mBitmap;
    private boolean mEditable;
    private Object mLabelListener;
    private OnDeleteListener mOnDeleteListener;
    private OnEditListener mOnEditListener;
    private OnRegionDetectListener mOnRegionDetectListener;
    private android.graphics.drawable.Drawable mDeleteDrawable;
    private android.graphics.drawable.Drawable mEditDrawable;
    private android.graphics.drawable.Drawable mOperationDrawable;
    private int mIconMinWidth;
    private int mIconMinHeight;
    private boolean mHasDeletedBtn;
    private boolean mHasEditBtn;

    public SinglePointTouchView(android.content.Context context) { super(context); }

    public SinglePointTouchView(android.content.Context context, android.util.AttributeSet attrs) { super(context, attrs); }

    public void setImageBitmap(android.graphics.Bitmap bitmap, android.graphics.Point centerPoint) {
        this.mBitmap = bitmap;
        this.mCenterPoint = new android.graphics.Point(centerPoint);
        invalidate();
    }

    public android.graphics.Bitmap getImageBitmap() { return mBitmap; }

    /** The matrix that draws the bitmap: scaled and turned about its centre, placed at the centre point. */
    public android.graphics.Matrix getImageMatrix() {
        mMatrix.reset();
        if (mBitmap != null) {
            mMatrix.postScale(mCurrentSacle, mCurrentSacle, mBitmap.getWidth() / 2f, mBitmap.getHeight() / 2f);
            mMatrix.postRotate(mDegree, mBitmap.getWidth() / 2f, mBitmap.getHeight() / 2f);
            mMatrix.postTranslate(mCenterPoint.x - mBitmap.getWidth() / 2f, mCenterPoint.y - mBitmap.getHeight() / 2f);
        }
        return mMatrix;
    }

    /** Where the bitmap's top-left corner lands once scaled and turned. */
    public android.graphics.Point getLeftTopCoordinate() {
        if (mBitmap == null) {
            return new android.graphics.Point(mCenterPoint);
        }
        android.graphics.Point topLeft = new android.graphics.Point(
                (int) (mCenterPoint.x - mBitmap.getWidth() * mCurrentSacle / 2f),
                (int) (mCenterPoint.y - mBitmap.getHeight() * mCurrentSacle / 2f));
        return roationPoint(mCenterPoint, topLeft, mDegree);
    }

    /** The paster's scale. */
    public void setSacle(float scale) { this.mCurrentSacle = scale; invalidate(); }

    /** The paster's angle, in degrees. */
    public void setDegree(float degree) { this.mDegree = degree; invalidate(); }

    /** Scales the whole view (its appear animation). */
    public void setScale(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }

    public boolean getEditable() { return mEditable; }

    public void setEditable(boolean editable) { this.mEditable = editable; invalidate(); }

    public void setILabelListener(Object labelListener) { this.mLabelListener = labelListener; }

    public OnDeleteListener getOnDeleteListener() { return mOnDeleteListener; }

    public void setOnDeleteListener(OnDeleteListener listener) { this.mOnDeleteListener = listener; }

    public void setOnEditListener(OnEditListener listener) { this.mOnEditListener = listener; }

    public void setOnRegionDetectListener(OnRegionDetectListener listener) { this.mOnRegionDetectListener = listener; }

    public void setDeleteDrawable(android.graphics.drawable.Drawable drawable) { this.mDeleteDrawable = drawable; invalidate(); }

    public void setEditDrawable(android.graphics.drawable.Drawable drawable) { this.mEditDrawable = drawable; invalidate(); }

    public void setOpertationDrawable(android.graphics.drawable.Drawable drawable) { this.mOperationDrawable = drawable; invalidate(); }

    /** The smallest size the corner icons are drawn at. */
    public void setOperationIconMinSize(int width, int height) {
        this.mIconMinWidth = width;
        this.mIconMinHeight = height;
        invalidate();
    }

    public void setHasDeletedBtn(boolean hasDeletedBtn) { this.mHasDeletedBtn = hasDeletedBtn; invalidate(); }

    public void setHasEditBtn(boolean hasEditBtn) { this.mHasEditBtn = hasEditBtn; invalidate(); }

    /** The point p1 turned about the centre p0 by the given angle in degrees. */
    public static android.graphics.Point roationPoint(android.graphics.Point p0, android.graphics.Point p1, float p2) {
        double a = Math.toRadians(p2);
        double dx = p1.x - p0.x, dy = p1.y - p0.y;
        return new android.graphics.Point((int) Math.round(p0.x + dx * Math.cos(a) - dy * Math.sin(a)),
                (int) Math.round(p0.y + dx * Math.sin(a) + dy * Math.cos(a)));
    }

    @Override
    protected void onDraw(android.graphics.Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, getImageMatrix(), mPaint);
            if (mEditable) {
                float[] corners = {0, 0, mBitmap.getWidth(), 0, mBitmap.getWidth(), mBitmap.getHeight()};
                getImageMatrix().mapPoints(corners);
                if (mHasDeletedBtn) {
                    drawIcon(canvas, mDeleteDrawable, corners[0], corners[1]);
                }
                if (mHasEditBtn) {
                    drawIcon(canvas, mEditDrawable, corners[2], corners[3]);
                }
                drawIcon(canvas, mOperationDrawable, corners[4], corners[5]);
            }
        }
    }

    private void drawIcon(android.graphics.Canvas canvas, android.graphics.drawable.Drawable icon, float x, float y) {
        if (icon == null) {
            return;
        }
        int w = Math.max(icon.getIntrinsicWidth(), mIconMinWidth);
        int h = Math.max(icon.getIntrinsicHeight(), mIconMinHeight);
        icon.setBounds((int) (x - w / 2f), (int) (y - h / 2f), (int) (x + w / 2f), (int) (y + h / 2f));
        icon.draw(canvas);
    }

    public interface OnDeleteListener {
        void onDelete(android.view.View view);
    }

    public interface OnEditListener {
        void onEdit(android.view.View view);
    }

    public interface OnRegionDetectListener {
        void onDetectInArea();
        void onDetectOutArea();
    }
}
