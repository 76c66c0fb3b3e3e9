package com.alibaba.wireless.widget.pulltorefresh;

/**
 * Where a {@link PtrFrameLayout} pull stands: how far the content is pulled down (px), the header
 * height, and the share of it past which a release refreshes.
 */
public class PullPosition {

    private int currentPosY;
    private int lastPosY;
    private int headerHeight;
    private float ratioOfHeaderHeightToRefresh = 1.2f;
    private boolean underTouch;

    /** How far the content is pulled down now, in px. */
    public int getCurrentPosY() {
        return currentPosY;
    }

    /** The pull distance before the last move, in px. */
    public int getLastPosY() {
        return lastPosY;
    }

    /** How far the content is pulled down now, in px (the header follows it). */
    public int getPullProgress() {
        return currentPosY;
    }

    public int getHeaderHeight() {
        return headerHeight;
    }

    /** The pull distance past which a release starts a refresh. */
    public int getOffsetToRefresh() {
        return (int) (headerHeight * ratioOfHeaderHeightToRefresh);
    }

    public float getRatioOfHeaderHeightToRefresh() {
        return ratioOfHeaderHeightToRefresh;
    }

    public boolean isUnderTouch() {
        return underTouch;
    }

    public boolean isInStartPosition() {
        return currentPosY == 0;
    }

    public boolean hasLeftStartPosition() {
        return currentPosY > 0;
    }

    public boolean isOverOffsetToRefresh() {
        return currentPosY >= getOffsetToRefresh();
    }

    /** The pulled share of the header height, 0 at rest and 1 at the full header. */
    public float getCurrentPercent() {
        return headerHeight == 0 ? 0 : currentPosY * 1f / headerHeight;
    }

    void setCurrentPos(int posY) {
        lastPosY = currentPosY;
        currentPosY = posY;
    }

    void setHeaderHeight(int height) {
        headerHeight = height;
    }

    void setRatioOfHeaderHeightToRefresh(float ratio) {
        ratioOfHeaderHeightToRefresh = ratio;
    }

    void setUnderTouch(boolean underTouch) {
        this.underTouch = underTouch;
    }
}
