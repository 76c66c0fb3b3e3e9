/*
 * Fades in a view's background as the host RecyclerView scrolls. constructor attaches a scroll
 * listener that adds up vertical scroll; once a view and a non-zero scrollHeight are set, the view
 * stays GONE until the offset passes startShowPercent of scrollHeight. Past that point it is
 * shown, and its background alpha climbs from 0 to 255 as the offset reaches scrollHeight. The
 * listener reads the fields on every event, so the setters can be called before or after
 * constructor.
 */
package com.taobao.uikit.feature.features;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ScrollChangeAlphaFeature extends AbsFeature<RecyclerView> {

    private View changeView;
    /**
     * Scroll offset in pixels at which alpha reaches 255; while it is 0 the listener only tracks
     * the offset.
     */
    private int scrollHeight;
    //在滚动距离多大时开始设置透明度
    private float startShowPercent = 0.2f;

    @Override
    public void constructor(Context context, AttributeSet attrs, int defStyleAttr) {
        getHost().addOnScrollListener(new RecyclerView.OnScrollListener() {
            //累计滚动距离
            private int totalDy = 0;
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The offset is added before the early return, so it stays correct even while the
                // view or height is not yet set.
                totalDy += dy;
                if(changeView == null || scrollHeight == 0){
                    return;
                }
                float maxScroll = scrollHeight;
                // Example: with scrollHeight 500 and percent 0.2, startShowY is 100.
                int startShowY = (int) (startShowPercent * maxScroll);
                if (totalDy > startShowY) {
                    changeView.setVisibility(View.VISIBLE);
                    // Past scrollHeight the alpha is left at the last value set rather than being
                    // forced to 255.
                    if (totalDy <= scrollHeight) {
                        // Continuing the example, a totalDy of 300 gives (300 - 100) / (500 - 100)
                        // * 255, which is 127.
                        int alpha = (int) (((float) totalDy - startShowY) / (scrollHeight - startShowY) * 255);
                        // Requires changeView to have a background drawable.
                        changeView.getBackground().setAlpha(alpha);
                    }
                } else {
                    changeView.setVisibility(View.GONE);
                }
            }
        });
    }

    public void setChangeView(View changeView) {
        this.changeView = changeView;
    }

    public void setScrollHeight(int scrollHeight) {
        this.scrollHeight = scrollHeight;
    }

    public void setStartShowPercent(float startShowPercent) {
        this.startShowPercent = startShowPercent;
    }
}
