package com.alibaba.wireless.cigsaw.dynamicfeature.api;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.List;

/**
 * 安装拦截， 可以替换模块名或取消安装
 */
public interface InstallInterceptor {
    /**
     * 回调
     * @param modules 模块
     * @return 替换安装的模块
     */
    public List<String> onInstallIntercept(Context context, List<String> modules, Intent targetIntent, Uri uri,  Runnable callback);
}
