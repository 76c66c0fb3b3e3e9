/*
 * Bottom dialog that hosts a MaterialClassifyPresenter and passes itself in as the callback.
 * Sticker selections are forwarded to the caller's callback, and a close request dismisses the
 * dialog.
 */
package com.alibaba.wireless.video.tool.practice.business.shoot.material;

import android.content.Context;

import com.alibaba.wireless.video.tool.practice.common.ui.dialog.BaseBottomDialog;

public class StickerPanelDialog extends BaseBottomDialog implements OnStickerCallback {
    private Context mContext;
    private OnStickerCallback mCallback;

    public StickerPanelDialog(Context context, int materialType, OnStickerCallback callback) {
        super(context);
        mContext = context;
        mCallback = callback;
        mPresenter = new MaterialClassifyPresenter(context, materialType, this);
    }

    @Override
    public void onStickerSelect(MaterialData materialData) {
        mCallback.onStickerSelect(materialData);
    }

    @Override
    public void onDialogClose() {
        dismiss();
    }
}
