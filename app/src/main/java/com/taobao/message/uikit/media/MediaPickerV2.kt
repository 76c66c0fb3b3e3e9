package com.taobao.message.uikit.media

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.taobao.message.uikit.atyresult.ActivityResultResponseData
import com.taobao.message.uikit.callback.DataCallback

/**
 * 使用FragmentAty 作为参数来替代Activity。
 */
interface MediaPickerV2 : MediaPicker {

    /**
     * 启动媒体选择器
     */
    fun startMediaPickActivityV2(
        activity: FragmentActivity,
        requestCode: Int,
        intent: Intent,
        callback: DataCallback<ActivityResultResponseData>
    )
}
