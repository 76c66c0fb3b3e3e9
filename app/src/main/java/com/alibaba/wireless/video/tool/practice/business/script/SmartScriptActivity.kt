/*
 * Activity that hosts the smart script screen and builds its presenter from the launching Intent.
 */
package com.alibaba.wireless.video.tool.practice.business.script

import android.os.Bundle
import com.alibaba.wireless.video.tool.practice.base.BasePresenterActivity
import com.alibaba.wireless.video.tool.practice.business.albumcollect.AlbumCollectBean

class SmartScriptActivity :BasePresenterActivity<SmartScriptPresenter>(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun createPresenter(): SmartScriptPresenter {
        // Both extras must be present. A missing or non-AlbumCollectBean "template_data" fails the
        // cast, and a missing "material_path" throws at the !! check.
        return SmartScriptPresenter(this,
                intent.getSerializableExtra("template_data") as AlbumCollectBean,
                intent.getStringExtra("material_path")!!
        )
    }

}
