package com.alibaba.triver.point;

import android.os.Bundle;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.resource.api.models.AppModel;

import java.util.Map;

/**
 * 阶段点 在各阶段进行预加载
 */
public interface OnPreloadPoint extends Extension {

    /**
     * App创建阶段，组装App级别的预加载信息
     * @param app App实例
     */
    void createAppContext(App app);

    /**
     * 组装App级别的预加载信息
     * @param appId 应用ID
     * @param version 版本
     * @param appModel {@link AppModel}
     * @param appInfoExtra 附加的AppInfo信息
     */
    void appInfoPointPreload(String appId, long version, AppModel appModel, Bundle appInfoExtra);

    /**
     * Activity创建阶段
     * @param startParams 启动参数
     */
    void createActivityPreload(Map<String, Object> startParams);

    /**
     * 进程创建
     */
    void processCreatedPointPreload();

    /**
     * 进程被回收
     */
    void processDiedPreload();

    /**
     * 页面打开
     * @param app 页面
     */
    void openPagePointPreload(Page app);

    /**
     * 关闭App
     * @param app app
     */
    void closeAppPointPreload(App app);
}
