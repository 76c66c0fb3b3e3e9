/*
 * Receives the end of a DecoderTask: a possibly null result, or the exception that stopped it.
 */
package com.alibaba.wireless.scan.decode

import com.alibaba.wireless.scan.model.ScanResultWrapper

interface IDecodeCallback {

    fun onDecodeFinished(task: DecoderTask, decodedCode: ScanResultWrapper?)
    fun onDecodeFailed(task: DecoderTask, exception: Exception)
}
