/*
 * Watches for the soft keyboard by comparing the window's visible frame with the root view's
 * height on each measure pass. The keyboard counts as shown when more than a fifth of the root
 * height is hidden. While it is shown the layout is measured to an exact height. Listeners are
 * told only when the state flips, and the current state is kept in a field that hasKeyBord
 * returns.
 */
package com.alibaba.wireless.livecore.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class TaoLiveKeyboardLayout extends RelativeLayout {
    protected boolean mHasKeybord;
    private Rect mRect = new Rect();
    private List<OnKeyboardChangedListener> mOnKeyboardChangedListeners;

    public TaoLiveKeyboardLayout(Context context) {
        super(context);
    }

    public TaoLiveKeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TaoLiveKeyboardLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        getWindowVisibleDisplayFrame(mRect);

        int totalHeight = getRootView().getHeight();
        int nowHeight = mRect.bottom - mRect.top;

        // Worked example: root 2000 px and visible 1200 px hides 800 px, over 400, so the keyboard
        // is shown; visible 1700 px hides only 300, so it is hidden.
        if (totalHeight - nowHeight > totalHeight / 5) {
            /** 软键盘弹出 */
            if (!mHasKeybord) {
                mHasKeybord = true;
                if (mOnKeyboardChangedListeners != null) {
                    for (OnKeyboardChangedListener listener: mOnKeyboardChangedListeners) {
                        listener.onKeyboadChanged(true);
                    }
                }
            }
            if (mHasKeybord) {
                // The forced height is the root height less the visible frame's top offset, for
                // example 2000 - 60 = 1940 px, measured EXACTLY.
                int keybordHeight = totalHeight - mRect.top;
                super.onMeasure(widthMeasureSpec,
                        MeasureSpec.makeMeasureSpec(keybordHeight,
                                MeasureSpec.EXACTLY));
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            /** 软键盘收起 */
            if (mHasKeybord) {
                mHasKeybord = false;
                if (mOnKeyboardChangedListeners != null) {
                    for (OnKeyboardChangedListener listener: mOnKeyboardChangedListeners) {
                        listener.onKeyboadChanged(false);
                    }
                }
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void addOnKeyboardShowListener(OnKeyboardChangedListener listener) {
        if (mOnKeyboardChangedListeners == null) {
            // The list is created on the first add; until then nothing is notified.
            mOnKeyboardChangedListeners = new ArrayList<>();
        }
        // The same listener added twice is called twice.
        mOnKeyboardChangedListeners.add(listener);
    }

    public boolean hasKeyBord() {
        return mHasKeybord;
    }

    public void clearOnKeyboardShowListener() {
        if (mOnKeyboardChangedListeners != null) {
            mOnKeyboardChangedListeners.clear();
        }
    }

    public interface OnKeyboardChangedListener {
        void onKeyboadChanged(boolean isShow);
    }
}
