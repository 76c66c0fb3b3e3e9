/*
 * A search-result variant of the Z-layout view that supplies its own layout and guards redraws.
 * When given a model whose items share content with the ones already shown, it keeps the current
 * display. Any other object is passed to the base class to redraw, then each grid child gets a
 * randomly staggered entrance animation.
 */
package com.alibaba.wireless.v5.search.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.v5.widget.V5ZLayoutView;

import java.util.Random;

public class V5SearchResultZLayoutView extends V5ZLayoutView {

    public V5SearchResultZLayoutView(Activity context) {
        super(context);
    }

    public V5SearchResultZLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int onCreateView() {
        return R.layout.v5_search_result_z_layout;
    }

    @Override
    public void invalidate(Object obj) {
        // Objects that are not a model skip the overlap check and always trigger a refresh.
        if (obj instanceof V5ZLayoutView.ZLayoutModel) {
            V5ZLayoutView.ZLayoutModel model = (V5ZLayoutView.ZLayoutModel) obj;
            // Skip the refresh as soon as one new item is already among the shown ones
            for (V5ZLayoutView.ZLayoutModelItem item : model.getItems()) {
                boolean isFind = false;
                for (V5ZLayoutView.ZLayoutModelItem cItem : mCurrentDataItems) {
                    if (item.getContent().equals(cItem.getContent())) {
                        isFind = true;
                        break;
                    }
                }
                if (isFind) {
                    return;
                }
            }
        }
        super.invalidate(obj);
        // Only reached after a real refresh, so an early return leaves the shown children
        // unanimated.
        doAnimation();
    }
    public void doAnimation() {
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // These checks run when the posted task executes, not at posting time.
                if(getVisibility() == VISIBLE && mGridLayout != null && mGridLayout.getChildCount() > 0){
                    Random random = new Random();
                    for(int i = 0; i< mGridLayout.getChildCount(); i++){
                        // A fresh animation is loaded for each child so each can carry its own
                        // start offset.
                        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.feature_in);
                        // The offset is one of 0, 50, … 450 ms; for example, nextInt returning 3
                        // gives 150 ms.
                        animation.setStartOffset(random.nextInt(10) * 50);
                        mGridLayout.getChildAt(i).startAnimation(animation);
                    }
                }
            }
        });
    }
}
