package com.taobao.monitor.terminator.ui.snapshot;

import android.view.View;

import java.util.Map;

/**
 *  ui截屏
 */
public interface Snapshot {

    /**
     * 启动页面截屏
     */
    void takeSnapshot(View view);


    /**
     * 获取页面截屏
     *
     * @return 返回结果
     */
    Map<String, Object> getSnapshot();

}
