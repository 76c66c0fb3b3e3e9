/*
 * Configuration contract for the tools. DefaultImpl names DefaultRVToolsConfigImpl as its default,
 * and the manager looks it up through RVProxy at each failure check.
 */
package com.alibaba.ariver.tools;

import android.os.Bundle;

import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.common.Proxiable;

@DefaultImpl("com.alibaba.ariver.tools.DefaultRVToolsConfigImpl")
public interface RVToolsConfig extends Proxiable {

    /**
     * 根据启动参数判断RVTools是否可用
     */
    boolean isEnable(Bundle startParam);

    /**
     * 手动控制RVTool开关
     */
    void enableRVTool(boolean enable);

    /**
     * RVTools初始化过程中失败，是否要抛出异常
     */
    boolean rethrowWhenInitFailed();

}
