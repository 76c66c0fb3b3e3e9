/*
 * Two photo hooks with empty default bodies, so implementers override only what they need.
 */
package com.alibaba.wireless.anchor.createlive.support

interface PicEventListener {
    fun onPhoto() {}
    fun onTakePhoto() {}
}
