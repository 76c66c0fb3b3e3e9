package com.alibaba.wireless.im.storage.node

/**
 * @see BaseChainNode
 */
interface IChainNode<out OUT, CONTEXT> {

    /**
     * 更新齿轮链的 Node 上下文
     * 可用于复用链对上下文信息更新
     */
    fun updateContext(context: CONTEXT)

    /**
     * 获取最新的上下文参数
     */
    fun getContext(): CONTEXT?

    fun next(chainNode: IChainNode<@UnsafeVariance OUT, CONTEXT>): IChainNode<@UnsafeVariance OUT, CONTEXT>

    /**
     * 获取下一个节点
     */
    fun getNextNode(): IChainNode<@UnsafeVariance OUT, CONTEXT>?

    /**
     * 执行节点数据请求
     */
    fun produceUserInfo(out: @UnsafeVariance OUT)

    /**
     * 是否正处于执行状态
     */
    fun isRunningState(): Boolean

    /**
     * 准备，开始执行任务
     */
    fun startRun()

    /**
     * 结束，执行任务完成
     */
    fun endRun()
}
