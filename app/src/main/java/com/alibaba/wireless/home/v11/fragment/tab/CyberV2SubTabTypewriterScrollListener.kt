/*
 * Waits for the list to come to rest after the AI card scroll, then types the card's
 * interpretation into its "content" field one character at a time. On the first idle state it sets
 * the shared flag, detaches itself and starts a chain of steps. Each step writes a
 * one-character-longer prefix through updateData and reposts itself on the list view after 30 ms
 * until the whole text is shown. A step first reads the item at its original position; if that
 * item has no interpretation, it searches the list for the item whose interpretation matches the
 * text.
 */
package com.alibaba.wireless.home.v11.fragment.tab

import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import kotlin.jvm.internal.Ref

class CyberV2SubTabTypewriterScrollListener(
    private val hasStartedTypewriter: Ref.BooleanRef,
    private val originText: String,
    private val insertPosition: Int,
    private val fragment: CyberV2SubTabFragment
) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // The flag also stops a second IDLE callback from starting another chain before the
        // removal takes effect.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && !hasStartedTypewriter.element) {
            hasStartedTypewriter.element = true
            recyclerView.removeOnScrollListener(this)
            // 滚动停止后开始打字机
            if (originText.isNotEmpty()) {
                val index = Ref.IntRef()
                // Both position arguments receive insertPosition, and the index starts at 0.
                typewriterTextSeptUpdate(originText, index, fragment, insertPosition, insertPosition)
            }
        }
    }

    companion object {
        private fun typewriterTextSeptUpdate(
            textData: String,
            index: Ref.IntRef,
            fragment: CyberV2SubTabFragment,
            originalPosition: Int,
            insertPosition: Int,
        ) {
            // For "abc", index 0 gives "a" and index 2 gives "abc".
            val typedText = textData.take(index.element + 1)
            var position = insertPosition
            var data = fragment.belvoZa?.getListComponent(originalPosition)?.data
            // The item may have moved; look it up by its full interpretation text
            if (data?.getString("interpretation").isNullOrEmpty()) {
                // The search runs from the end, so the last match wins; with no match, data and
                // position stay as first read.
                for (i in fragment.belvoZa!!.itemCount - 1 downTo 0) {
                    val component = fragment.belvoZa?.getListComponent(i)
                    if (component?.data?.getString("interpretation") == textData) {
                        data = component?.data
                        position = i
                        break
                    }
                }
            }
            // Works on a parsed copy of the item's data; if no data was found, parseObject
            // receives null and the chain stops here.
            val json = JSON.parseObject(data?.toJSONString()) ?: return
            json["content"] = typedText
            val context = fragment.context ?: return
            fragment.cyberContext.containerRenderer.updateData(context, "tabList", position, json)
            // Pre-increment: after the last character, index equals the length and nothing more is
            // posted, so a 3-character text takes 3 updates about 30 ms apart.
            if (++index.element < textData.length) {
                // Posting on the list view keeps each step on the main thread; if belvoZa is null
                // the chain ends.
                fragment.belvoZa?.postDelayed(
                    object : Runnable {
                        override fun run() {
                            typewriterTextSeptUpdate(textData, index, fragment, originalPosition, insertPosition)
                        }
                    },
                    30
                )
            }
        }
    }
}
