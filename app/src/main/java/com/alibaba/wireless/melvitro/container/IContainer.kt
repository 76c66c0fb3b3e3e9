package com.alibaba.wireless.melvitro.container

import android.view.View
import androidx.annotation.MainThread
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.net.NetResult

/**
 * 元宝容器接口，提供多个状态事件回调
 */
interface IContainer {

    //创建容器View
    fun createView(): View?

    //更新状态，由外部容器调用
    fun updateState(isOwner: Boolean, targetPage: String?)
    //切换机器人
    fun changeBot()
    //停止流式输出
    fun stopStream()
    //页面暂停
    fun onPause()
    //键盘高度变化
    fun onKeyboardHeightChanged(height: Int)
    //布局协议结果到达
    fun onLayoutProtocolArrive(netResult: NetResult)
    //容器销毁
    fun onDestroy()
    //外部容器触发内部事件
    @MainThread
    fun fireEvent(event: Event, data: JSONObject?)
}
