/*
 * Extends the Roc UI component so that, when its built view is a ZTabLayout, that layout gets the
 * component's spmc value and id.
 */
package com.alibaba.wireless.uikit.dpl.tab

import android.content.Context
import android.view.View
import com.alibaba.wireless.roc.component.RocUIComponent
import com.alibaba.wireless.roc.data.ComponentData

open class ZTabComponent<T:ComponentData>(context: Context):RocUIComponent<T>(context) {
    override fun getView(): View {
        val view = super.getView()
        // Pass tracking info on to the tab layout
        if (view is ZTabLayout){
            view.spm = mRocComponent.spmc
            view.componentId = compoentId
        }
        // Views of any other type come back unchanged.
        return view
    }
}
