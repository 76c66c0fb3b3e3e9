/*
 * Receives the outcome of an upload: failed, canceled or succeeded, each with an optional message.
 */
package com.alibaba.wireless.twist.core

interface UploadListener {
    fun onFailed( message:String?)

    fun onCanceled( message:String?)

    fun onSucceed( message:String?)
}
