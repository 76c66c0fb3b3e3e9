/*
 * Single-method callback for a banner item click, visible only inside this package.
 */
package com.alibaba.wireless.valdenor.view;

interface IBannerItemClickCallback {
    void onItemClick();
}
