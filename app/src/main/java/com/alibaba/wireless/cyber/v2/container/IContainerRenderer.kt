package com.alibaba.wireless.cyber.v2.container

import android.content.Context
import android.view.View
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.v2.common.ViewResult
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.model.Protocol

/**
 * 容器视图构建渲染接口
 */
interface IContainerRenderer<V : View, DATA> {
    /**
     * 构建view
     */
    fun build(id: String, context: Context, cyberContext: CyberContext): ViewResult<V>

    /**
     * 不需要从这里调用，从CyberContext中获取&调用
     */
    @Deprecated("不需要从这里调用，从CyberContext中获取&调用")
    fun buildAndRender(id: String, context: Context, cyberContext: CyberContext): ViewResult<V>

    /**
     * 刷新节点（数据变化/状态变化）
     */
    fun update(id: String, context: Context, cyberContext: CyberContext, view: View? = null): ViewResult<V>

    /**
     * 不需要从这里调用，从CyberContext中获取&调用
     */
    @Deprecated("不需要从这里调用，从CyberContext中获取&调用")
    fun updateAndRender(id: String, context: Context, cyberContext: CyberContext): ViewResult<V>

    /**
     * 构建完成后渲染
     */
    fun render(id: String, context: Context, cyberContext: CyberContext, buildResult: ViewResult<V>, parseResult: DATA)

    /**
     * 数据解析
     */
    fun parse(id: String, context: Context, cyberContext: CyberContext, protocol: Protocol? = cyberContext.protocol): DATA

    /**
     * 删除元素(指定组件)
     */
    fun remove(parentId: String, context: Context, v2Context: CyberContext, id: String)

    /**
     * 删除元素(指定组件)
     */
    fun remove(parentId: String, context: Context, v2Context: CyberContext, components: List<Component>)

    /**
     * 批量更新component对象
     */
    fun updateData(parentId: String, context: Context, v2Context: CyberContext, components: List<Component>)

    /**
     * 更新单个component对象
     */
    fun updateData(parentId: String, context: Context, v2Context: CyberContext, id: String, component: Component)

    /**
     * 更新单个数据
     */
    fun updateData(parentId: String, context: Context, v2Context: CyberContext, id: String, data: JSONObject)

    /**
     * 删除元素（指定index）
     */
    fun remove(
        parentId: String,
        context: Context,
        v2Context: CyberContext,
        id: String,
        index: Int,
        count: Int = 1
    )

    /**
     * 插入元素（指定component）
     */
    fun insert(
        parentId: String,
        context: Context,
        v2Context: CyberContext,
        id: String,
        index: Int,
        components: List<Component>
    )

    /**
     * 插入元素(指定component json数据)
     */
    fun insert(
        parentId: String,
        context: Context,
        v2Context: CyberContext,
        id: String,
        index: Int,
        components: JSONArray
    )

    /**
     * 更新元素数据
     */
    fun updateData(
        parentId: String,
        context: Context,
        v2Context: CyberContext,
        id: String,
        index: Int,
        data: JSONObject
    )
}
