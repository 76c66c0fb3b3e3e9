/*
 * Registers channel subscribers in one process-wide map keyed by the topic each reports, and hands
 * every posted event to the subscribers of the matching topic. Adding, posting and removing all
 * lock the same map, so delivery runs on the posting thread while that lock is held.
 */
package com.taobao.message.feature.api.data.eventchannel

import com.taobao.message.feature.api.data.eventchannel.bean.ChannelEvent
import com.taobao.message.feature.api.data.eventchannel.bean.IChannelSubscriber
import java.util.concurrent.ConcurrentHashMap

object ChannelEventManager{

    private val subscriberLists = ConcurrentHashMap<String, ArrayList<IChannelSubscriber>>()

    fun addSubscriber(subscriber: IChannelSubscriber){
        synchronized(subscriberLists){
            val key = subscriber.topic()
            // There is no duplicate check, so adding the same subscriber twice makes it receive
            // each event twice.
            if (!subscriberLists.containsKey(key)){
                subscriberLists[key] = arrayListOf()
            }
            subscriberLists[key]?.add(subscriber)
        }
    }

    fun postEvent(topicName: String, event: ChannelEvent){
        synchronized(subscriberLists){
            for (entry in subscriberLists){
                if (entry.key == topicName){
                    for (item in entry.value){
                        // Each subscriber receives a new one-element list for every event.
                        item.onEvent(listOf(event))
                    }
                }
            }
        }
    }

    fun removeSubscriber(subscriber: IChannelSubscriber){
        synchronized(subscriberLists){
            val topic= subscriber.topic()
            if (subscriberLists.containsKey(topic)){
                subscriberLists[topic]?.remove(subscriber)
                // Dropping the emptied list means a topic key exists only while it has at least
                // one subscriber.
                if (subscriberLists[topic]!!.isEmpty()){
                    subscriberLists.remove(topic)
                }
            }
        }
    }
}
