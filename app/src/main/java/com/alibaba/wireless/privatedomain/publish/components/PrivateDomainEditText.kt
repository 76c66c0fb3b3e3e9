/*
 * Builds a compound form view that inflates one layout holding a title field and a content field.
 * Each field shows a remaining-character counter and has a watcher that trims its text back to its
 * limit from Config. Tapping the title container or the content hot area focuses the matching
 * field, and the content hot area also opens the soft keyboard. Touches on the content field stop
 * the parent from intercepting, so the field can scroll inside a scrolling parent. check requires
 * a non-empty title and then non-empty content, and shows a toast for the first one that fails.
 */
package com.alibaba.wireless.privatedomain.publish.components

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.wireless.R
import com.alibaba.wireless.privatedomain.publish.utils.Config
import com.alibaba.wireless.util.ToastUtils

class PrivateDomainEditText : LinearLayout, CheckRulesInterface {
    /**
     * All lookups go through this inflated layout. Each constructor must assign it before
     * initEditText runs, because the property is lateinit.
     */
    private lateinit var root: View

    constructor(context: Context) : super(context) {
        // The layout is inflated with no parent and then added as a child. Because of this, the
        // layout_ attributes on the layout's root element are not applied.
        root = LayoutInflater.from(context).inflate(R.layout.private_domain_edittext, null)
        addView(root)
        initEditText()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        root = LayoutInflater.from(context).inflate(R.layout.private_domain_edittext, null)
        addView(root)
        initEditText()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        root = LayoutInflater.from(context).inflate(R.layout.private_domain_edittext, null)
        addView(root)
        initEditText()
    }



    private fun initContentEdit() {
        val contentEditText = root.findViewById(R.id.content_edit) as EditText
        val contentEdittextObserver = object : TextWatcher {
            // Holds the latest text seen by onTextChanged, so that afterTextChanged can compare
            // its length against the limit.
            private var temp: CharSequence? = null

            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                temp = charSequence
                // Despite its name, remain is the current length. The counter shows the limit
                // minus this length; for example, with a limit of 100 and 30 characters typed it
                // shows 70. Empty text shows a blank counter.
                val remain = charSequence.toString().length
                val remainWordTV = root.findViewById(R.id.content_remain_sum) as TextView
                if (remain == 0) {
                    remainWordTV.text = ""
                } else {
                    remainWordTV.text = Config.CONTENT_MAX_LENGTH.minus(remain).toString()
                }
            }

            override fun afterTextChanged(editable: Editable?) {
                val editStart = contentEditText.selectionStart
                val editEnd = contentEditText.selectionEnd

                if (temp != null) {
                    // Above the limit, the excess characters before the cursor through the
                    // selection end are removed, or the tail past the limit if the cursor is too
                    // near the start.
                    if (temp!!.length > Config.CONTENT_MAX_LENGTH) {
                        // Example with a limit of 10: the text has 13 characters and the cursor is
                        // at 8. deleteStart is 8 − 3 = 5, and deleting [5, 8) leaves 10
                        // characters. If the cursor were at 2, deleteStart would be −1 and the
                        // tail from 10 onward would be cut instead.
                        val deleteStart = editStart - (temp!!.length - Config.CONTENT_MAX_LENGTH)
                        if (deleteStart >= 0) editable!!.delete(deleteStart, editEnd)
                        else editable!!.delete(Config.CONTENT_MAX_LENGTH, editable.length)
                        // setText fires this watcher again. The text is now within the limit, so
                        // nothing more is trimmed, and the cursor is then moved to the end.
                        contentEditText.setText(editable)
                        contentEditText.setSelection(editable.length)
                    }
                }
            }
        }

        contentEditText.addTextChangedListener(contentEdittextObserver)
        val contentEditHotArea = root.findViewById<View>(R.id.content_edit_hot_area)
        contentEditHotArea.setOnClickListener {
            onContentHotAreaClick(contentEditText, this, it)
        }

