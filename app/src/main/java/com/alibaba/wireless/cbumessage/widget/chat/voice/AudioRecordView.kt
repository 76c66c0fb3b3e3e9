/*
 * Inflates the voice input button layout into this view and turns each recording status it
 * receives into a background and hint text for that button. The constructor's init block runs
 * createView, so the button and the floating widget exist before any status call arrives.
 * setChatAudioBtnStatus uses the button with !!, so it relies on that inflation having found the
 * button.
 */
package com.alibaba.wireless.cbumessage.widget.chat.voice

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import com.alibaba.wireless.R
import com.alibaba.wireless.cbumessage.widget.chat.BaseChatView
import com.taobao.message.chat.component.audioinput.base.IAudioRecordView
import com.taobao.message.kit.util.ResourceUtil

/**
 * Desc: 录音按钮view
 */
class AudioRecordView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : BaseChatView(context, attrs), IAudioRecordView {
    private var mView: View? = null
    private var voiceButton: Button? = null
    var onRecordStatusListener: OnRecordStatusListener? = null
    private var audioWithTextFloatWidget: AudioWithTextFloatWidget? = null

    init {
        createView()
    }

    fun createView() {
        // Passing this as the root attaches the inflated views to this view, which is why
        // findViewById on the next line can find the button.
        View.inflate(context, R.layout.msg_opensdk_input_voice_btn, this)
        // The cast throws if the layout has no view with this id.
        voiceButton = findViewById<View>(R.id.msgcenter_panel_voice_btn) as Button
        // Built after the button lookup, with this view passed to the constructor and, together
        // with the context, to createView.
        audioWithTextFloatWidget = AudioWithTextFloatWidget(this)
        audioWithTextFloatWidget?.createView(context, this)
    }

    /**
     * NORMAL and UNAVAILABLE show the same record hint, but only NORMAL uses the unpressed
     * background. RECORD and CANCEL also use the pressed background and show the stop and cancel
     * hints.
     */
    override fun setChatAudioBtnStatus(statusEnum: IAudioRecordView.ChatAudioStatusEnum) {
        when (statusEnum) {
            IAudioRecordView.ChatAudioStatusEnum.NORMAL -> {
                voiceButton!!.setBackgroundResource(R.drawable.mp_chat_input_record_button_bg)
                voiceButton!!.text = ResourceUtil.getStringResourceById(R.string.mp_chat_recorder_record_hint)
            }
            IAudioRecordView.ChatAudioStatusEnum.RECORD -> {
                voiceButton!!.setBackgroundResource(R.drawable.mp_chat_input_record_button_pressed_bg)
                voiceButton!!.text = ResourceUtil.getStringResourceById(R.string.mp_chat_recorder_stop_hint)
            }
            IAudioRecordView.ChatAudioStatusEnum.UNAVAILABLE -> {
                voiceButton!!.setBackgroundResource(R.drawable.mp_chat_input_record_button_pressed_bg)
                voiceButton!!.text = ResourceUtil.getStringResourceById(R.string.mp_chat_recorder_record_hint)
            }
            IAudioRecordView.ChatAudioStatusEnum.CANCEL -> {
                voiceButton!!.setBackgroundResource(R.drawable.mp_chat_input_record_button_pressed_bg)
                voiceButton!!.text = ResourceUtil.getStringResourceById(R.string.mp_chat_recorder_cancel_hint)
            }
            else -> {}
        }
    }

    interface OnRecordStatusListener {
        fun onRecordStarted()
        fun onRecordFinished()
        fun onRecordCancelled()
    }

    companion object {
        private const val TAG = "AudioRecordView"
    }
}
