/*
 * Tab view variant that always attaches an MroTabManager and takes its tab width and right margin
 * from it. Selection without animation cancels the text and indicator animators, then either
 * enlarges the text to 23sp at its maximum measured width with a visible indicator of width
 * maxWidth, or shrinks it to 16sp at the full tab width with a zero-width indicator.
 */
package com.alibaba.wireless.home.v10.tab;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.util.DensityUtil2;

@SuppressLint("ViewConstructor")
public class V11MroHomeTabView extends V11HomeTabView {

    public V11MroHomeTabView(Context context, String title, V11MroHomeTabLayout v11HomeTabLayout4AB) {
        super(context, title, v11HomeTabLayout4AB);
        mroTabManager = new MroTabManager();
        mroTabManager.init(this, context, v11HomeTabLayout4AB);
    }

    @Override
    public int getRightMargin() {
        // The margin is the tab width left after the minimum text width, less 12dp; e.g. tab width
        // 200px, minimum text width 120px and 12dp as 36px give 44px.
        return (int) (mroTabManager.getMroTabWidth() - getMinTextviewWidth()) - DensityUtil2.dipToPixel(12);
    }

    @Override
    public int getTabWidth() {
        return mroTabManager.getMroTabWidth();
    }

    @Override
    public void notAnimationSelect(boolean selected, int tabIndex){
        // All four animators are stopped first so none of their updates overwrite the sizes set
        // below.
        if (animatorEnter.isRunning()) {
            animatorEnter.cancel();
        }
        if (indicatorAnimatorEnter.isRunning()) {
            indicatorAnimatorEnter.cancel();
        }
        if (animatorLeave.isRunning()) {
            animatorLeave.cancel();
        }
        if (indicatorAnimatorLeave.isRunning()) {
            indicatorAnimatorLeave.cancel();
        }

        // Runs for both states, before resetSelect receives the index for a selected tab.
        mroTabManager.resetTextVisible();

        if (selected) {
            mroTabManager.resetSelect(tabIndex);

            indicator.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();

            layoutParams.width = (int) getMaxTextviewWidth();

            textView.setLayoutParams(layoutParams);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23);

            ViewGroup.LayoutParams layoutParams2 = indicator.getLayoutParams();
            layoutParams2.width = (int) maxWidth;
            indicator.setLayoutParams(layoutParams2);
        } else {
            ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
            layoutParams.width = getTabWidth();
            textView.setLayoutParams(layoutParams);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            ViewGroup.LayoutParams layoutParams2 = indicator.getLayoutParams();
            // The indicator is collapsed to zero width rather than hidden; its visibility is left
            // as it was.
            layoutParams2.width = 0;
            indicator.setLayoutParams(layoutParams2);
        }
    }
};
