/*
 * One sticker cell: a square cover holding the sticker image, a small loading indicator in the
 * bottom-right corner and a selection border on top, with the name text below. The adapter builds
 * it once per view holder and calls bindData for each position. bindData sets the image, name,
 * loading and selected states, and the click handler, from the given MaterialData.
 */
package com.alibaba.wireless.video.tool.practice.business.shoot.material;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.video.tool.practice.common.ui.DrawableBgUtil;
import com.alibaba.wireless.video.tool.practice.common.ui.MaterialStateView;
import com.alibaba.wireless.video.tool.practice.common.ui.UIConst;
import com.alibaba.wireless.video.tool.practice.common.ui.dialog.BaseBottomDialog;
import com.taobao.taopai.business.image.preview.view.roundedimageview.RoundedImageView;
import com.taobao.taopai.business.util.ScreenUtils;
import com.taobao.taopai.embed.ImageSupport;

public class StickerItemView extends LinearLayout {
    private FrameLayout mCoverContainer;
    private TextView mNameTv;
    private RoundedImageView mIvSticker;
    private View mBorderView;
    private OnItemViewCallback mCallback;
    private MaterialStateView mMaterialStateView;

    /**
     * itemWidth sets both sides of the square cover.
     */
    public StickerItemView(Context context, int itemWidth, OnItemViewCallback callback) {
        super(context);
        mCallback = callback;
        initView(itemWidth);
    }

    private void initView(int itemWidth) {
        this.setOrientation(LinearLayout.VERTICAL);
        addContentView(itemWidth);
        addNameView();
    }

    private void addNameView() {
        mNameTv = new TextView(getContext());
        mNameTv.setTextColor(Color.WHITE);
        mNameTv.setTextSize(12.0F);
        mNameTv.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = UIConst.dp10;
        this.addView(mNameTv, params);
    }

    private void addContentView(int itemWidth) {
        mCoverContainer = new FrameLayout(getContext());
        mCoverContainer.setBackground(DrawableBgUtil.getFullRectBg(UIConst.color_202230, UIConst.dp8));
        this.addView(mCoverContainer, itemWidth, itemWidth);
        // The call order sets the stacking in the FrameLayout: the image first, then the state
        // view, then the border, which is added last and so is drawn over the other two.
        initCoverView();
        addMaterialStateView();
        initBoardView();
    }

    private void initCoverView() {
        FrameLayout container = new FrameLayout(getContext());
        // The dp2 padding insets the image from the cover's rounded background.
        container.setPadding(UIConst.dp2, UIConst.dp2, UIConst.dp2, UIConst.dp2);
        mIvSticker = new RoundedImageView(getContext());
        mIvSticker.setCornerRadius(ScreenUtils.dpToPx(getContext(), 8.0F));
        mIvSticker.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams itemParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        container.addView(mIvSticker, itemParams);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        mCoverContainer.addView(container, params);
    }

    private void initBoardView() {
        mBorderView = new View(getContext());
        mBorderView.setBackground(DrawableBgUtil.getStrokeRectBg(UIConst.dp8, 5, UIConst.color_008FFF));
        // Hidden until bindData finds the item selected.
        mBorderView.setVisibility(View.GONE);
        LayoutParams borderParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mCoverContainer.addView(mBorderView, borderParams);
    }

    private void addMaterialStateView() {
        mMaterialStateView = new MaterialStateView(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(UIConst.dp16, UIConst.dp16);
        // Pins the indicator to the bottom-right corner with dp2 margins.
        params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        params.bottomMargin = UIConst.dp2;
        params.rightMargin = UIConst.dp2;
        mCoverContainer.addView(mMaterialStateView, params);
    }

    public void bindData(MaterialData data) {
        // Returns early for missing data or a missing detail, which leaves whatever a recycled
        // view showed before.
        if (data == null || data.mMaterialDetail == null) {
            return;
        }
        ImageSupport.setImageUrl(mIvSticker, data.mMaterialDetail.getLogoUrl());
        // The listener is replaced on each bind, so a click reports the data of the current
        // position rather than an earlier one.
        setOnClickListener(v -> {
            if (mCallback != null) {
                mCallback.onStickerItemClick(data);
            }
        });

        // Both states come from flags the presenter sets: mIsCurValue shows the border and
        // mIsLoading shows the indicator.
        mBorderView.setVisibility(data.mIsCurValue ? View.VISIBLE : View.GONE);
        mMaterialStateView.setVisibility(data.mIsLoading ? View.VISIBLE : View.INVISIBLE);
        mNameTv.setText(data.mMaterialDetail.getName());
    }

    /**
     * Adds item clicks to the dialog callback, so any implementer must also handle
     * onDialogClose(int).
     */
    public interface OnItemViewCallback extends BaseBottomDialog.OnDialogCallback {
        void onStickerItemClick(MaterialData data);
    }
}
