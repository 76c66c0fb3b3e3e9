/*
 * TextView that reports itself as focused at all times. TextView marquee scrolling runs only while
 * the view is focused or selected, so this keeps marquee text moving without real focus.
 */
package com.alibaba.wireless.live.view.gift.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * @Description:主要就是重写Textview的isFocused方法, 固定他返回true。
 **/
public class MarqueeGiftTextView extends TextView {
    public MarqueeGiftTextView(Context context) {
        super(context);
    }

    public MarqueeGiftTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeGiftTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean isFocused() {
        return true;
    }


}
