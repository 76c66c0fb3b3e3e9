package com.alibaba.wireless.photopicker;

/**
 * Thrown when a list item layout is of a kind the pop-up list cannot measure (only LinearLayout
 * is supported).
 */
public class LayoutException extends Exception {

    public LayoutException(String message) {
        super(message);
    }
}
