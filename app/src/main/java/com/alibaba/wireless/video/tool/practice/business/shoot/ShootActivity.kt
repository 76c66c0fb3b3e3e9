/*
 * Hosts the shooting screen and builds its ShootPresenter with an optional preview material taken
 * from the launching intent. Permission results go to PermissionHelper. When it reports success,
 * the presenter is told which permission is ready. When it reports failure, the user sees a long
 * toast and the activity closes.
 */
package com.alibaba.wireless.video.tool.practice.business.shoot

import com.alibaba.wireless.video.tool.practice.base.BasePresenterActivity
import com.alibaba.wireless.video.tool.practice.common.utils.PermissionHelper
import com.taobao.taopai.business.util.ToastUtil
import com.taobao.taopai.material.bean.MaterialDetail

class ShootActivity : BasePresenterActivity<ShootPresenter>() {

    override fun createPresenter(): ShootPresenter {
        return ShootPresenter(this, getPreviewMaterial())
    }

    private fun getPreviewMaterial(): MaterialDetail? {
        // Returns null when the extra is absent; a non-null value of another type makes the cast
        // below throw ClassCastException.
        val serializableExtra = intent.getSerializableExtra("preview_material") ?: return null
        return serializableExtra as MaterialDetail
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (PermissionHelper.onRequestPermissionsResult(requestCode, grantResults)) {
            // 101: record-audio permission request
            if (requestCode == 101) {
                mPresenter.onRecordAudioPermissionReady()
            } else {
                mPresenter.onCameraPermissionReady()
            }
        } else {
            // The toast asks the user to grant the permission and try again.
            ToastUtil.toastLongShow(this, "权限不足，请授予权限后重试")
            finish()
        }
    }

}
