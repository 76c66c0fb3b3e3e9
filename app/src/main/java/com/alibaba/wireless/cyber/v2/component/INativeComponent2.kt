package com.alibaba.wireless.cyber.v2.component

import android.content.Context
import com.alibaba.wireless.cyber.v2.context.CyberContext

/**
 * 声明式自定义组件
 **/
interface INativeComponent2: INativeComponent {
    // 组件被创建
    fun onCreate(context: Context, cyberContext: CyberContext)
    // 组件依附在父容器上
    fun onAttach(context: Context, cyberContext: CyberContext)
    // 解除组件依附
    fun onDetach(context: Context, cyberContext: CyberContext)
    // 组件相关页面被展现
    fun onResume(context: Context, cyberContext: CyberContext)
    // 组件相关页面被隐藏
    fun onPause(context: Context, cyberContext: CyberContext)
}
