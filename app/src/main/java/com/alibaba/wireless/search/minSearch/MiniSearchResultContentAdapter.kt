package com.alibaba.wireless.search.minSearch

import android.app.Activity
import android.os.Handler

import com.alibaba.wireless.bottomsheet.adapter.DefaultSheetContentAdapter
import com.alibaba.wireless.bottomsheet.container.ISheetContent
import com.alibaba.wireless.bottomsheet.core.SheetConfig

class MiniSearchResultContentAdapter : DefaultSheetContentAdapter() {
    override fun onCreate(activity: Activity, config: SheetConfig, handler: Handler): ISheetContent? {
        // 如果想在容器创建前判断一些逻辑，可重写此方法。
        return super.onCreate(activity, config, handler)
    }

    /**
     * Supplies MiniSearchSheet as the sheet container, built from the given handler and
     * config only; the activity is not used.
     */
    override fun onCreateCustomContainer(activity: Activity, config: SheetConfig, handler: Handler): ISheetContent {
        // 如果想使用自定义容器则，重写此方法并返回自定义的容器。
        return MiniSearchSheet(handler, config)
    }

}
