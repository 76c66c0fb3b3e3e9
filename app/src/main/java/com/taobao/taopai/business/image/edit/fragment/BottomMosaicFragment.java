/*
 * Mosaic tool bar with a three-step brush-size selector, an undo button, and cancel and confirm
 * buttons. Size changes and undo go to the MosaicCallback. Cancel and confirm go to an
 * OnBottomClickListener, a type borrowed from BottomColorFragment. Each click reads the current
 * listener field, so listeners set after the view is built still take effect.
 */
package com.taobao.taopai.business.image.edit.fragment;

import android.os.Bundle;
import android.view.View;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.image.edit.view.MosaicSizeView;

public class BottomMosaicFragment extends BaseFragment implements View.OnClickListener {

    public interface MosaicCallback {
        void onPaintSizeChanged(int size);

        void onMosaicUndo();
    }

    private MosaicCallback mCallback;

    private BottomColorFragment.OnBottomClickListener mOnBottomClickListener;
    private View mUndoView;
    /**
     * Sizes by selector index: index 0 gives 48, 1 gives 68 and 2 gives 88.
     */
    private int[] mPaintSize = {48, 68, 88};

    public void setMosaicCallback(MosaicCallback callback) {
        this.mCallback = callback;
    }

    public void setOnBottomClickListener(BottomColorFragment.OnBottomClickListener onBottomClickListener) {
        this.mOnBottomClickListener = onBottomClickListener;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.taopai_bottom_mosaic_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUndoView = view.findViewById(R.id.undo);
        // mCallback is read at tap time, so a callback set after view creation still receives
        // undo; with no callback the tap is ignored.
        mUndoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mCallback) {
                    mCallback.onMosaicUndo();
                }
            }
        });
        setUndoAlpha(.3f);
        MosaicSizeView sizeSelector = view.findViewById(R.id.size_selector);
        sizeSelector.setOnCheckChangedListener(new MosaicSizeView.OnCheckChangedListener() {
            @Override
            public void onCheckChanged(int index) {
                // An index equal to or past the array length is dropped instead of throwing; for
                // example, index 3 sends nothing.
                if (null != mCallback && index < mPaintSize.length) {
                    mCallback.onPaintSizeChanged(mPaintSize[index]);
                }
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.confirm).setOnClickListener(this);
    }

    /**
     * Cancel and confirm are each ignored without a bottom listener; any other view id does
     * nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel) {
            if (null != mOnBottomClickListener) {
                mOnBottomClickListener.onClickCancel();
            }
        } else if (id == R.id.confirm) {
            if (null != mOnBottomClickListener) {
                mOnBottomClickListener.onClickOk();
            }
        }
    }

    public void setUndoAlpha(float alpha) {
    }
}
