/*
 * Draws a row of page-indicator dots, with one ImageView per child of a bound ViewScroller and the
 * dot at the current screen index shown as selected. bindScrollViewGroup reads the child count
 * once and draws the dots. It then installs its own screen-change callback on the scroller, which
 * redraws the dots and passes the index on to any callback set through setScrollToScreenCallback.
 */
package com.alibaba.mobileim.fundamental.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.wireless.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class PageControlView extends LinearLayout {

    /**
     * This is the outer listener, and it may be set before or after binding, because the installed
     * callback reads this field at each screen change.
     */
    private scrollSreenCallback scrollToScreenCallback;
    private int count;
    private Context context;

    static {
        ReportUtil.addClassCallTime(999898458);
    }

    public void setScrollToScreenCallback(scrollSreenCallback scrollToScreenCallback) {
        this.scrollToScreenCallback = scrollToScreenCallback;
    }

    /**
     * 绑定ViewGroup，该方法会劫持ScrollToScreenCallback，再其中添加拦截逻辑
     */
    public void bindScrollViewGroup(ViewScroller scrollViewGroup) {
        // The count is read only here, so children added to the scroller later get no dot until
        // the view is bound again.
        count = scrollViewGroup.getChildCount();
        generatePageControl(scrollViewGroup.getCurrentScreenIndex());
        scrollViewGroup.setScrollToScreenCallback(new ViewScroller.ScrollToScreenCallback() {

            @Override
            public void callback(int which) {
                generatePageControl(which);
                if (scrollToScreenCallback != null){
                    scrollToScreenCallback.callback(which);
                }
            }
        });
    }


    private void init(Context context) {
        this.context = context;
    }

    private void generatePageControl(int currentIndex) {
        // Each call rebuilds all the dots. An index outside 0..count-1 leaves every dot
        // unselected, and a count of 0 leaves the view empty.
        this.removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView pageControl = new ImageView(context);
            if (currentIndex == i) {
                pageControl.setImageResource(R.drawable.aliwx_selected);
            } else {
                pageControl.setImageResource(R.drawable.aliwx_unselected);
            }
            if (i < count - 1) {
                pageControl.setPadding(0, 0, context.getResources()
                        .getDimensionPixelSize(R.dimen.aliwx_common_unit_margin), 0);
            }
            addView(pageControl);
        }
    }

    public PageControlView(Context context) {
        super(context);
        init(context);
    }

    public PageControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public interface scrollSreenCallback{
        void callback(int which);
    }

}
