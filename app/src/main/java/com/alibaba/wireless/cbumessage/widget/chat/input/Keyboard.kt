package com.alibaba.wireless.cbumessage.widget.chat.input

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/** Hides the soft keyboard of the window that the view is attached to. */
fun hideKeyboard(view: View) {
    val inputManager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    inputManager?.hideSoftInputFromWindow(view.windowToken, 0)
}

@JvmName("hideKeyboardOfView")
fun View.hideKeyboard() {
    hideKeyboard(this)
}
