/*
 * Builds an image grid cell entirely in code: a FrameLayout stacking, in child order, the
 * thumbnail, a half-transparent black mask, a 60dp top-right pick area holding an 18dp number
 * badge, and an 18dp bottom-left preview icon. onBindView loads the thumbnail, shows the mask and
 * checked badge for picked media, and writes the media's 1-based position in the client's picked
 * list. playPickAnimation pops the badge, fades in the mask and enlarges the thumbnail to 1.1.
 * Subclasses rely on this child order when they insert views at index 2.
 */
package com.alibaba.wireless.video.tool.practice.business.mediapick.content.cell;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatCheckedTextView;

import com.alibaba.wireless.util.DensityUtil;
import com.taobao.android.mediapick.BaseCellView;
import com.taobao.android.mediapick.media.ImageMedia;
import com.taobao.android.ugcvision.template.modules.mediapick.ui.widget.SqTUrlImageView;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class LCImageCellView extends BaseCellView<ImageMedia> {

    /**
     * Thumbnail scale of a picked cell; it equals the 1.1 end value the pick animation applies.
     */
    public static final float SCALE_WHEN_PICKED = 1.1f;

    /**
     * Protected so subclasses can rebind or restyle the thumbnail, badge, preview icon and mask.
     */
    protected TUrlImageView mThumbnail;
    protected AppCompatCheckedTextView mCTSelect;
    protected ImageView mCTPreview;
    /**
     * Tap area around the badge, returned as the pick view.
     */
    private ViewGroup mFLSelect;

    protected View mPickedMask;

    @Override
    public View onCreateView(Activity context, View convertView) {
        FrameLayout dwLcMediaPickImageCellRootView = new FrameLayout(context);
          ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
          dwLcMediaPickImageCellRootView.setLayoutParams(params);
          mThumbnail = new SqTUrlImageView(context);
          params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
          mThumbnail.setLayoutParams(params);
          mThumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
          mThumbnail.setFadeIn(true);
          mPickedMask = new View(context);
          params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
          mPickedMask.setLayoutParams(params);
          // Alpha 0x80 is 128 of 255, so the black mask dims the thumbnail by about half.
          mPickedMask.setBackgroundColor(Color.argb(0x80, 0x00, 0x00, 0x00));
          mFLSelect = new FrameLayout(context);
          // The area is 60 by 60dp and pinned top-right, so the touch target is much larger than
          // the 18dp badge it holds.
          final FrameLayout.LayoutParams flLayoutParams = new FrameLayout.LayoutParams(
                DensityUtil.dip2px(60),
                DensityUtil.dip2px(60),
                Gravity.END | Gravity.TOP
        );
          mFLSelect.setLayoutParams(flLayoutParams);
          int paddingA = DensityUtil.dip2px(6);
          int paddingB = DensityUtil.dip2px(6);
          final FrameLayout.LayoutParams itemLayoutParams = new FrameLayout.LayoutParams(
                DensityUtil.dip2px(18),
                DensityUtil.dip2px(18),
                Gravity.END | Gravity.TOP
        );
          // Each 6dp margin keeps the badge 6dp in from the top and right edges of the pick area.
          itemLayoutParams.setMargins(paddingA, paddingA, paddingA, paddingA);
          mCTSelect = new AppCompatCheckedTextView(context);
          mCTSelect.setLayoutParams(itemLayoutParams);
          mCTSelect.setGravity(Gravity.CENTER);
          mCTSelect.setMaxLines(1);
          // With 6dp padding on both sides of an 18dp badge, 18 − 12 = 6dp of width is left for
          // the number text.
          mCTSelect.setPadding(paddingB,0,paddingB,0);
          mCTSelect.setTextColor(Color.WHITE);
          mCTSelect.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
          mCTSelect.setVisibility(View.VISIBLE);
          mCTSelect.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
          mFLSelect.addView(mCTSelect);

        // Add order sets drawing order: the thumbnail is at index 0, the mask at 1 over it, and
        // the pick area at 2 on top.
        dwLcMediaPickImageCellRootView.addView(mThumbnail);
        dwLcMediaPickImageCellRootView.addView(mPickedMask);
        dwLcMediaPickImageCellRootView.addView(mFLSelect);

        // Added last, at index 3, so the preview icon sits above everything in the bottom-left
        // corner with the same 6dp margins.
        mCTPreview = new ImageView(context);
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                DensityUtil.dip2px(18),
                DensityUtil.dip2px(18),
                Gravity.LEFT | Gravity.BOTTOM
        );
        layoutParams.setMargins(paddingA, paddingA, paddingA, paddingA);
        mCTPreview.setLayoutParams(layoutParams);
        dwLcMediaPickImageCellRootView.addView(mCTPreview);


        return dwLcMediaPickImageCellRootView;
    }

    @Override
    public View getPickView() {
        return mFLSelect;
    }

    @Override
    public void onBindView(ImageMedia media, boolean isPicked) {
        mThumbnail.asyncSetImageUrl(media.path);
        mCTSelect.setChecked(isPicked);
        mPickedMask.setVisibility(isPicked ? View.VISIBLE : View.GONE);
        // indexOf matches by equals. For example, media third in the picked list gives index 2 and
        // the badge reads "3"; media not in the list gives −1 and an empty badge.
        int pickedIdx = mClient.getPickedMediaList().indexOf(media);
        mCTSelect.setText((pickedIdx != -1 ? String.valueOf(pickedIdx + 1) : ""));
        // Only unpicked binds reset the scale, because the pick animation leaves the thumbnail at
        // 1.1; a picked cell keeps whatever scale it already has.
        if (!isPicked) {
            mThumbnail.setScaleX(1f);
            mThumbnail.setScaleY(1f);
        }
    }

    @Override
    protected void playPickAnimation() {
        // The badge overshoots to 1.3, dips to 0.8 and settles at 1 within 500ms, ending at normal
        // size.
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 1.3f, 1.1f, 0.8f, 1f);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (float) animation.getAnimatedValue();
                mCTSelect.setScaleX(scale);
                mCTSelect.setScaleY(scale);
            }
        });
        animator.start();

        // Runs alongside the badge animation and fades the mask from transparent to opaque over
        // 300ms.
        ObjectAnimator buttonMaskAnimator = ObjectAnimator.ofFloat(mPickedMask, "alpha", 0, 1);
        buttonMaskAnimator.setDuration(300);
        buttonMaskAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        buttonMaskAnimator.start();

        // Both axes grow from 1 to 1.1 over 300ms and stay there until an unpicked bind resets
        // them.
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.1f);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.1f);

        ObjectAnimator thumbnailAnimator = ObjectAnimator.ofPropertyValuesHolder(mThumbnail, pvhY, pvhX);
        thumbnailAnimator.setDuration(300);
        thumbnailAnimator.start();
    }

}
