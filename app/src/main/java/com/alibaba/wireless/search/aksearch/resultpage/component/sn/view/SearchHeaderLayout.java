/*
 * Follows the header's scroll offset and reports two states to a listener. An offset of zero or
 * more counts as at the top. An offset equal to the level-2 always-show offset counts as pinned to
 * the ceiling. A change of the top state takes priority in a call, and the pinned state is
 * compared only when the top state stays the same.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.sn.view;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.wireless.dpl.component.multilayer.HeaderLayout;

public class SearchHeaderLayout extends HeaderLayout {

    private boolean mCurrentCeiling = false;
    private boolean mLastCeiling = false;
    private OnPinCeilingListener onPinCeilingListener;

    private boolean isOnTop = true;
    private boolean isLastOnTop = true;

    public SearchHeaderLayout(Context context) {
        super(context);
    }

    public SearchHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOffset(int mOffset) {
        if (mOffset >= 0) {
            mCurrentCeiling = false;
            isOnTop = true;
        } else if (mOffset == this.getAlwaysShowLevelOffset(2)) {
            mCurrentCeiling = true;
            isOnTop = false;
        } else {
            isOnTop = false;
            mCurrentCeiling = false;
        }
        super.setOffset(mOffset);
        if (onPinCeilingListener != null) {
            // Only the move back to the top fires onHeadScrollTop; leaving the top just records
            // the new state.
            if(isOnTop != isLastOnTop){
                if(isOnTop){
                    onPinCeilingListener.onHeadScrollTop();
                }
                isLastOnTop = isOnTop;
            }else{
                // With no listener set, the last states are not updated, so the first change after
                // setting one is measured from the stored values.
                if (mCurrentCeiling != mLastCeiling) {
                    onPinCeilingListener.onPinCeiling(mCurrentCeiling);
                    mLastCeiling = mCurrentCeiling;
                }
            }
        }
    }

    public void setOnPinCeilingListener(OnPinCeilingListener mOnPinCeilingListener) {
        onPinCeilingListener = mOnPinCeilingListener;
    }

    public interface OnPinCeilingListener {
        void onPinCeiling(boolean isCeiling);
        void onHeadScrollTop();
    }
}
