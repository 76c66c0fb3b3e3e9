/*
 * Makes each marquee row use RowViewHolder2C, both when a new row holder is created and when the
 * holder for an existing child view is looked up through getTagObj.
 */
package com.alibaba.wireless.home.v10.shadingwords

import android.view.View

class HomeShadingWordsMarqueeAdapter2C: HomeShadingWordsMarqueeAdapter() {

    override fun getRowViewHolder(): BaseRowViewHolder {
        return RowViewHolder2C()
    }

    override fun getTagObjHolder(child: View?): BaseRowViewHolder {
        return getTagObj<RowViewHolder2C>(child, RowViewHolder2C::class.java)
    }

}
