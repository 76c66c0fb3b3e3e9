/*
 * Shows a hint's text when the attached animation starts and passes both plain and styled versions
 * to the switcher. The view shows the styled version if it is non-empty and the plain text
 * otherwise. Mode 0 waits 10 ms on the shared handler and sets a 15 dp right padding and a 5 dp
 * left margin first. Any other mode shows the text at once without touching layout.
 */
package com.alibaba.wireless.melvitro.entry;

import android.animation.Animator;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.util.Handler_;

/**
 * 动画开始时显示文案
 */
public final class TextShowListener implements Animator.AnimatorListener {
    public final String text;
    public final EntryFloatBannerManger manager;
    public final int mode;
    /**
     * May be null or empty; TextUtils.isEmpty then makes the view fall back to the plain text.
     */
    public final SpannableStringBuilder styledText;
    public TextShowListener(EntryFloatBannerManger manager, int mode, String text, SpannableStringBuilder styledText) {
        this.manager = manager;
        this.mode = mode;
        this.text = text;
        this.styledText = styledText;
    }
    @Override
    public final void onAnimationStart(android.animation.Animator animation) {
        // mode 为 0 时延迟调整右边距与左外边距后再显示文案
        if (mode == 0) {
            Handler_.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    int paddingRight = DensityUtil2.dipToPixel(15f);
                    manager.consRootLayout.setPadding(0, 0, paddingRight, 0);

                    // The cast requires centerArea's layout params to support margins;
                    // setLayoutParams is called so the new margin is applied in a fresh layout
                    // pass.
                    ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) manager.centerArea
                            .getLayoutParams();
                    int margin = DensityUtil2.dipToPixel(5f);
                    mlp.leftMargin = margin;
                    manager.centerArea.setLayoutParams(mlp);

                    // Keeps the switcher's stored text in step with what the view is about to
                    // display.
                    manager.hintSwitcher.setTextStr(text, styledText);
                    manager.v2HintText.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(styledText)) {
                        manager.v2HintText.setText(styledText);
                    } else {
                        manager.v2HintText.setText(text);
                    }
                }
            }, 10L);
        } else {
            // Same display as the delayed path, except that visibility is set before the switcher
            // text and layout is left unchanged.
            manager.v2HintText.setVisibility(View.VISIBLE);
            manager.hintSwitcher.setTextStr(text, styledText);
            if (!TextUtils.isEmpty(styledText)) {
                manager.v2HintText.setText(styledText);
            } else {
                manager.v2HintText.setText(text);
            }
        }
    }

    @Override
    public final void onAnimationEnd(android.animation.Animator animation) {

    }

    @Override
    public final void onAnimationCancel(android.animation.Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(android.animation.Animator animation) {
    }
}
