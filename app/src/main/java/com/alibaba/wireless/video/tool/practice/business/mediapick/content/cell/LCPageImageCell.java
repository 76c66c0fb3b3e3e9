/*
 * Image cell variant that keeps the parent layout but swaps the numbered badge for an added label
 * shown on picked media. It makes the whole thumbnail the pick target and turns the bottom-left
 * icon into a button that opens ImagePreviewActivity with the image path. onBindView fully
 * replaces the parent's binding, so no pick order number is computed or shown.
 */
package com.alibaba.wireless.video.tool.practice.business.mediapick.content.cell;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.video.tool.practice.business.preview.ImagePreviewActivity;
import com.alibaba.wireless.util.DensityUtil;
import com.taobao.android.mediapick.media.ImageMedia;

public class LCPageImageCell extends LCImageCellView {
    private TextView mTVSelect;

    @Override
    public View getPickView() {
        return mThumbnail;
    }

    @Override
    public View onCreateView(Activity context, View convertView) {
        // The parent builds the thumbnail, mask, pick area and preview icon first. The label is
        // then inserted at child index 2, above the mask and below the pick area and preview icon.
        View v = super.onCreateView(context, convertView);

        int paddingA = DensityUtil.dip2px(6);
        int paddingB = DensityUtil.dip2px(2);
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
        mTVSelect.setPadding(paddingB,0,paddingB,0);
        mTVSelect.setText("已添加");
        mTVSelect.setTextColor(Color.WHITE);
        mTVSelect.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        // Hidden until a picked bind. Inserting at index 2 pushes the pick area to index 3 and the
        // preview icon to index 4.
        mTVSelect.setVisibility(View.GONE);

        ((ViewGroup)v).addView(mTVSelect, 2);

        return v;
    }

    @Override
    public void onBindView(ImageMedia media, boolean isPicked) {
        mThumbnail.asyncSetImageUrl(media.path);

        // Hides the parent's numbered badge; picked state is shown by the mask and label instead.
        mCTSelect.setVisibility(View.GONE);
        mCTSelect.setBackground(getContext().getDrawable(R.drawable.icon_pick_imagecell_picked));
        mCTPreview.setBackground(getContext().getDrawable(R.drawable.shortvideo_media_preview_icon));

        // A fresh listener is set on each bind and captures the media of that bind, so a click
        // previews the most recently bound image.
        mCTPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getContext(), ImagePreviewActivity.class);
                intent.putExtra("image_path", media.path);
                getContext().startActivity(intent);
            }
        });

        mPickedMask.setVisibility(isPicked ? View.VISIBLE : View.GONE);
        mTVSelect.setVisibility(isPicked ? View.VISIBLE : View.GONE);
        if (!isPicked) {
            mThumbnail.setScaleX(1f);
            mThumbnail.setScaleY(1f);
        }
    }
}
