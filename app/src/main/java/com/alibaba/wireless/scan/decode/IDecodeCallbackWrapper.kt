/*
 * Events a decode task reports: completion with an optional result, or a timeout.
 */
package com.alibaba.wireless.scan.decode

import com.alibaba.wireless.scan.model.ScanResultWrapper

interface IDecodeCallbackWrapper {

    fun onDecodeFinished(task: DecoderTask, decodedCode: ScanResultWrapper?)
    fun onDecodeTimeout(task: DecoderTask)
}
