package com.taobao.message.chat.page.base

import android.net.Uri
import android.os.Bundle

/**
 * 模拟MessageBaseActivity、MessageBaseFragment等Activity、fragment等的基础操作
 * 辅助dialog等基础组件的使用
 */
interface IPageProxy {

    /**
     * 等效于Activity中的onCreate方法。
     * 用于实现Activity页面中提前写在onCreate方法中的信息情况
     */
    fun onCreate()

    /**
     * 等效于Activity中的onResume方法。
     * 用于打开页面后页面的获取聚焦后自动启动拉取数据。
     */
    fun onResume()

    /**
     * 等效于Activity中的onPause方法。
     * 页面处于非交互时可进行信息的清空
     */
    fun onPause()

    /**
     * 等效于Activity中的onStart方法。
     * 页面进入前台时，可进行页面必要信息的准备
     */
    fun onStart()

    /**
     * 等效于Activity中的onStop方法。
     * 页面退出前台，进入后台，进入可能被回收状态时
     */
    fun onStop()

    /**
     * 页面结束
     */
    fun finish()

    /**
     * 等效于Activity中的onDestory方法。
     * 页面回收，彻底退出
     */
    fun onDestroy()

    /**
     * 等效于Activity中的onWindowFocusChanged方法
     */
    fun onWindowFocusChanged(hasFocus: Boolean)

    /**
     * 页面是否进入关闭状态
     * @return is in finishing state
     */
    fun isFinishing(): Boolean

    /**
     * 页面初始化就绪，此时页面方法可进行数据的初始化工作。
     * 以便后续onResume时可加载最新会话数据。
     */
    fun onReady()

    /**
     * 重新初始化
     */
    fun reInit()

    /**
     * 重新登录
     */
    fun reLogin()

    /**
     * 刷新用户信息
     */
    fun refreshUserInfo(identifier: String, userId: String)

    /**
     * 获取页面Uri
     */
    fun getUri(): Uri

    /**
     * 获取页面bundle
     */
    fun getBundle(): Bundle
}
