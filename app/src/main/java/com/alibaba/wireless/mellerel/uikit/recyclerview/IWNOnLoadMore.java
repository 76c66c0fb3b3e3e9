/*
 * Single-method callback interface whose implementers receive the passed View through onLoadMore.
 */
package com.alibaba.wireless.mellerel.uikit.recyclerview;

import android.view.View;

public interface IWNOnLoadMore {

    void onLoadMore(View view);
}