        // The handler returns false, so the EditText still receives and handles the touch itself.
        contentEditText.setOnTouchListener { view, motionEvent ->
            onContentEditTouch(motionEvent, view)
        }

    }

    private fun initEditText() {
        initTitleEdit()
        initContentEdit()
    }

    private fun initTitleEdit() {
        val titleEdittext = root.findViewById(R.id.title_edit) as EditText
        val titleEdittextObserver = object : TextWatcher {
            private var temp: CharSequence? = null

            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                temp = charSequence
                val remain = charSequence.toString().length
                val remainWordTV = root.findViewById(R.id.title_remain_sum) as TextView
                if (remain == 0) {
                    remainWordTV.text = ""
                } else {
                    remainWordTV.text = Config.TITLE_MAX_LENGTH.minus(remain).toString()
                }
            }

            override fun afterTextChanged(editable: Editable?) {
                val editStart = titleEdittext.selectionStart
                val editEnd = titleEdittext.selectionEnd

                if (temp != null) {
                    if (temp!!.length > Config.TITLE_MAX_LENGTH) {
                        // This uses the same trimming as the content field, with the title limit
                        // in place of the content limit.
                        val deleteStart = editStart - (temp!!.length - Config.TITLE_MAX_LENGTH)
                        if (deleteStart >= 0) editable!!.delete(deleteStart, editEnd)
                        else editable!!.delete(Config.TITLE_MAX_LENGTH, editable.length)
                        titleEdittext.setText(editable)
                        titleEdittext.setSelection(editable.length)
                    }
                }
            }
        }
        // 绑定监听器
        titleEdittext.addTextChangedListener(titleEdittextObserver)

        // The container is found through this view rather than through root. The lookup still
        // succeeds because root is a child of this view.
        val container = findViewById<View>(R.id.title_container)
        container.setOnClickListener {
            onTitleContainerClick(titleEdittext, it)
        }
    }

    /**
     * 获取文本控件内的文本内容
     */
    fun getContentText() : String {
        // The field is looked up again on every call. The text is returned as a fresh String, so
        // an empty field gives "".
        val contentEditText = root.findViewById(R.id.content_edit) as EditText
        return contentEditText.text.toString()
    }

    fun getTitleText() : String {
        val titleEdittext = root.findViewById(R.id.title_edit) as EditText
        return titleEdittext.text.toString()
    }


    /**
     * DOWN and MOVE ask the parent not to intercept the gesture, and UP lets it intercept again.
     */
    private fun onContentEditTouch(motionEvent: MotionEvent, view: View): Boolean {
        if (motionEvent.action == MotionEvent.ACTION_DOWN) {
            view.parent.requestDisallowInterceptTouchEvent(true)
        }

        if (motionEvent.action == MotionEvent.ACTION_MOVE) {
            view.parent.requestDisallowInterceptTouchEvent(true)
        }

        if (motionEvent.action == MotionEvent.ACTION_UP) {
            view.parent.requestDisallowInterceptTouchEvent(false)
        }
        return false
    }

    /**
     * privateDomainEditText is the outer view, passed as this from the click lambda. Its context
     * is used to get the input method service.
     */
    private fun onContentHotAreaClick(contentEditText: EditText, privateDomainEditText: PrivateDomainEditText, view: View?) {
        contentEditText.isFocusable = true
        contentEditText.isFocusableInTouchMode = true
        contentEditText.requestFocus()
        // 软键盘可见
        val inputMethodManager = privateDomainEditText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Flag 0 asks for the keyboard with no extra flags. This is called right after
        // requestFocus so that the focused field receives the input.
        inputMethodManager.showSoftInput(contentEditText, 0)
    }

    /**
     * Unlike the content hot area, this only focuses the title field and does not request the soft
     * keyboard.
     */
    private fun onTitleContainerClick(currentBindItem: EditText, view: View?) {
        currentBindItem.isFocusable = true
        currentBindItem.isFocusableInTouchMode = true
        currentBindItem.requestFocus()
    }

    /**
     * When both fields are empty, only the title toast is shown, because the method returns on the
     * first failing field.
     */
    override fun check(): Boolean {
        // 首先检测标题是否为空
        if (TextUtils.isEmpty(getTitleText())) {
            ToastUtils.showToast(0, "请填写标题", false)
            return false
        }
        // 再检测内容是否为空
        if (TextUtils.isEmpty(getContentText())) {
            ToastUtils.showToast(0, "请填写内容", false)
            return false
        }
        return true
    }
}
