/*
 * Sums vertical scroll deltas and turns the sum into a ratio of a height threshold. That ratio
 * fades a content view and a background view. It also reports a two-state status to a listener
 * whenever that status changes. Setters return this so they can be chained. A caller sets the
 * views, listener and threshold before scrolling starts. onScroll accumulates deltas, and
 * resetStatus applies the alpha values. backStatus and resetScroll restore a full-opacity,
 * zero-offset start.
 */
package com.alibaba.wireless.detail_dx.anim;

import android.view.View;

public class NavBarAnimUtil implements NavBarAnimListener {
    public static final String NAV_BAR_TYPE_TRANS = "big-image";
    /**
     * resetStatus reports 1 while the ratio is at or below the threshold and 0 above it;
     * STATUS_OTHER is never set here.
     */
    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_OTHER = 2;
    public static final int STATUS_TRANS = 1;
    /**
     * Keep this strictly between 0 and 1, because resetStatus divides by it and by one minus it.
     */
    private double animStatusThreshold = 0.5d;
    private boolean canAnim = false;
    private View bgView;
    private int heightThreshold;
    /**
     * Starts at 0, so a first computed status of 0 is never reported to the listener.
     */
    private int mStatus;
    private View mView;
    private NavStatusListener navStatusListener;
    private int scrollY;

    public NavStatusListener getNavStatusListener() {
        return this.navStatusListener;
    }

    public NavBarAnimUtil setNavStatusListener(NavStatusListener navStatusListener) {
        this.navStatusListener = navStatusListener;
        return this;
    }

    /**
     * A null argument is ignored and the earlier view is kept.
     */
    public NavBarAnimUtil setAnimView(View view) {
        if (view != null) {
            this.mView = view;
        }
        return this;
    }

    public NavBarAnimUtil setBgView(View view) {
        if (view != null) {
            this.bgView = view;
        }
        return this;
    }

    public int getHeightThreshold() {
        return this.heightThreshold;
    }

    public NavBarAnimUtil setHeightThreshold(int heightThreshold) {
        this.heightThreshold = heightThreshold;
        return this;
    }

    public double getAnimStatusThreshold() {
        return this.animStatusThreshold;
    }

    public NavBarAnimUtil setAnimStatusThreshold(double animStatusThreshold) {
        this.animStatusThreshold = animStatusThreshold;
        return this;
    }

    public int getStatus() {
        return this.mStatus;
    }

    public void setStatus(int status) {
        this.mStatus = status;
    }

    public boolean isCanAnim() {
        return this.canAnim;
    }

    public void setCanAnim(boolean canAnim) {
        this.canAnim = canAnim;
    }

    @Override
    public void onScroll(int dy) {
        // Deltas are dropped until the view, listener and a nonzero threshold are set. canAnim
        // only gates the alpha update, so deltas still accumulate while it is false.
        if (this.mView != null && this.navStatusListener != null &&
                this.heightThreshold != 0) {
            this.scrollY += dy;
            if (this.canAnim)
                resetStatus();
        }
    }

    @Override
    public void onScroll(int dy, int dx) {
        onScroll(dy);
    }

    /**
     * Notifies only on a real change, so repeated scrolls within one band send a single callback.
     */
    private void nvaStatusChange(int status) {
        if (this.navStatusListener != null &&
                this.mStatus != status) {
            this.mStatus = status;
            this.navStatusListener.onStatus(status);
        }
    }

    /**
     * Only raises the offset; a smaller y is ignored.
     */
    public void resetScrollY(int y) {
        if (y > this.scrollY) {
            this.scrollY = y;
            resetStatus();
        }
    }

    // Fades the content view out until the threshold ratio, then back in; the background follows the ratio.
    public void resetStatus() {
        float ratio = 1.0F;
        // Ratio is capped at 1 from the threshold on. Example: threshold 400, split 0.5, scrollY
        // 100 gives ratio 0.25, status 1, content alpha 0.5 and background alpha 0.25. At scrollY
        // 300 the ratio is 0.75, status 0 and content alpha 0.5.
        if (this.scrollY < this.heightThreshold) {
            ratio = (float) (this.scrollY / (this.heightThreshold * 1.0D));
        }
        if (ratio <= this.animStatusThreshold) {
            nvaStatusChange(1);
            this.mView.setAlpha((float) (1.0D - ratio / this.animStatusThreshold));
        } else {
            nvaStatusChange(0);
            this.mView.setAlpha((float) ((ratio - this.animStatusThreshold) / (1.0D - this.animStatusThreshold)));
        }
        this.bgView.setAlpha(ratio);
    }

    /**
     * Restores full opacity and zeroes the offset but leaves mStatus as it was, so the next
     * differing status is still reported.
     */
    public void backStatus() {
        if (this.bgView != null)
            this.bgView.setAlpha(1.0F);
        if (this.mView != null)
            this.mView.setAlpha(1.0F);
        resetScroll();
    }

    /**
     * Clears only the offset; alpha and status stay until the next resetStatus.
     */
    public void resetScroll() {
        this.scrollY = 0;
    }
}
