/*
 * Declares one method through which a caller can obtain a Bitmap from any implementing view.
 */
package com.taobao.uikit.feature.view;

import android.graphics.Bitmap;

/**
 * 用于在views中在使用stub时会想要拿到stub中的image，添加此接口
 */
public interface IGetBitmap
{
    Bitmap getBitmap();
}
