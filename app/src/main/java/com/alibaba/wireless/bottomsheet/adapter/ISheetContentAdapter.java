package com.alibaba.wireless.bottomsheet.adapter;

import android.app.Activity;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.alibaba.wireless.bottomsheet.container.ISheetContent;
import com.alibaba.wireless.bottomsheet.core.SheetConfig;

/**
 * 适配获取内容容器的场景
 */
public interface ISheetContentAdapter {

    /**
     * 获取内容
     *
     * @param activity           activity
     * @param config             配置
     * @param pageResultListener 回调
     * @return 内容容器，可为空
     */
    @Nullable
    ISheetContent onCreate(Activity activity, SheetConfig config, Handler pageResultListener);

}
