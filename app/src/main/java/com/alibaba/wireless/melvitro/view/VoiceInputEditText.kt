/*
 * Edit text that inserts live speech-recognition results at the cursor. activeVoiceInput starts a
 * VoiceInputHelper session and records the cursor as both ends of a voice span. Each
 * "voiceInputUpdate" result then replaces that span and moves the cursor to its end, while an
 * "autoStop" result, a typed edit or a touch-down ends voice input through deActiveVoiceInput.
 * mIsChangeTextByVoice is raised around each replacement so the text watcher can tell voice edits
 * from user edits. Listeners hear of status changes and of every selection change, and each method
 * may instead be routed to the static ISurgeon when InstrumentAPI reports its index supported.
 */
package com.alibaba.wireless.melvitro.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

class VoiceInputEditText : AppCompatEditText {
    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
    private var onVoiceInputListener: OnVoiceInputListener? = null
    private var onCursorChangedListener: OnCursorChangedListener? = null
    /**
     * True only between a successful startRecording in activeVoiceInput and the next
     * deActiveVoiceInput; onVoiceInputUpdate, the text watcher and onTouchEvent all check it.
     */
    private var mIsInVoiceInputStatus = false
    private var mVoiceInputHelper: VoiceInputHelper? = null

    /**
     * Raised only while onVoiceInputUpdate edits the text, so the onTextChanged that the replace
     * call fires synchronously is not taken for typing and does not end voice input.
     */
    private var mIsChangeTextByVoice = false

