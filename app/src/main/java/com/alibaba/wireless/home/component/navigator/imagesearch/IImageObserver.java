/*
 * Callback interface that receives a newly created image's file path and its orientation value.
 */
package com.alibaba.wireless.home.component.navigator.imagesearch;

public interface IImageObserver {
    void onImageCreate(String filePath, int orientation);
}
