/*
 * Shows a search input as an overlay sitting just above the soft keyboard, and hides it again when
 * the keyboard closes. show() waits until the fragment is resumed, then adds a global-layout
 * listener and asks for focus and the keyboard. The listener compares the bottom of the window's
 * visible frame with the bottom recorded in onCreateView to detect keyboard changes. When the
 * keyboard appears, the container is sized to the keyboard height plus 48dp and the root is made
 * visible. When it closes, the root becomes invisible and the listener is removed, so each show()
 * must register it again.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.region

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.keyboard.KeyboardUtil2
import com.alibaba.wireless.R
import com.alibaba.wireless.util.DensityUtil2

class PopupSearchInputFragment : Fragment() {

    private var root: View? = null
    private var searchContainer: View? = null
    private var iconSearch: View? = null
    private var editTextSearch: EditText? = null

    private var isSMEVisible = false
    private var imeHeight = 0
    private var screenBottom = 0

    /**
     * Extra height above the keyboard for the bar: 48dp, converted to pixels once when the
     * fragment is constructed.
     */
    private val searchBarExtraHeight = DensityUtil2.dp2px(48f)
    private val searchBarHeight: Int
        get()
        {
            // Recomputed on every read, so it follows the last measured imeHeight; for example, an
            // 800px keyboard with 144px extra gives 944.
            return imeHeight + searchBarExtraHeight
        }


    /**
     * A single instance is kept so the same object can be both added to and removed from the view
     * tree observer.
     */
    private val windowSizeChangeListener = KeyboardVisibilityListener()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        root =
            inflater.inflate(R.layout.region_bar_search_input_layout, container, false)
        searchContainer = root!!.findViewById(R.id.search_text_container)

        iconSearch = root!!.findViewById(R.id.search_btn)
        editTextSearch = root!!.findViewById<View>(R.id.search_edit_text) as EditText
        iconSearch?.setOnClickListener { onInputFinish() }

        editTextSearch?.addTextChangedListener(SearchTextWatcher())
        editTextSearch?.setOnEditorActionListener(TextView.OnEditorActionListener { _, actionId, _ ->
            if (actionId  == EditorInfo.IME_ACTION_SEARCH) {
                onInputFinish()
                return@OnEditorActionListener true
            }
            return@OnEditorActionListener false
        })

        // A tap on the root area only hides the keyboard; the overlay itself is hidden later, when
        // the layout listener sees the keyboard close.
        root?.setOnClickListener { dismiss() }

        val context = activity
        val rect = Rect()
        context?.window?.decorView?.getWindowVisibleDisplayFrame(rect)
        // Baseline bottom of the visible frame. Later layouts with a smaller bottom are treated as
        // the keyboard being open, so this must be recorded before the keyboard appears.
        screenBottom = rect.bottom
        return root
    }

    /**
     * Set when show() is called before the fragment is resumed; onResume then replays show() once
     * and clears the flag.
     */
    private var delayShowTag = false

    override fun onResume() {
        super.onResume()
        if (delayShowTag) {
            show()
            delayShowTag = false
        }
    }

    fun show() {
        if (!isResumed) {
            delayShowTag = true
        } else {
            registerObserver()
            KeyboardUtil2.requestFocusAndShowKeyboard(context, editTextSearch)
        }
    }

    fun dismiss() {
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(editTextSearch?.windowToken, 0)
    }

    private fun onIMEShow() {
        root?.visibility = View.VISIBLE
        // 根据键盘弹出背景高度，设置搜索输入框高度
        var lp = searchContainer?.getLayoutParams()
        // If the container has no layout params yet, full-width FrameLayout params are created,
        // and the height is set below.
        if (null == lp) {
            lp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, searchBarHeight)
        }
        lp.height = searchBarHeight
        searchContainer?.setLayoutParams(lp)
    }

    private fun onIMEHide() {
        root?.visibility = View.INVISIBLE
        // Removing the listener on hide means the next show() can register it without adding it
        // twice.
        root?.getViewTreeObserver()?.removeOnGlobalLayoutListener(windowSizeChangeListener)
    }

    private fun registerObserver() {
        root?.getViewTreeObserver()?.addOnGlobalLayoutListener(windowSizeChangeListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        root?.getViewTreeObserver()?.removeOnGlobalLayoutListener(windowSizeChangeListener)
    }

    private fun onInputFinish() {
        val listener = inputFinishCallback
        // The callback is notified before the keyboard is hidden, and it is skipped if no callback
        // is set.
        listener?.onInputFinish(editTextSearch?.text?.toString())
        dismiss()
    }


    var inputFinishCallback: InputFinishCallback? = null

    companion object {
        private const val TAG = "PopupSearchInput"
    }

    inner class SearchTextWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable?) {
            // The icon shows only while there is text. The IME search action still submits, even
            // when the text is empty.
            iconSearch?.visibility = if (TextUtils.isEmpty(s.toString())) View.GONE else View.VISIBLE
        }
    }

    inner class KeyboardVisibilityListener : ViewTreeObserver.OnGlobalLayoutListener {

        override fun onGlobalLayout() {
            val rect = Rect()
            val context = activity
            context?.window?.decorView?.getWindowVisibleDisplayFrame(rect)

            rect.toString()

            // For example, with a baseline of 2000 and a current bottom of 1200, the keyboard
            // counts as visible and imeHeight becomes 800.
            val newIsSMEVisible = rect.bottom < screenBottom
            // Only changes of state are acted on; repeated layouts in the same state return here.
            if (isSMEVisible == newIsSMEVisible) {
                return
            }

            if (newIsSMEVisible) {
                imeHeight = screenBottom - rect.bottom
                onIMEShow()
            } else {
                onIMEHide()
            }

            isSMEVisible = newIsSMEVisible
        }
    }

    interface InputFinishCallback {
        fun onInputFinish(keyword: String?)
    }

}
