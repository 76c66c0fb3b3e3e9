/*
 * Builds and binds one grid cell for a video item in a media picker. onCreateView assembles a
 * FrameLayout holding a thumbnail, a bottom duration strip, a full-cell overlay, a top-end check
 * mark in its own container and a bottom-left preview icon, and keeps each piece in the protected
 * fields. onBindView loads the thumbnail from the media path and shows the overlay and check mark
 * only while the item is picked. onCreateView must run before onBindView, because binding uses the
 * fields that creation fills.
 */
package com.alibaba.wireless.video.tool.practice.business.mediapick.content.cell;

import static android.util.TypedValue.COMPLEX_UNIT_DIP;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckedTextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.DensityUtil;
import com.taobao.android.mediapick.BaseCellView;
import com.taobao.android.mediapick.media.VideoMedia;
import com.taobao.android.ugcvision.template.modules.mediapick.ui.widget.SqTUrlImageView;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class LCVideoCellView extends BaseCellView<VideoMedia> {
    protected TUrlImageView mThumbnail;
    protected AppCompatCheckedTextView mCTSelect;
    protected TextView mDuration;
    /**
     * Overlay that covers the thumbnail and duration strip but sits under the check mark, because
     * of the order the children are added; it is visible only for picked cells.
     */
    protected View mVDisable;
    protected ImageView mCTPreview;

    @Override
    protected boolean enablePickAnimation() {
        // Returns false, so this cell does not ask for a pick animation.
        return false;
    }

    @Override
    public View getPickView() {
        return null;
    }

    @Override
    public View onCreateView(Activity context, View convertView) {
        // convertView is not used, so every call builds a fresh view hierarchy.
        FrameLayout frameLayout = new FrameLayout(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        frameLayout.setLayoutParams(params);

        // The concrete SqTUrlImageView is stored in the TUrlImageView field. With a WRAP_CONTENT
        // height, the cell's height depends on how that view measures itself.
        mThumbnail = new SqTUrlImageView(context);
        mThumbnail.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mThumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mThumbnail.setFadeIn(true);

        mDuration = new TextView(context);
        // A 23dp strip pinned to the bottom edge, with its text aligned to the end and 6dp of end
        // padding.
        mDuration.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(23),
                Gravity.BOTTOM));
        mDuration.setBackgroundResource(R.drawable.dw_lc_mediapick_video_duration_bg);
        mDuration.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        mDuration.setPadding(0, 0, DensityUtil.dip2px(6), 0);
        mDuration.setMaxLines(1);
        mDuration.setTextColor(Color.WHITE);
        mDuration.setTextSize(COMPLEX_UNIT_DIP, 12);

        mVDisable = new View(context);
        mVDisable.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mVDisable.setBackgroundResource(R.drawable.dw_lc_mediapick_cellview_disable);

        // Both values are 6dp, converted to pixels through DensityUtil.dip2px.
        int margin = DensityUtil.dip2px(6);
        int padding = DensityUtil.dip2px(6);
        // The check view is an 18dp square at the top-end. With 6dp margins on every side, its
        // wrapping container measures 18 + 6 + 6 = 30dp square.
        FrameLayout.LayoutParams lpCheckText = new FrameLayout.LayoutParams(DensityUtil.dip2px(18), DensityUtil.dip2px(18),
                Gravity.TOP | Gravity.END);
        lpCheckText.setMargins(margin, margin, margin, margin);
        mCTSelect = new AppCompatCheckedTextView(context);
        mCTSelect.setLayoutParams(lpCheckText);
        mCTSelect.setGravity(Gravity.CENTER);
        mCTSelect.setMaxLines(1);
        // 6dp of padding on each side of an 18dp-wide view leaves 18 - 12 = 6dp for the text.
        mCTSelect.setPadding(padding, 0, padding, 0);
        mCTSelect.setTextColor(Color.WHITE);
        mCTSelect.setTextSize(COMPLEX_UNIT_DIP, 13);
        mCTSelect.setVisibility(View.VISIBLE);
        mCTSelect.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

        FrameLayout ctContainer = new FrameLayout(context);
        // The container wraps the check view inside, which asks for 18dp plus 6dp margins, so the
        // check mark draws within the container's bounds.
        ctContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        ctContainer.addView(mCTSelect);

        // The order of addView sets the drawing order: thumbnail, duration strip, disable overlay,
        // check container, then the preview icon on top.
        frameLayout.addView(mThumbnail);
        frameLayout.addView(mDuration);
        frameLayout.addView(mVDisable);
        frameLayout.addView(ctContainer);

        mCTPreview = new ImageView(context);
        // Despite its name, lpThumbnail positions the preview icon. It uses the same 18dp size and
        // 6dp margins as the check mark, placed at the bottom-left.
        FrameLayout.LayoutParams lpThumbnail = new FrameLayout.LayoutParams(DensityUtil.dip2px(18), DensityUtil.dip2px(18),
                Gravity.BOTTOM | Gravity.LEFT);
        lpThumbnail.setMargins(margin, margin, margin, margin);
        mCTPreview.setLayoutParams(lpThumbnail);

        frameLayout.addView(mCTPreview);
        return frameLayout;
    }

    @Override
    public void onBindView(VideoMedia host, boolean picked) {
        // The thumbnail URL is host.path on every bind, whether or not the item is picked.
        mThumbnail.asyncSetImageUrl(host.path);
        // A picked item gets the overlay, the check mark and the confirm-icon background. An
        // unpicked item hides both and clears the background, so nothing is left over from an
        // earlier bind.
        if (picked) {
            mVDisable.setVisibility(View.VISIBLE);
            mCTSelect.setVisibility(View.VISIBLE);

            mCTSelect.setBackgroundDrawable(mCTSelect.getResources().getDrawable(R.drawable.common_item_confirm_icon));
        } else {
            mCTSelect.setVisibility(View.GONE);
            mVDisable.setVisibility(View.GONE);
            mCTSelect.setBackgroundDrawable(null);
        }
        // The checked state follows picked in both branches.
        mCTSelect.setChecked(picked);
    }
}
