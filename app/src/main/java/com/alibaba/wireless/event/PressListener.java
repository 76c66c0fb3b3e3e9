package com.alibaba.wireless.event;

/**
 * Implemented by components that may consume a back press.
 */
public interface PressListener {
    /**
     * Handles a back key press.
     * @return true if the press was handled
     */
    public boolean onBackPressed();
}
