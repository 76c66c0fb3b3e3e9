/*
 * Abstract floating overlay fed by a voice recorder, which pushes recording state, live volume
 * levels, tip text and recognized speech into it.
 */
package com.alibaba.wireless.cbumessage.widget.chat.voice

abstract class AudioFloatView {
    /**
     * 开始录音
     */
    abstract fun startRecord()

    /**
     * 更新当前音量
     */
    abstract fun updateAmplitude(amplitude: Int)

    /**
     * 录音结束
     */
    abstract fun onRecordFinish(stop: String?)

    /**
     * 显示音量区域的文本
     */
    abstract fun showTip(tip: String?)

    /**
     *  audio2text的识别结果
     */
    abstract fun onRecognized(result: String?)
}
