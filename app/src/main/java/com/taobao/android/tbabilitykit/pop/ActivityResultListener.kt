/*
 * Callback that receives an activity's request code, result code and optional result intent.
 */
package com.taobao.android.tbabilitykit.pop

import android.content.Intent

interface ActivityResultListener {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
