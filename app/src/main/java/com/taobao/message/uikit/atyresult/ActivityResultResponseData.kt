/*
 * Holds one activity result: the request code, the result code and the returned Intent, which may
 * be null.
 */
package com.taobao.message.uikit.atyresult

import android.content.Intent

import androidx.annotation.Keep

@Keep
data class ActivityResultResponseData(
    val requestCode: Int,
    val resultCode: Int,
    val data: Intent?
)
