/*
 * Callbacks the title menu's owner implements; TitleMenuController calls shareClick when the share
 * entry is tapped.
 */
package com.alibaba.wireless.shop.ext;

public interface MenuClickListener {
    public void shareClick();

    public void wpWWClick();
}
