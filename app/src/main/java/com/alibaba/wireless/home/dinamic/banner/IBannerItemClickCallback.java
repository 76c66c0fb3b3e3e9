/*
 * Notifies an owner when a banner card click proceeds to navigation.
 */
package com.alibaba.wireless.home.dinamic.banner;

interface IBannerItemClickCallback {

    void onItemClick();
}
