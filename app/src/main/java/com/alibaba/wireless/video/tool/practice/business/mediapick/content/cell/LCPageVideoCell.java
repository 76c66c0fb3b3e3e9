/*
 * Video grid cell built on LCVideoCellView that adds its own half-transparent mask and an added
 * label, both hidden until the video is picked. onBindView loads the thumbnail through the
 * inherited loader, shows the formatted duration, hides the inherited select badge and disable
 * overlay, and wires the bottom-left icon to open VideoPreviewActivity with the video path. The
 * whole thumbnail is the pick target. Picking plays an animation that fades the mask in and
 * enlarges the thumbnail to SCALE_WHEN_PICKED.
 */
package com.alibaba.wireless.video.tool.practice.business.mediapick.content.cell;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.video.tool.practice.business.preview.VideoPreviewActivity;
import com.alibaba.wireless.util.DensityUtil;
import com.alibaba.wireless.video.tool.practice.common.utils.StringUtil;
import com.taobao.android.mediapick.media.VideoMedia;

public final class LCPageVideoCell extends LCVideoCellView {

    /**
     * Final thumbnail scale after the pick animation; unpicked binds reset it to 1.
     */
    public static final float SCALE_WHEN_PICKED = 1.1f;
    /**
     * Mask created in onCreateView and toggled with the picked state in onBindView.
     */
    private View mPickedMask;
    private TextView mTVSelect;

    @Override
    public View onCreateView(Activity context, View convertView) {
        View v = super.onCreateView(context, convertView);

        int paddingA = DensityUtil.dip2px(6);
        DensityUtil.dip2px(2);
        final FrameLayout.LayoutParams itemLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP
        );
        itemLayoutParams.setMargins(paddingA, paddingA, paddingA, paddingA);
        mTVSelect = new TextView(context);
        mTVSelect.setLayoutParams(itemLayoutParams);
        mTVSelect.setBackgroundResource(R.drawable.dw_lc_mediapick_cellview_2_picked);
        mTVSelect.setGravity(Gravity.CENTER);
        mTVSelect.setMaxLines(1);
        mTVSelect.setText("已添加");
        mTVSelect.setTextColor(Color.WHITE);
        mTVSelect.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        mTVSelect.setVisibility(View.GONE);

        mPickedMask = new View(context);
        mPickedMask.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // #80000000 is black at alpha 0x80, the same half dimming as the image cell's mask.
        mPickedMask.setBackgroundColor(Color.parseColor("#80000000"));
        mPickedMask.setVisibility(View.GONE);

        // Both inserts go to index 2, so the later label lands at index 2 and pushes the mask to
        // index 3. Children the parent had at index 2 and beyond move up by two.
        ViewGroup group = (ViewGroup) v;
        group.addView(mPickedMask, 2);
        group.addView(mTVSelect, 2);

        return v;
    }

    @Override
    public View getPickView() {
        return mThumbnail;
    }


    @Override
    public void onBindView(VideoMedia video, boolean isPicked) {
        mPickedMask.setVisibility(isPicked ? View.VISIBLE : View.GONE);

        mThumbnailLoader.load(video, mThumbnail);

        String time = StringUtil.getHMSTimeFromMills(video.duration);
        mDuration.setText(time);

        // Hides the inherited select badge and disable overlay on every bind; picked state shows
        // through the mask and label instead.
        mCTSelect.setVisibility(View.GONE);
        mVDisable.setVisibility(View.GONE);
        mCTSelect.setBackground(getContext().getDrawable(R.drawable.icon_pick_imagecell_picked));
        mCTPreview.setBackground(getContext().getDrawable(R.drawable.shortvideo_media_preview_icon));

        // A new listener per bind captures the video passed to that bind, so the preview opens the
        // path of the most recently bound video under the "video_path" extra.
        mCTPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getContext(), VideoPreviewActivity.class);
                intent.putExtra("video_path", video.path);
                getContext().startActivity(intent);
            }
        });

        mTVSelect.setVisibility(isPicked ? View.VISIBLE : View.GONE);
        // Only unpicked binds reset the thumbnail to scale 1, undoing the SCALE_WHEN_PICKED size
        // the pick animation leaves behind.
        if (!isPicked) {
            mThumbnail.setScaleX(1f);
            mThumbnail.setScaleY(1f);
        }
    }

    @Override
    protected void playPickAnimation() {
        // Same badge pop as the image cell: from 1 to 1.3, 1.1, 0.8 and back to 1 over 500ms.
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

        // Targets this class's own mask, fading it from alpha 0 to 1 over 300ms.
        ObjectAnimator buttonMaskAnimator = ObjectAnimator.ofFloat(mPickedMask, "alpha", 0, 1);
        buttonMaskAnimator.setDuration(300);
        buttonMaskAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        buttonMaskAnimator.start();

        // Both axes scale together from 1 to SCALE_WHEN_PICKED, which is 1.1, over 300ms.
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleY", 1f, SCALE_WHEN_PICKED);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleX", 1f, SCALE_WHEN_PICKED);

        ObjectAnimator thumbnailAnimator = ObjectAnimator.ofPropertyValuesHolder(mThumbnail, pvhY, pvhX);
        thumbnailAnimator.setDuration(300);
        thumbnailAnimator.start();
    }

    /**
     * Returns true on every call, reporting pick animation as enabled for this cell.
     */
    @Override
    protected boolean enablePickAnimation() {
        return true;
    }
}
