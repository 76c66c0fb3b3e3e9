/*
 * DPL tab layout that turns on red dots and restyles them with factory-page images. Every
 * constructor ends in init. init enables red dots, applies handleRedDot, loads the dot bitmaps and
 * sets the bottom-line margin. handleRedDot runs the base setup, then sets the index text to 13 dp
 * white and moves the dot.
 */
package com.alibaba.wireless.findfactory.ifactory.component.tab;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;

import com.alibaba.wireless.R;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabContainer;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.util.DisplayUtil;

public class IFactoryTabLayout extends DPLTabLayout {

    public IFactoryTabLayout(Context context) {
        super(context);
        init();
    }

    public IFactoryTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IFactoryTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();

    }

    public IFactoryTabLayout(Context context, AttributeSet attrs, int defStyleAttr, DPLTabContainer tabContainer) {
        super(context, attrs, defStyleAttr, tabContainer);
        init();

    }

    private void init() {
        mTabRedDot = true;
        // This is called right after the flag is set, so the text size, color and offsets below
        // are in place once construction ends.
        handleRedDot();

        // The small image backs the dot without text. Both dots that carry text use the big image.
        redDotNoText = BitmapFactory.decodeResource(getResources(), R.mipmap.i_factory_tab_red_dot_small);
        redDotSmall = BitmapFactory.decodeResource(getResources(), R.mipmap.i_factory_tab_red_dot_big);
        redDotBig = BitmapFactory.decodeResource(getResources(), R.mipmap.i_factory_tab_red_dot_big);

        setBottomLineMargin(4);
    }

    @Override
    public void handleRedDot() {
        super.handleRedDot();
        mIndexPaint.setTextSize(DisplayUtil.dp2px(13));
        mIndexPaint.setColor(Color.parseColor("#ffffff"));
        setRedDotOffY(2);
        setRedDotOffX(4);
        // offY is lowered by 2 after the base setup and the offset setters have run, for example
        // from 10 to 8, moving the dot up.
        offY = offY - 2F;
    }
}
