/*
 * Slides a stuck title bar up out of view as content scrolls up, and back down as it scrolls down.
 * initStickInfo records the view and its measured height. Each scroll delta moves a translation
 * clamped between minus that height and zero. getHeaderOffset reports how much of the bar is still
 * visible.
 */
package com.alibaba.wireless.weex.utils;

import android.content.Context;
import android.view.View;
import com.alibaba.wireless.common.modules.ui.weapp.sticky.StickOffsetListener;

/**
 *
 * TitleBar工具类
 */
public class TitleBarHelper extends StickHelper implements CrossHelper.HeaderOffsetListener {

    private View mTitleView;
    private int mHeight;
    private int mTitleBarOffset;
    public TitleBarHelper(Context context) {
        super(context);
    }

    public TitleBarHelper(com.taobao.weex.WXSDKInstance instance) {
        super(instance);
    }

    @Override
    protected void initStickInfo(StickOffsetListener listener, View section, int adapterPosition) {
        super.initStickInfo(listener, section, adapterPosition);
        mTitleView = section;
        mHeight = mTitleView.getMeasuredHeight();
    }

    @Override
    protected void onScrollOffsetChange(int scrollOffset, int dy) {
        super.onScrollOffsetChange(scrollOffset, dy);
        computeStickyOffset(dy);
    }

    /**
     * 滚动的时候，cross的偏移量
     */
    private void computeStickyOffset(int dy) {
        // Example with height 100: dy=30 gives -30. A further dy=90 clamps at -100. Then dy=-40
        // gives -60, and getHeaderOffset returns 40.
        mTitleBarOffset -= dy;
        mTitleBarOffset = Math.min(mTitleBarOffset,0);
        //子view的偏移范围：-mHeight~0
        mTitleBarOffset = Math.max(mTitleBarOffset,-mHeight);
        renderTitleBar();
    }

    private void renderTitleBar(){
        if(mTitleView != null){
            mTitleView.setTranslationY(mTitleBarOffset);
        }
    }

    @Override
    public int getHeaderOffset() {
        return mHeight+mTitleBarOffset;
    }
}
