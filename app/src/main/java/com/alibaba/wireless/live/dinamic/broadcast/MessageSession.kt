/*
 * Wraps a named broadcast MessageChannel so native code can exchange JSON messages with a peer
 * using mirrored sender and receiver names. The constructor opens the channel at once; sendMessage
 * reopens it after close. mConfig must be set first: it stamps outgoing messages and gates which
 * incoming ones reach receiveMessage.
 */
package com.alibaba.wireless.live.dinamic.broadcast

import android.content.Context
import android.text.TextUtils

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.AliReflect
import com.taobao.weaver.broadcast.MessageCallback
import com.taobao.weaver.broadcast.MessageChannel
import com.taobao.weaver.broadcast.MessageChannelManager

class MessageSession(val context: Context, private val sessionName: String) {
    private var mMessageChannel: MessageChannel?
    var mConfig: Config? = null

    private val messageCallback: MessageCallback = MessageCallback { data ->
        if (null != mConfig && data is JSONObject) {
            val message = data.toJavaObject(Message::class.java)
            // With sender "A" and receiver "B", only messages whose sender is "B" and whose
            // content is non-empty get through; the message's receiver field is not checked.
            if (TextUtils.equals(message.sender, mConfig?.receiver) && message.content != null && !message.content.isEmpty()) {
                mConfig?.receiveMessage(message.content)
            }
        }
    }

    private fun initMessageChannel() {
        val instance = MessageChannelManager.getInstance(context)
        // Drop receivers left registered on this channel name before opening a new channel
        val mReceivers = AliReflect.fieldGet(instance.javaClass, instance, "mReceivers")
        // Each guard skips quietly on a missing or differently typed field, and the channel is
        // opened regardless.
        if (mReceivers is HashMap<*, *>) {
            val keys = mReceivers.keys
            if (keys.contains(sessionName)) {
                val `object` = mReceivers[sessionName]
                if (`object` is ArrayList<*>) {
                    `object`.clear()
                }
            }
        }
        mMessageChannel = MessageChannel(context, sessionName, messageCallback)
    }

    fun sendMessage(content: JSONObject) {
        if (null == mMessageChannel) {
            initMessageChannel()
        }
        val message = setupMessage(content)
        // With mConfig unset setupMessage returns null and the content is dropped without error.
        if (null != message && null != mMessageChannel) {
            mMessageChannel!!.postMessage(message.toJSONObject())
        }
    }

    /**
     * The field is cleared after closing, so a later sendMessage reopens the channel.
     */
    fun close() {
        if (null != mMessageChannel) {
            mMessageChannel!!.close()
            mMessageChannel = null
        }
    }

    private fun setupMessage(content: JSONObject): Message? {
        if (null != mConfig) {
            val sender = mConfig!!.sender
            val receiver = mConfig!!.receiver
            return Message("native", sender, receiver, content)
        }
        return null
    }

    abstract class Config(val sender: String, val receiver: String) {
        abstract fun receiveMessage(msg: Any?)
    }

    private data class Message(
        val domain: String,
        val sender: String,
        val receiver: String,
        val content: JSONObject?
    ) {


        fun toJSONObject(): JSONObject {
            // Round-trips through a JSON string to get a JSONObject with domain, sender, receiver
            // and content keys.
            return JSONObject.parseObject(JSONObject.toJSONString(this))
        }
    }

    /**
     * Runs after the property initializers above, so messageCallback already exists when the
     * channel is created.
     */
    init {
        mMessageChannel = null
        initMessageChannel()
    }
}
