/*
 * Delivers events to postImpl in version order. generateEventVersion hands out versions starting
 * at 1, and versionCursor holds the highest version already delivered in sequence. An event one
 * past the cursor is posted at once and then drains any cached successors. A newer event is cached
 * in waitingMap and given 1500 ms for the gap to close, after which it is posted anyway and the
 * cursor jumps forward. Events at or below the cursor are posted directly without moving it.
 */
package com.taobao.message.datasdk.facade.dataCompose

import android.util.Log

import com.alibaba.analytics.AnalyticsMgr
import com.taobao.message.datasdk.facade.IDataSDKLifecycle
import com.taobao.message.kit.util.MessageLog

import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.atomic.AtomicLong

class OrderPreservingEventPost(private val name : String, private val postImpl : (OrderPreservingEvent<*>) -> Unit, private val excutor: ScheduledExecutorService) : IDataSDKLifecycle {

    private val versionSeed = AtomicLong(0)

    /**
     * Starts at 0 so that the first generated version, 1, counts as continuous.
     */
    private var versionCursor : Long = 0

    //数据对游标后的事件进行缓存
    private val waitingMap = LinkedHashMap<Long, OrderPreservingEvent<*>>()

    override fun init() {
    }

    override fun unInit() {
    }

    fun postEvent(event : OrderPreservingEvent<*>){
        //如果成功时续的version则update cursor
        if (event.version == versionCursor + 1) {
            MessageLog.i(name, "event is continuous, cursor = ${versionCursor}, event.version = ${event.version}")
            postImpl.invoke(event)
            versionCursor++
            //补偿机制，被迟到事件漏发的版本在缓存中需要被直接发送下去
            var existKey = event.version + 1
            // Example: with cursor 0, events 1, 3 and 2 arrive in that order. Event 1 posts and
            // the cursor becomes 1, event 3 is cached, then event 2 posts (cursor 2) and this loop
            // posts 3 (cursor 3).
            while (true) {
                if (waitingMap.containsKey(existKey)) {
                    MessageLog.i(name, "go through the  waitingMap, post version = ${existKey}")
                    val remina =  waitingMap[existKey]!!
                    postImpl.invoke(remina)
                    waitingMap.remove(existKey)
                    versionCursor ++
                    existKey ++
                } else {
                    break
                }
            }
        } else if (event.version <= versionCursor) {
            MessageLog.e(name, "error occur, cursor = ${versionCursor}, event.version = ${event.version}")
            postImpl.invoke(event)
        } else {
            //判断当前version在cursor前，则需分配到waitingQueue中
            //建立定时器
            MessageLog.e(name, "event is not continuous, cursor = ${versionCursor}, event.version = ${event.version}")
            waitingMap.put(event.version, event)
            AnalyticsMgr.d.postDelayed({
                // If the gap was filled in the meantime, the drain loop above already removed this
                // event and nothing happens here.
                if (waitingMap.containsKey(event.version)) {
                    MessageLog.e(name, "event is still not consume, error occur, cursor = ${versionCursor}, event.version = ${event.version}")
                    //从队列中复制数据到终点
                    postImpl.invoke(event)
                    try {
                        //now it's safe to modify container
                        waitingMap.remove(event.version)
                        // maxOf keeps the cursor from moving backwards if it has already passed
                        // this version.
                        versionCursor = maxOf(versionCursor, event.version)
                        var nextKey = versionCursor + 1
                        while (waitingMap.containsKey(nextKey)) {
                            postImpl.invoke(waitingMap.remove(nextKey)!!)
                            versionCursor = nextKey
                            nextKey++
                        }
                    }catch (e:Exception){
                        MessageLog.e(name, Log.getStackTraceString(e))
                    }
                }
            }, 1500L)
        }
    }

    fun generateEventVersion() : Long{
        return versionSeed.addAndGet(1)
    }
}
