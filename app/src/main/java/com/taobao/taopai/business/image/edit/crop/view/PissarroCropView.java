/*
 * Combines a gesture-driven crop image view with an overlay that draws the crop frame, inflated
 * from one layout. The two views are linked both ways in setListenersToViews(): the image view
 * reports its aspect ratio to the overlay, and the overlay pushes its dragged crop rectangle back
 * to the image view. Rotation is animated in steps, with the overlay hidden while it runs and its
 * aspect ratio inverted afterwards. reset() restores the last reported aspect ratio, removes
 * rotation and lays the image out again.
 */
package com.taobao.taopai.business.image.edit.crop.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.image.edit.crop.callback.CropBoundsChangeListener;
import com.taobao.taopai.business.image.edit.crop.callback.OverlayViewChangeListener;

public class PissarroCropView extends FrameLayout {

    private final OverlayView mViewOverlay;
    private GestureCropImageView mGestureCropImageView;
    private ValueAnimator mValueAnimator;
    /**
     * Last animated angle already applied in rotateByAngle(); each frame rotates only by the
     * difference from it.
     */
    private float mPreviousAngle;
    /**
     * Latest ratio reported by the image view, kept so reset() can return the overlay to it after
     * rotations have inverted it.
     */
    private float mTargetAspectRatio;

    public PissarroCropView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PissarroCropView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.taopai_crop_view, this, true);

        mGestureCropImageView = findViewById(R.id.image_view_crop);
        // Free rotation by gesture is turned off; rotation happens only through rotateByAngle()
        // and resetRotation().
        mGestureCropImageView.setRotateEnabled(false);
        mViewOverlay = findViewById(R.id.view_overlay);
        mViewOverlay.setFreestyleCropMode(1);
        mGestureCropImageView.setImageToWrapCropBounds();
        // Both child views read their settings from the same PissarroCropView attribute set, and
        // the TypedArray is recycled only after both have read it.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PissarroCropView);
        mViewOverlay.processStyledAttributes(ta);
        mGestureCropImageView.processStyledAttributes(ta);
        ta.recycle();

        // The overlay gets a reference to the image view before the listeners are set.
        mViewOverlay.setImageView(mGestureCropImageView);
        setListenersToViews();
    }

    public RectF getCropRect(){
        RectF rectF = new RectF();
        // Falls back to an empty RectF if the image view is absent.
        if (mGestureCropImageView != null){
            rectF = mGestureCropImageView.getCropRect();
        }
        return rectF;
    }

    private void setListenersToViews() {
        mGestureCropImageView.setCropBoundsChangeListener(new CropBoundsChangeListener() {
            @Override
            public void onCropAspectRatioChanged(float cropRatio) {
                // Stored before being passed on, so reset() can later restore exactly this ratio.
                mTargetAspectRatio = cropRatio;
                mViewOverlay.setTargetAspectRatio(cropRatio);
            }
        });
        mViewOverlay.setOverlayViewChangeListener(new OverlayViewChangeListener() {
            @Override
            public void onCropRectUpdated(RectF cropRect) {
                // Each overlay edit becomes the image view's crop rectangle, so cropping follows
                // the frame the user sees.
                mGestureCropImageView.setCropRect(cropRect);
            }
        });
    }

    /**
     * 复位
     */
    public void resetRotation() {
        //旋转
        mGestureCropImageView.postRotate(-mGestureCropImageView.getCurrentAngle());
        // After undoing the angle, the image is moved and scaled again so it covers the crop
        // bounds.
        mGestureCropImageView.setImageToWrapCropBounds();
    }



    /**
     * 旋转
     * @param rotateAngle
     */
    public void rotateByAngle(float rotateAngle) {
        // A second call while an animation runs is dropped, so rotations never overlap and
        // mPreviousAngle stays consistent.
        if (mValueAnimator != null && mValueAnimator.isRunning()) {
            return;
        }
        // Animates from 0 to the requested angle over 250 ms.
        mValueAnimator = ValueAnimator.ofFloat(0, rotateAngle).setDuration(250);
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float angle = (float) valueAnimator.getAnimatedValue();
                // Applies only the change since the last frame; for a 90 degree turn with frames
                // at 30, 70 and 90, it rotates by 30, 40 and 20, adding up to 90.
                mGestureCropImageView.postRotate(angle - mPreviousAngle);
                mPreviousAngle = angle;
            }
        });
        mValueAnimator.addListener(new AnimatorAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The frame is hidden during the turn because its ratio is only corrected when the
                // turn ends.
                mViewOverlay.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Cleared so the next rotation again starts counting from 0.
                mPreviousAngle = 0;
                float aspectRatio = mViewOverlay.getTargetAspectRatio();
                //回正角度后，进行scale缩放
                mGestureCropImageView.postScale(aspectRatio);
                //旋转90度，宽高相反
                mViewOverlay.setTargetAspectRatio(1/aspectRatio);
                // The overlay comes back only after its ratio has been swapped.
                mViewOverlay.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                // On cancel the step counter is cleared and the overlay shown again so the view
                // does not stay without a frame.
                mPreviousAngle = 0;
                mViewOverlay.setVisibility(View.VISIBLE);
            }
        });
        mValueAnimator.start();
    }

    public Bitmap getCroppedBitmap() {
        return mGestureCropImageView.getCroppedBitmap();
    }

    /**
     * 定比裁剪图片
     * @param ratio
     * @return
     */
    public Bitmap getFixedCroppedBitmap(float ratio) {
        return mGestureCropImageView.getFixCroppedBitmap(ratio);
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }

    public GestureCropImageView getCropImageView(){
        return mGestureCropImageView;
    }

    public OverlayView getOverlayView() {
        return mViewOverlay;
    }

    /**
     * Order matters: the overlay gets the stored ratio first, then rotation is undone and the
     * image wrapped, then onImageLaidOut() places it again.
     */
    public void reset() {
        mViewOverlay.setTargetAspectRatio(mTargetAspectRatio);
        resetRotation();
        mGestureCropImageView.onImageLaidOut(); //移动到合适位置
    }

    /**
     * No-op Animator.AnimatorListener so the listener in rotateByAngle() overrides only the
     * callbacks it needs.
     */
    public class AnimatorAdapter implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {

        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }
}
