/*
 * Parameterless callback that LiveProcessAB calls once its process type lookup ends.
 */
package com.alibaba.wireless.anchor.createlive.support.utils

interface ILiveProcessCallback {
    fun onResult()
}
