/*
 * Runs user-info requests one at a time through a single shared chain of memory, disk and network
 * nodes. produceUserInfo queues a task, and nextToProduce, on a background thread, starts the next
 * task only while the head node is not running. The producer passes itself to the chain as the
 * consumer, so each result or failure comes back here. It is then forwarded to that task's
 * consumer, the run ends, and the next queued task is pulled.
 */
package com.alibaba.wireless.im.storage.producer

import android.os.Looper
import com.alibaba.wireless.core.util.AliThreadPool
import com.alibaba.wireless.im.init.mtop.UserAllInfo
import com.alibaba.wireless.im.storage.consume.IUserInfoConsumer
import com.alibaba.wireless.im.storage.node.DiskCacheNode
import com.alibaba.wireless.im.storage.node.IChainNode
import com.alibaba.wireless.im.storage.node.MemoryCacheNode
import com.alibaba.wireless.im.storage.node.NetworkRequestNode
import com.alibaba.wireless.util.Handler_
import java.util.concurrent.ConcurrentLinkedQueue

object UserInfoChainProducer : IUserInfoConsumer {
    //成员初始化
    var mConsumer: IUserInfoConsumer? = null
    private var mHeadNode: IChainNode<IUserInfoConsumer, UserInfoChainContext?>? = null
    /**
     * Context of the task now running; init replaces it, and buildChain pushes it to the head
     * node.
     */
    private var mContext = UserInfoChainContext()
    private val mProduceQueue = ConcurrentLinkedQueue<ProduceTask>()

    //这行代码初始化了名为mContext的属性，它的数据类型是UserInfoChainContext。
    // 这个属性在整个类中都可以被访问和修改。
    // 在这里，我们将它赋值为UserInfoChainContext的无参构造函数的返回值，
    // 这意味着在类被实例化时，mContext将被初始化为一个新的UserInfoChainContext实例。


    private fun init(context: UserInfoChainContext?): UserInfoChainProducer {
        // A null context leaves both the context and the chain unchanged, so the task reuses the
        // previous request's parameters.
        context?.let {
            mContext = it
            buildChain()
        }
        return this
    }

    /**
     * 此方法用户构造责任链
     */
    private fun buildChain() {
        //如果责任链上下文未发生变化，之前的责任链能被复用
        if (mHeadNode == null) {
            //责任链 0 Memory 1 DisK 2 network
            //首先建立缓存链添加内存节点
            //这里建立起缓存链路，用户信息先在Memory寻找，找不到的话到Disk中寻找，如果Disk中也找不到则走网络拉取

            //这个例子中，MemoryCacheNode是责任链的头节点，DiskCacheNode是中间节点，NetworkRequestNode是尾节点。
            //每个节点都持有一个对以下一个节点的引用，这样就形成了一条链。链式调用时，
            // 头节点会首先被调用，然后调用其下一个节点，直到尾节点。

            mHeadNode = MemoryCacheNode(mContext).next(
                DiskCacheNode(mContext).next(
                    NetworkRequestNode(
                        mContext
                    )
                )
            )
        } else {
            // Data-class equality applies, so a context whose field values equal the current one's
            // skips updateContext.
            mHeadNode?.takeIf { it.getContext() != mContext }?.updateContext(mContext)
        }
    }

    fun produceUserInfo(context: UserInfoChainContext?, consume: IUserInfoConsumer?) {
        //将任务入列
        mProduceQueue.add(ProduceTask(context, consume))
        //执行任务
        nextToProduce()
    }

    private fun produceCore(context: UserInfoChainContext?, consume: IUserInfoConsumer) {
        //Step1: Context Updated
        //上下文更新
        init(context)

        //Step2: Running Flag Detection
        //执行标识检测
        mHeadNode?.startRun()

        //Step3: Transform
        mHeadNode?.produceUserInfo(consume)
    }

    private fun nextToProduce() {
        //表示只有在没有任务执行的情况下才会开始新的任务
        AliThreadPool.runInBackground {
            synchronized(this) {
                // When the chain is running or the queue is empty, nothing is polled; the task
                // waits in the queue until onNewResult or onFailure calls this again.
                if (mProduceQueue.isNotEmpty() && mHeadNode?.isRunningState() != true) {
                    val nextTask = mProduceQueue.poll() ?: return@runInBackground
                    mConsumer = nextTask.consume
                    // Passes the producer itself rather than the task's consumer, so completion
                    // returns through onNewResult or onFailure.
                    produceCore(nextTask.context, this)
                }
            }
        }
    }

    override fun onNewResult(result: UserAllInfo) {
        //主线程？
        val consumer = mConsumer
        val task: () -> Unit = {
            consumer?.onNewResult(result)
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task()
        } else {
            Handler_.getInstance().post(task)
        }
        //结束运行状态
        mHeadNode?.endRun()
        //这里调用nextToProduce，为队列中的下一个任务的执行做准备。
        nextToProduce()
    }

    override fun onFailure(reason: String, errorInfo: Any?) {
        // Unlike onNewResult, the failure is delivered on whatever thread the node calls from.
        mConsumer?.onFailure(reason, errorInfo)
        //结束任务
        mHeadNode?.endRun()
        //快开始下一个任务
        nextToProduce()
    }

    data class ProduceTask(var context: UserInfoChainContext?, var consume: IUserInfoConsumer?)
}
