/*
 * This DinamicX user context carries one item model and a weakly held Android context, so the
 * context getter returns null once that Context is collected.
 */
package com.alibaba.wireless.cyber.renderer

import android.content.Context
import com.alibaba.wireless.cyber.model.ItemModel
import com.taobao.android.dinamicx.DXUserContext
import java.lang.ref.WeakReference

class CyberDinamicV3UserContext(private val ctx: WeakReference<Context>, private val item: ItemModel) : DXUserContext() {

    val itemModel: ItemModel
        get() = item

    val context: Context?
        get() = ctx.get()
}
