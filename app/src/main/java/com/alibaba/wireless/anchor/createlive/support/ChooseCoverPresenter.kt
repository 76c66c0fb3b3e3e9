/*
 * Presenter for the cover-choosing screen. It gates the album and camera actions behind a CAMERA
 * permission request and loads the create-live base info through AnchorBusiness. After the
 * permission is granted, the id of the tapped view decides which PicEventListener callback runs.
 */
package com.alibaba.wireless.anchor.createlive.support

import android.Manifest
import android.app.Activity
import android.content.Context

import androidx.annotation.IdRes

import com.alibaba.wireless.R
import com.alibaba.wireless.anchor.base.mvp.BasePresenter
import com.alibaba.wireless.anchor.createlive.support.history.IChooseCoverContract
import com.alibaba.wireless.anchor.mtop.AnchorBusiness
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.permission.PermissionHelper
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.util.Handler_
import com.alibaba.wireless.util.ToastUtil

class ChooseCoverPresenter : BasePresenter<IChooseCoverContract.IChooseCoverView>(),
    IChooseCoverContract.IChooseTitlePresenter {

    override fun checkCameraPermission(
        context: Context,
        @IdRes id: Int,
        eventListener: PicEventListener
    ) {
        // The request is built on the application context. The passed context is still cast to
        // Activity in the denial branch, so callers must pass an Activity.
        PermissionHelper.buildPermissionTask(
            AppUtil.getApplication(),
            arrayOf(Manifest.permission.CAMERA)
        )
            .setDescStr(context.getString(R.string.request_storage_for_camera))
            .setCancellable(true)
            .setTaskOnPermissionGranted(Runnable {
                // An id that matches neither album_choose nor take_photo does nothing after the
                // permission is granted.
                if (id == R.id.album_choose) {
                    eventListener.onPhoto()
                } else if (id == R.id.take_photo) {
                    eventListener.onTakePhoto()
                }
            })
            .setTaskOnPermissionDenied(Runnable {
                // If a rationale can still be shown, the user only gets a toast posted to the main
                // handler. Otherwise the user is sent to the settings screen to grant the
                // permission.
                if (PermissionHelper.shouldShowRequestPermissionRationale(
                        context as Activity,
                        arrayOf(Manifest.permission.CAMERA)
                    )
                ) {
                    Handler_.getInstance().post {
                        ToastUtil.showToast(context.getString(R.string.lack_permission))
                    }
                } else {
                    PermissionHelper.requestPermissionViaSettingScreen(
                        context as Activity?,
                        context.getString(R.string.please_open_storage_permission),
                        true
                    )
                }
            }).execute()
    }

    override fun getBaseInfo(listener: NetDataListener?) {
        AnchorBusiness.getCreateLiveInfo(listener)
    }
}
