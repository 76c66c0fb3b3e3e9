/*
 * Hosts the template detail screen: it builds its presenter from the serialized template passed in
 * the launching intent and, after a handled permission result, asks the presenter to reapply its
 * button state.
 */
package com.alibaba.wireless.video.tool.practice.business.templatedetail

import com.alibaba.wireless.video.tool.practice.base.BasePresenterActivity
import com.alibaba.wireless.video.tool.practice.business.albumcollect.AlbumCollectBean
import com.taobao.taopai.business.util.PermissionUtil

class TemplateDetailActivity : BasePresenterActivity<TemplateDetailPresenter>(){

    override fun createPresenter(): TemplateDetailPresenter {
        // A missing extra or one of another type makes this cast throw.
        val collectBean = intent.getSerializableExtra("template_data") as AlbumCollectBean
        return TemplateDetailPresenter(this, collectBean)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (PermissionUtil.onRequestPermissionsResult(this, requestCode, permissions, grantResults)) {
            mPresenter.updateDetailStatus()
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
