/*
 * On each timer tick, posts a step that picks the next hint from the switcher's dataList in turn,
 * reports it with the current position, and advances num. The weak reference does not keep the
 * view alive, and a collected view makes the tick do nothing.
 */
package com.alibaba.wireless.melvitro.entry

import com.alibaba.wireless.util.Handler_
import java.lang.ref.WeakReference
import java.util.TimerTask

class CustomTimerTask(view: AiFloatTextSwitcher) : TimerTask() {
    private val viewRef = WeakReference(view) // 使用弱引用持有 view 的引用

    override fun run() {
        val view = viewRef.get() // 获取弱引用的 view
        if (view != null) {
            Handler_.getInstance().post {

                if (view.dataList.size > 0) {
                    // num modulo size wraps around, so num 5 with 3 entries picks index 2.
                    val floatHintTextList =
                        view.dataList.get(view.num % view.dataList.size) as FloatHintTextList
                    view.mListener?.onAIHintText(floatHintTextList.hintText,view.currentPosition)
                    view.setNum(view.num + 1)
                }

            }
        }
    }
}
