/*
 * Asks for screen-capture permission through a fragment added to the caller's activity, so the
 * result comes back in the fragment's onActivityResult. The fragment starts the request once
 * attached, waits 500 ms after the result, checks the grant, reports it and removes itself.
 */
package com.alibaba.wireless.divine_imagesearch.permission

import android.app.Activity
import android.app.Fragment
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import mi.ScreenCaptureSupport
import java.lang.ref.WeakReference

/**
 * 需要进行权限请求的 Fragment
 */
class PermissionFragment : Fragment() {

    companion object PermissionRequester {
        /**
         * Held weakly and shared by every request: a newer request replaces the older callback,
         * and a callback that nothing else keeps alive may be gone before the result arrives.
         */
        private var reference: WeakReference<OnPermissionResult>? = null

        /**
         * 请求开启屏幕录制权限
         *
         * @param activity 通过该 Activity 来 add PermissionFragment，保证权限请求结果的回调
         * @param onPermissionResult 权限结果的回调接口
         */
        fun requestPermission(
            activity: Activity,
            onPermissionResult: OnPermissionResult
        ) {
            reference = WeakReference(onPermissionResult)
            activity.fragmentManager.beginTransaction()
                .add(PermissionFragment(), activity.localClassName)
                .commitAllowingStateLoss()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Fragment 被 add 进页面后就开始请求权限
        ScreenCaptureSupport.instance.requestPermission(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results with any other request code are ignored, and the fragment stays added.
        if (requestCode == 199) {
            // 延迟 500ms 后判断授权是否成功
            Handler(Looper.getMainLooper()).postDelayed({
                // 处理结果
                val activity = this.activity ?: return@postDelayed
                val permissionGranted = ScreenCaptureSupport.isPermissionGranted(activity)
                // 回调结果
                reference?.get()?.permissionResult(permissionGranted)
                // 移除 Fragment
                fragmentManager.beginTransaction().remove(this)
                    .commitAllowingStateLoss()
            }, 500)
        }
    }

}
