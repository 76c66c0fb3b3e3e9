/*
 * Animates SimpleTabView's tabs from an external progress value. The constructor registers as the
 * tab view's data observer, so mTabs mirrors its children after each data change. On the first
 * progress change it builds one AnimatorHelper per tab, each recording its label's left edge on
 * the window. Each progress value maps 0–30 to a 0–100 percentage that slides every tab toward the
 * target x and fades the unselected ones.
 */
package com.alibaba.wireless.detail.component.tab.view;

import android.app.Activity;
import android.database.DataSetObserver;
import android.util.Log;
import android.view.View;

import com.alibaba.wireless.detail.anim.util.UIUtil;

import java.util.ArrayList;
import java.util.List;

public class TabViewAnimator {

    private SimpleTabView mTabView;
    private float mTargetX;
    private int mProgress;
    private List<AnimatorHelper> mAnimators;
    private List<SimpleTabView.TabView> mTabs;

    public TabViewAnimator(SimpleTabView tabView) {
        mTabView = tabView;
        // Takes the tab view's single observer slot, replacing any observer registered earlier.
        tabView.registeDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                updateTabs();
            }

            @Override
            public void onInvalidated() {
                super.onInvalidated();
            }
        });
    }

    /**
     * Rebuilds the cached tab list from the current children; each child is assumed to be a
     * TabView.
     */
    private void updateTabs() {
        if (mTabView == null) {
            return;
        }
        final int count = mTabView.getChildCount();
        if (mTabs == null) {
            mTabs = new ArrayList<>(count);
        } else {
            mTabs.clear();
        }
        for (int i = 0; i < count; i++) {
            mTabs.add((SimpleTabView.TabView) mTabView.getChildAt(i));
        }
    }

    public void setTargetPosition(float x, float y) {
        mTargetX = x;
        if (mAnimators != null) {
            for (AnimatorHelper helper : mAnimators) {
                helper.updateTargetX(mTargetX);
            }
        }
    }

    /**
     * Progress starts at 0, so an initial call with 0 changes nothing and creates no helpers.
     * Helpers are built once from the tabs present at the first change.
     */
    public void setProgress(int progress) {
        //0-30 需要做tab的切换动画，对每个tab做动画
        if (mTabs != null && mProgress != progress) {
            Log.e("TabViewAnimator", "progress " + progress);
            if (mAnimators == null) {
                mAnimators = new ArrayList<>(mTabs.size());
                for (SimpleTabView.TabView tab : mTabs) {
                    mAnimators.add(new AnimatorHelper(tab, mTargetX));
                }
            }
            int animProgress;
            // The value is scaled by about 3.33, so 15 gives roughly 50 and 30 gives about 100;
            // anything above 30 is pinned at 100.
            if (progress <= 30) {
                //0-30 之间昂为3.33
                animProgress = (int) (3.3333333f * progress);
            } else {
                animProgress = 100;
            }

            for (AnimatorHelper helper : mAnimators) {
                helper.setProgress(animProgress);
            }
            mProgress = progress;
        }
    }


    /**
     * Moves one tab from its recorded position toward a shared target x as progress rises.
     */
    public class AnimatorHelper {
        private SimpleTabView.TabView mView;
        private float mTargetX;
        private int mProgress = -1;
        private float mOriginalX;

        public AnimatorHelper(SimpleTabView.TabView view, float targetX) {
            mView = view;
            final View labelView = mView.getLabelView();
            // Reads the label's window position once here, which requires the tab view's context
            // to be an Activity.
            mOriginalX = UIUtil.getViewPositionOnWindow((Activity) mTabView.getContext(), labelView).left;
            mTargetX = targetX;
        }

        public void updateTargetX(float targetX) {
            mTargetX = targetX;
        }

        public void setProgress(int progress) {
            if (mProgress == progress) {
                return;
            }
            // For example, target 100, original 300 and progress 50 give a translation of (100 −
            // 300) × 0.5 = −100.
            mView.setTranslationX((mTargetX - mOriginalX) * (progress / 100f));
            if (!mView.isTabSelected()) {
                // The selected tab stays opaque; others fade, for example to alpha 0.5 at progress
                // 50.
                mView.setAlpha(1f - (float) progress / 100f);
            }
            mProgress = progress;

        }
    }
}
