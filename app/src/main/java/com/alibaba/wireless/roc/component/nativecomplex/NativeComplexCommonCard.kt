/*
 * Base Android card view that inflates a subclass-supplied layout into itself at construction.
 * Subclasses find their views in initView() and redraw from JSON in renderWithData(), which runs
 * each time setData() is called.
 */
package com.alibaba.wireless.roc.component.nativecomplex

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.alibaba.fastjson.JSONObject

open class NativeComplexCommonCard<T : NativeComplexCommonCard.CommonCardData>(mContext: Context) : FrameLayout(mContext) {

    init {
        // Runs during construction, so subclass overrides of getLayoutId() and initView() execute
        // before the subclass's own property initializers.
        initLayout()
    }

    // Assigned after the layout is inflated, so initView() still sees it as null
    open var mBindData: JSONObject? = JSONObject()

    private fun initLayout() {
        getLayoutId()
        // Inflates into this card as the root, attaching the layout as its child; subclasses must
        // return a real layout id, since -1 names no resource.
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this)
        initView()
    }

    fun setData(data: JSONObject) {
        // Stored before rendering so renderWithData() reads the new data.
        this.mBindData = data
        renderWithData()
    }

    open fun getLayoutId(): Int {
        return -1
    }

    open fun initView() {
    }

    open fun renderWithData() {
    }

    open class CommonCardData : JSONObject() {
        override val entries: MutableSet<MutableMap.MutableEntry<String, Any?>>
            get() = super.entries

        override val keys: MutableSet<String>
            get() = super.keys

        override val size: Int
            get() = super.size

        override val values: MutableCollection<Any?>
            get() = super.values

        override fun containsKey(key: String): Boolean {
            return super.containsKey(key)
        }

        override fun get(key: String): Any? {
            return super.get(key)
        }

        override fun remove(key: String): Any? {
            return super.remove(key)
        }
    }
}
