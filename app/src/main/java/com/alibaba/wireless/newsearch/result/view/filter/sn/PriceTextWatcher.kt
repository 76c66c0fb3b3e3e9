/*
 * Copies each edit of one price EditText, trimmed, into the matching field of its PriceDoubleInput
 * and then calls that view's listener. The key passed by PriceDoubleInput.addTextWatcher picks the
 * field: MIN_PRICE writes minPriceTitle, and any other key writes maxPriceTitle.
 */
package com.alibaba.wireless.newsearch.result.view.filter.sn

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class PriceTextWatcher(val text_:EditText,val pdi_:PriceDoubleInput,val key_:String):TextWatcher{
    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(editable: Editable) {
        val string = text_.text.toString()

        // trim leading and trailing whitespace and control characters
        val len = string.length
        var st = 0
        var en = len - 1
        var found = false

        // First advances st past characters at or below ' ', then moves en back. "  12 " gives
        // st=2 and en=3, so res is "12". An all-blank string ends with st past en, so res is
        // empty.
        while (st <= en) {

            val check = if (!found) string[st] else string[en]
            val match = check <= ' '

            if (!found) {
                if (!match) {
                    found = true
                    continue
                }
                st++
            } else {
                if (!match) {
                    break
                }
                en--
            }
        }

        val res = string.subSequence(st, en + 1).toString()
        if (pdi_.MIN_PRICE == key_) {
            pdi_.minPriceTitle = res
        } else {
            pdi_.maxPriceTitle = res
        }

        if (pdi_.onPriceStateListener != null) {
            pdi_.onPriceStateListener!!.inputChange()
        }
    }
}
