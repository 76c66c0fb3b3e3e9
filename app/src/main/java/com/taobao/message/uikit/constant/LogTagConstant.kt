/*
 * Keeps the log tag strings for audio and image sending in one place.
 */
package com.taobao.message.uikit.constant

/**
 * 日志打印的Tag
 */
object LogTagConstant {
    const val AUDIO_SEND = "audioSend"
    const val IMG_SEND = "imgSend"
}
