/*
 * A slot widget with three states: unfocused, focused and set. setFocus moves from unfocused to
 * focused, setImage from focused to set, removeImage from set to unfocused, and setUnFocus from
 * focused to unfocused. Each method returns without effect when called from any other state. Each
 * transition restyles the mask background and text colours, and the delete view is visible only in
 * the set state.
 */
package com.taobao.android.ugcvision.template.modules.mediapick.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.taobao.android.ugcvision.template.modules.mediapick.constant.UGCMediaPickConstant;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class MediaHolderView extends FrameLayout {
    public static final int STATE_UNFOCUS = 0;
    public static final int STATE_FOCUS = 1;
    public static final int STATE_SETED = 2;

    /**
     * This field is public, and assigning it directly changes state without applying any of the
     * matching styling.
     */
    public int mState = STATE_UNFOCUS;

    private TUrlImageView mIvThumbnail;
    private TextView mTvDuration;
    private TextView mTvIndex;

    private View mVMask;
    /**
     * The delete view is public; the transition methods show it only while the slot is set.
     */
    public View mVDelete;

    public MediaHolderView(Context context) {
        super(context);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.lay_template_mediapick_holder, this, true);
        mIvThumbnail = (TUrlImageView) findViewById(R.id.iv_thumbnail);
        mTvDuration = findViewById(R.id.tv_duration);
        mTvIndex = findViewById(R.id.tv_index);
        mVMask = findViewById(R.id.v_mask);
        mVDelete = findViewById(R.id.v_delete);
        // mState already starts as STATE_UNFOCUS, so this call returns at its guard and applies no
        // styling. The view keeps its layout defaults until a transition runs.
        setUnFocus();
    }

    public void setDuration(String duration) {
        mTvDuration.setText(duration);
    }

    public void setIndexText(String formatTime) {
        mTvIndex.setText(formatTime);
    }

    public void setFocus() {
        if (mState != STATE_UNFOCUS) {
            return;
        }
        mState = STATE_FOCUS;
        mVMask.setBackgroundResource(R.drawable.dw_template_mediapick_holder_focus);
        mTvDuration.setTextColor(Color.BLACK);
        mTvIndex.setTextColor(Color.BLACK);
        mVDelete.setVisibility(INVISIBLE);
    }

    public void setUnFocus() {
        // Only a focused slot can be unfocused here; a set slot must go through removeImage
        // instead.
        if (mState != STATE_FOCUS) {
            return;
        }
        mState = STATE_UNFOCUS;
        mIvThumbnail.setImageBitmap(null);
        mVMask.setBackgroundResource(R.drawable.dw_template_mediapick_holder_normal);
        mTvDuration.setTextColor(Color.WHITE);
        // The unfocused index text is white at alpha 0x80 (about 50%), while the set state uses
        // 0xB3 (about 70%).
        mTvIndex.setTextColor(Color.parseColor("#80FFFFFF"));
        mVDelete.setVisibility(INVISIBLE);
    }

    public void setImage(String url) {
        // An image is accepted only by a focused slot. A second call on a set slot is ignored, so
        // replacing an image takes removeImage, then setFocus, then setImage.
        if (mState != STATE_FOCUS) {
            return;
        }
        mState = STATE_SETED;
        mIvThumbnail.setImageUrl(url, UGCMediaPickConstant.sPhenixOptions);
        mVMask.setBackgroundResource(R.drawable.dw_template_mediapick_holder_seted);
        mTvDuration.setTextColor(Color.WHITE);
        mTvIndex.setTextColor(Color.parseColor("#B3FFFFFF"));
        mVDelete.setVisibility(VISIBLE);
    }

    public void removeImage() {
        if (mState != STATE_SETED) {
            return;
        }
        mState = STATE_UNFOCUS;
        mIvThumbnail.setImageUrl(null);
        mVMask.setBackgroundResource(R.drawable.dw_template_mediapick_holder_normal);
        mTvDuration.setTextColor(Color.WHITE);
        mTvIndex.setTextColor(Color.parseColor("#80FFFFFF"));
        mVDelete.setVisibility(INVISIBLE);
    }
}
