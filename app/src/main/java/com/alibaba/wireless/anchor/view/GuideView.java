package com.alibaba.wireless.anchor.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A guide layer over the whole activity: it dims the screen with the background color, leaves the
 * target view lit through a hole of the chosen shape (grown by the highlight padding), and shows
 * the custom guide view beside the target on the chosen side. A tap anywhere goes to the click
 * callback, or hides the layer when there is none.
 */
public class GuideView extends FrameLayout {

    public enum Direction {
        LEFT, TOP, RIGHT, BOTTOM, LEFT_TOP, LEFT_BOTTOM, RIGHT_TOP, RIGHT_BOTTOM
    }

    public enum MyShape {
        CIRCULAR, ELLIPSE, RECTANGULAR
    }

    public interface OnClickCallback {
        void onClickedGuideView(GuideView guideView);
    }

    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF hole = new RectF();
    private View targetView;
    private View customGuideView;
    private Direction direction = Direction.BOTTOM;
    private MyShape shape = MyShape.RECTANGULAR;
    private int bgColor = 0xCC000000;
    private int radius;
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    private OnClickCallback onClickCallback;
    private Bitmap layer;

    private GuideView(Context context) {
        super(context);
        setWillNotDraw(false);
        holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        setOnClickListener(v -> {
            if (onClickCallback != null) {
                onClickCallback.onClickedGuideView(this);
            } else {
                hide();
            }
        });
    }

    /**
     * Adds the layer to the activity's window; the target's place is read once it has been laid out.
     */
    public void show() {
        if (getParent() != null || !(getContext() instanceof Activity)) {
            return;
        }
        ViewGroup decor = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
        decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (targetView == null || targetView.getWidth() > 0) {
            placeGuide();
        } else {
            targetView.post(this::placeGuide);
        }
    }

    public void hide() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (layer != null) {
            layer.recycle();
            layer = null;
        }
    }

    private void placeGuide() {
        if (targetView != null) {
            int[] target = new int[2];
            int[] self = new int[2];
            targetView.getLocationOnScreen(target);
            getLocationOnScreen(self);
            float left = target[0] - self[0];
            float top = target[1] - self[1];
            hole.set(left - paddingLeft, top - paddingTop,
                    left + targetView.getWidth() + paddingRight, top + targetView.getHeight() + paddingBottom);
        }
        if (customGuideView != null) {
            if (customGuideView.getParent() instanceof ViewGroup) {
                ((ViewGroup) customGuideView.getParent()).removeView(customGuideView);
            }
            customGuideView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int w = customGuideView.getMeasuredWidth();
            int h = customGuideView.getMeasuredHeight();
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            float x;
            float y;
            switch (direction) {
                case LEFT:
                    x = hole.left - w;
                    y = hole.top;
                    break;
                case TOP:
                    x = hole.left;
                    y = hole.top - h;
                    break;
                case RIGHT:
                    x = hole.right;
                    y = hole.top;
                    break;
                case LEFT_TOP:
                    x = hole.left - w;
                    y = hole.top - h;
                    break;
                case LEFT_BOTTOM:
                    x = hole.left - w;
                    y = hole.bottom;
                    break;
                case RIGHT_TOP:
                    x = hole.right;
                    y = hole.top - h;
                    break;
                case RIGHT_BOTTOM:
                    x = hole.right;
                    y = hole.bottom;
                    break;
                case BOTTOM:
                default:
                    x = hole.left;
                    y = hole.bottom;
                    break;
            }
            params.leftMargin = Math.max(0, (int) x);
            params.topMargin = Math.max(0, (int) y);
            addView(customGuideView, params);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        if (layer == null || layer.getWidth() != getWidth() || layer.getHeight() != getHeight()) {
            if (layer != null) {
                layer.recycle();
            }
            layer = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        }
        layer.eraseColor(bgColor);
        if (targetView != null && !hole.isEmpty()) {
            Canvas layerCanvas = new Canvas(layer);
            switch (shape) {
                case CIRCULAR:
                    float r = Math.max(hole.width(), hole.height()) / 2;
                    layerCanvas.drawCircle(hole.centerX(), hole.centerY(), r, holePaint);
                    break;
                case ELLIPSE:
                    layerCanvas.drawOval(hole, holePaint);
                    break;
                case RECTANGULAR:
                default:
                    layerCanvas.drawRoundRect(hole, radius, radius, holePaint);
                    break;
            }
        }
        canvas.drawBitmap(layer, 0, 0, null);
    }

    public static class Builder {
        private final GuideView guideView;

        private Builder(Context context) {
            guideView = new GuideView(context);
        }

        public static Builder newInstance(Context context) {
            return new Builder(context);
        }

        public Builder setTargetView(View target) {
            guideView.targetView = target;
            return this;
        }

        public Builder setCustomGuideView(View view) {
            guideView.customGuideView = view;
            return this;
        }

        public Builder setDirction(Direction direction) {
            guideView.direction = direction;
            return this;
        }

        public Builder setShape(MyShape shape) {
            guideView.shape = shape;
            return this;
        }

        public Builder setBgColor(int color) {
            guideView.bgColor = color;
            return this;
        }

        /** The corner radius of a rectangular hole, in pixels. */
        public Builder setRadius(int radius) {
            guideView.radius = radius;
            return this;
        }

        /** How far the hole reaches beyond the target on each side, in pixels; negative shrinks it. */
        public Builder setHighLightPadding(int left, int top, int right, int bottom) {
            guideView.paddingLeft = left;
            guideView.paddingTop = top;
            guideView.paddingRight = right;
            guideView.paddingBottom = bottom;
            return this;
        }

        public Builder setOnclickListener(OnClickCallback callback) {
            guideView.onClickCallback = callback;
            return this;
        }

        public GuideView build() {
            return guideView;
        }
    }
}
