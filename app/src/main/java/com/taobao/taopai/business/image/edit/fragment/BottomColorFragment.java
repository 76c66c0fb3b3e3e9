/*
 * Bottom panel for the drawing brush: a color selector plus undo, cancel and confirm buttons.
 * Color picks and undo go to the ColorCallback, while cancel and confirm go to the
 * OnBottomClickListener. The last picked color is stored so that, when the panel is shown again
 * after being hidden or on resume (see BaseFragment), the same color is sent to the callback
 * again.
 */
package com.taobao.taopai.business.image.edit.fragment;

import android.os.Bundle;
import android.view.View;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.image.edit.view.ColorSelectorView;

public class BottomColorFragment extends BaseFragment implements ColorSelectorView.OnColorCheckedListener,
        View.OnClickListener {
    public static final float DEFAULT_ENABLED_ALPHA = 1f;
    public static final float DEFAULT_UNABLED_ALPHA = 0.3f;
    private ColorSelectorView mColorSelectorView;
    private ColorCallback mCallback;
    private OnBottomClickListener mOnBottomClickListener;
    private View mUndoView;
    /**
     * -1 means no color picked yet; while it holds, showing the panel again sends nothing.
     */
    private int mChoosedColor = -1;

    public void setColorCallback(ColorCallback ColorCallback) {
        this.mCallback = ColorCallback;
    }

    public void setOnBottomClickListener(OnBottomClickListener onBottomClickListener) {
        mOnBottomClickListener = onBottomClickListener;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.taopai_bottom_color_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUndoView = view.findViewById(R.id.undo);
        setUndoAlpha(DEFAULT_UNABLED_ALPHA);
        mUndoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Undo is forwarded only if a callback is set.
                if (mCallback != null) {
                    mCallback.onGraffitiUndo();
                }
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.confirm).setOnClickListener(this);
        mColorSelectorView = (ColorSelectorView) view.findViewById(R.id.color_selector);
        mColorSelectorView.setOnColorCheckedListener(this);
    }

    @Override
    public void onColorChecked(int color) {
        // Stored before forwarding so onHiddenChanged() can send the same color again later.
        mChoosedColor =  color;
        if (mCallback != null) {
            mCallback.onColorSelected(color);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        //画笔功能切换之后，默认颜色重置
        if (!hidden && mChoosedColor != -1) {
            onColorChecked(mChoosedColor);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each button forwards only when a listener is set.
        if (id == R.id.cancel) {
            if (mOnBottomClickListener != null) {
                mOnBottomClickListener.onClickCancel();
            }
        } else if (id == R.id.confirm) {
            if (mOnBottomClickListener != null) {
                mOnBottomClickListener.onClickOk();
            }
        }
    }

    public void setUndoAlpha(float alpha) {
    }

    public interface ColorCallback {
        void onGraffitiUndo();

        void onColorSelected(int color);
    }

    public interface OnBottomClickListener {
        void onClickCancel();

        void onClickOk();
    }
}
