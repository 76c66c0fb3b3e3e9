package com.alibaba.wireless.widget.view;

/**
 * A common view whose look follows a style number its host hands it (the loading view: 1 is a
 * light grey background, 2 a transparent one).
 */
public interface IViewStyle {

    void setViewStyle(int style);
}
