/*
 * Read-only checks, each reporting one stage of on-device feature setup as a DetectState.
 */
package com.alibaba.wireless.rehoboam.observability.ability

interface BUFSInstrumentInterface {

    fun detectConfigDeliverState(): DetectState

    fun detectConfigRegisterState(): DetectState

    fun detectDBTableCreateState(): DetectState

    fun detectMNNBaseLibIntegrity(): DetectState

    fun detectComputeScriptState(): DetectState

    fun detectValidDataWrite(): DetectState
}
