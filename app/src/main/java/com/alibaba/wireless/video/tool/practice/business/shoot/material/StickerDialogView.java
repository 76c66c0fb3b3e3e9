/*
 * Bottom dialog view for the sticker panel: it shows a FrameLayout container as its content, turns
 * off the rounded style, and relays close clicks to the callback set through setDialogCallback.
 */
package com.alibaba.wireless.video.tool.practice.business.shoot.material;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.wireless.video.tool.practice.common.ui.UIConst;
import com.alibaba.wireless.video.tool.practice.common.ui.dialog.BaseBottomDialog;
import com.alibaba.wireless.video.tool.practice.common.ui.dialog.BottomDialogBaseView;

class StickerDialogView extends BottomDialogBaseView {

    private FrameLayout mContainer;
    private BaseBottomDialog.OnDialogCallback mCallback;

    public StickerDialogView(Context context, int type) {
        super(context, type);
    }

    @Override
    protected void onCloseClick(int position) {
        // With no callback set, a close click does nothing here.
        if (mCallback != null) {
            mCallback.onDialogClose(position);
        }
    }

    @Override
    protected View getContentView() {
        // Created on the first call and returned on every later call, so it is the same container
        // that setContentView adds into.
        if (mContainer == null) {
            mContainer = new FrameLayout(getContext());
        }
        return mContainer;
    }

    @Override
    protected boolean showRound() {
        return false;
    }

    public void setDialogCallback(BaseBottomDialog.OnDialogCallback callback) {
        mCallback = callback;
    }

    public void setContentView(View view) {
        // The content gets the full width and a fixed height of dp320.
        mContainer.addView(view, FrameLayout.LayoutParams.MATCH_PARENT, UIConst.dp320);
    }
}
