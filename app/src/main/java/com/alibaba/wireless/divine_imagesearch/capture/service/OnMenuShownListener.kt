/*
 * Callback pair for a menu appearing and disappearing.
 */
package com.alibaba.wireless.divine_imagesearch.capture.service

interface OnMenuShownListener {
    fun onMenuShown()
    fun onMenuHidden()
}