    /**
     * "voiceInputUpdate" rewrites the voice span and "autoStop" ends voice input; any other type
     * is ignored.
     */
    private val mVoiceInputListener = object : VoiceInputHelper.OnAIResultListener {
        public override fun onAIResult(type: String?, value: String?) {
            var surgeon = `$surgeonFlag`
            if(!InstrumentAPI.support(surgeon, "1")) {
                val updateInput = type == "voiceInputUpdate"
                if (updateInput) {
                    onVoiceInputUpdate(value)
                } else if (type == "autoStop") {
                    deActiveVoiceInput()
                }
            } else {
                surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this, type, value))
                return
            }
        }
    }

    @JvmOverloads
    constructor(context: Context) : super(
    context) {
        init()
    }

    @JvmOverloads
    constructor(context: Context
    , attrs: AttributeSet?) : super(
    context, attrs) {
        init()
    }

    @JvmOverloads
    constructor(context: Context
    , attrs: AttributeSet?, defStyleAttr: Int) : super(
    context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        var surgeon = `$surgeonFlag`
        if(!InstrumentAPI.support(surgeon, "1")) {
            // One helper per view, created here; its startRecording fails while the helper's token
            // is still empty.
            mVoiceInputHelper = VoiceInputHelper()
            mVoiceInputHelper!!.setResultListener(mVoiceInputListener)
            addTextChangedListener(
            object: android.text.TextWatcher{
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    var surgeon = `$surgeonFlag`
                    if(!InstrumentAPI.support(surgeon, "1")) {
                    } else {
                        surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this, s, start, count, after))
                        return
                    }
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    var surgeon = `$surgeonFlag`
                    if(!InstrumentAPI.support(surgeon, "2")) {
                        // Any change not made by onVoiceInputUpdate while voice input is active,
                        // such as typing or deleting, ends the session.
                        if(mIsInVoiceInputStatus && !mIsChangeTextByVoice) {
                            deActiveVoiceInput()
                        }
                    } else {
                        surgeon!!.`surgeon$dispatch`("2", arrayOf<Any?>(this, s, start, before, count))
                        return
                    }
                }

                override fun afterTextChanged(editable: Editable?) {
                    var surgeon = `$surgeonFlag`
                    if(!InstrumentAPI.support(surgeon, "3")) {
                    } else {
                        surgeon!!.`surgeon$dispatch`("3", arrayOf<Any?>(this, editable))
                        return
                    }
                }
            })
        } else {
            surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this))
            return
        }
    }

    /**
     * Start and end offsets of the text inserted by the current voice session; -1 means no span.
     */
    private var mVoiceInputStartPosition = -1
    private var mVoiceInputEndPosition = -1


    private fun onVoiceInputUpdate(sentence: String?) {
        var surgeon = `$surgeonFlag`
        if(!InstrumentAPI.support(surgeon, "4")) {
            val text = getText() ?: return
            if (!mIsInVoiceInputStatus) {
                return
            }
            mIsChangeTextByVoice = true

            // If the offsets were reset, the current cursor becomes an empty span to insert at.
            if (mVoiceInputStartPosition == -1) {
                mVoiceInputStartPosition = getSelectionEnd()
            }
            if (mVoiceInputEndPosition == -1) {
                mVoiceInputEndPosition = getSelectionEnd()
            }
            // Each update replaces the whole span with the full text so far. Example: text "abc",
            // cursor 3, so start = end = 3; update "hi" gives "abchi" with end 5; update "hi
            // there" replaces 3..5, giving "abchi there" with end 11.
            text.replace(mVoiceInputStartPosition, mVoiceInputEndPosition, sentence ?: "")
            mVoiceInputEndPosition = mVoiceInputStartPosition + (if (sentence == null) 0 else sentence.length)

            setSelection(mVoiceInputEndPosition)

            mIsChangeTextByVoice = false

        } else {
            surgeon!!.`surgeon$dispatch`("4", arrayOf<Any?>(this, sentence))
            return
        }
    }

    /**
     * 激活语音输入状态
     */
    fun activeVoiceInput() {
        var surgeon = `$surgeonFlag`
        if(!InstrumentAPI.support(surgeon, "5")) {
            // Stopping first ends any earlier session and cancels its timer before a new one
            // starts.
            mVoiceInputHelper?.stopRecording()

            if (mVoiceInputHelper?.startRecording() == true) {
                mIsInVoiceInputStatus = true
                val start: Int = selectionStart
                val end: Int = selectionEnd
                // A range selection collapses to its end, so speech goes after the selected text
                // instead of replacing it.
                if (start != end) {
                    setSelection(end)
                }
                mVoiceInputStartPosition = end
                mVoiceInputEndPosition = end

                //启动或停止语音时，进行一下回调处理
                onVoiceInputListener?.onVoiceInputStatusChanged(true)
            }
        } else {
            surgeon!!.`surgeon$dispatch`("5", arrayOf<Any?>(this))
            return
        }
    }


    /**
     * Resets every voice field and reports false even when voice input was not active, so each
     * call yields a callback.
     */
    fun deActiveVoiceInput() {
        var surgeon = `$surgeonFlag`
        if(!InstrumentAPI.support(surgeon, "6")) {
            mVoiceInputHelper?.stopRecording()
            mIsInVoiceInputStatus = false
            mIsChangeTextByVoice = false
            mVoiceInputStartPosition = -1
            mVoiceInputEndPosition = -1
            onVoiceInputListener?.onVoiceInputStatusChanged(false)
        } else {
            surgeon!!.`surgeon$dispatch`("6", arrayOf<Any?>(this))
            return
        }
    }

    fun isInVoiceInputStatus() : Boolean {
        var surgeon = `$surgeonFlag`
        if(!InstrumentAPI.support(surgeon, "7")) {
            return mIsInVoiceInputStatus
        } else {
            return surgeon!!.`surgeon$dispatch`("7", arrayOf<Any?>(this)) as Boolean
        }
    }

    /**
     * Runs after the base class and also fires for the setSelection calls that voice updates make.
     */
    public override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        var surgeon = `$surgeonFlag`
        if(!InstrumentAPI.support(surgeon, "3")) {
            super.onSelectionChanged(selStart, selEnd)
            onCursorChangedListener?.onCursorChanged(selStart, selEnd)
        } else {
            surgeon!!.`surgeon$dispatch`("3", arrayOf<Any?>(this, selStart, selEnd))
            return
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        var surgeon = `$surgeonFlag`
        if(!InstrumentAPI.support(surgeon, "2")) {
            // A touch-down during voice input ends it; the event still reaches the base class, so
            // the cursor moves as usual.
            if (mIsInVoiceInputStatus && event?.getAction() == MotionEvent.ACTION_DOWN) {
                deActiveVoiceInput()
            }
            return super.onTouchEvent(event)
        } else {
            return surgeon!!.`surgeon$dispatch`("2", arrayOf<Any?>(this, event)) as Boolean
        }
    }

    /**
     * 设置光标位置改变监听
     * @param listener
     */
    public fun setOnCursorChangedListener(listener: OnCursorChangedListener) {
        var surgeon = `$surgeonFlag`
        if(!InstrumentAPI.support(surgeon, "9")) {
            onCursorChangedListener = listener
        } else {
            surgeon!!.`surgeon$dispatch`("9", arrayOf<Any?>(this, listener))
            return
        }
    }

    /**
     * 设置语音输入状态监听
     * @param listener
     */
    public fun setOnVoiceInputListener(listener: OnVoiceInputListener) {
        var surgeon = `$surgeonFlag`
        if(!InstrumentAPI.support(surgeon, "8")) {
            onVoiceInputListener = listener
        } else {
            surgeon!!.`surgeon$dispatch`("8", arrayOf<Any?>(this, listener))
            return
        }
    }

    interface OnCursorChangedListener {
        public fun onCursorChanged(oldPos: Int, newPos: Int)
    }

    interface OnVoiceInputListener {
        public fun onVoiceInputStatusChanged(isActive: Boolean)
    }

}
