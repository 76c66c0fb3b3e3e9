/*
 * Immutable pair of integer width and height.
 */
package com.taobao.taopai.container.edit.base;

public final class Size {
    /**
     * Marks an absent size; without an equals override, compare by reference.
     */
    public static final Size INVALID_SIZE = new Size(Integer.MIN_VALUE,Integer.MIN_VALUE);
    public final int width;
    public final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
