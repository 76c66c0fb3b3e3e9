/*
 * Creates the bottom drawer, adds it under the tag "camBottom" to the host's sheet container, and
 * routes album selections back through a forwarder wrapping imageSelectCallback.
 * changeViewCallback is told false before the attempt and true if any step throws, after the
 * error's message and class name are logged.
 */
package com.alibaba.wireless.scan.album

import android.annotation.SuppressLint
import android.content.Intent

import androidx.fragment.app.FragmentManager

import com.alibaba.wireless.R
import com.alibaba.wireless.scan.common.CameraCaptureLogger

object CameraCaptureBottomManager {

    // 初始化底部抽屉Fragment
    @SuppressLint("CommitTransaction")
    public  fun  initCamBottomFragment(
        supportFragmentManager: FragmentManager,
        changeViewCallback: (statue: Boolean) -> Unit,
        imageSelectCallback: (ref: Intent?) -> Unit
    ): CameraCaptureBottomFragment? {
        // let only scopes the block here, and its last expression becomes the result.
        val instanceFragment: CameraCaptureBottomFragment? = let {
            changeViewCallback(false)
            var cameraCaptureBottomFragment: CameraCaptureBottomFragment? = null
            try {
                cameraCaptureBottomFragment = CameraCaptureBottomFragment()
                val transaction = supportFragmentManager.beginTransaction()
                // commit only schedules the add, so the media callback registered next is stored
                // on the drawer before any of its views run.
                transaction.add(R.id.bottom_sheet_container, cameraCaptureBottomFragment, "camBottom")
                    .commit()
                cameraCaptureBottomFragment.registerMediaCallBack(
                    AlbumResultForwarder(
                        imageSelectCallback
                    )
                )
            } catch (e: Exception) {
                CameraCaptureLogger.logAlbumMediaBrowserInitException {
                    this.putParam(e.message ?: "Unknown error", "error")
                    this.putParam(e.javaClass.simpleName, "exception")
                }
                changeViewCallback(true)
            }
            // After a failure this is null if construction threw, or otherwise the created
            // fragment even though the add or the registration failed.
            cameraCaptureBottomFragment

        }
        return instanceFragment

    }
}
