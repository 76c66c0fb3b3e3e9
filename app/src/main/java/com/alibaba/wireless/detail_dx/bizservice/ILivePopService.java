/*
 * Declares one call that shows or hides the live popup.
 */
package com.alibaba.wireless.detail_dx.bizservice;

import android.content.Context;

/**
 * 直播pop弹窗展示与隐藏
 */
public interface ILivePopService {
    void execute(Context context, boolean show, String ossPath);
}
