/*
 * Copies each edit of one price field into the owning ImagePriceDoubleInput and then calls its
 * listener. The key chooses whether the minimum or the maximum title is updated, and the text is
 * first trimmed of leading and trailing characters whose code is 32 or below.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.sn

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class PriceTextWatcher(private val text: EditText, private val input:ImagePriceDoubleInput, private val key: String): TextWatcher {
    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(editable: Editable) {
        val message = text.text.toString()
        var newMessage = ""

        var startIndex = 0
        var endIndex: Int = message.length - 1
        var isStart = false
        // The loop first moves startIndex past leading blanks, then sets isStart and moves
        // endIndex back over trailing ones. For example, " 12 " ends with startIndex 1 and
        // endIndex 2, giving "12". For all-blank text, startIndex passes endIndex and the result
        // is empty.
        while (startIndex <= endIndex) {
            val start = message[if (!isStart) startIndex else endIndex]
            val end: Boolean = start.code <= 32
            if (!isStart) {
                if (!end) {
                    isStart = true
                    continue
                } else {
                    startIndex++
                    continue
                }
            }
            if (!end) {
                break
            }

            endIndex--
        }
        newMessage = message.subSequence(startIndex, endIndex + 1).toString()

        // Any key other than MIN_PRICE updates the maximum title.
        if (input.MIN_PRICE == key) {
            input.minPriceTitle = newMessage
        } else {
            input.maxPriceTitle = newMessage
        }
        input.onPriceStateListener?.inputChange()
    }
}
