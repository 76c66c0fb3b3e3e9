/*
 * Adapts a list of Component items to views for a QAdapter list. getItemViewType packs a
 * per-template version and the template hash into a view type, onCreateViewHolder renders the
 * template stored for that type through ComponentRenderer, and onBindViewHolder fills the view
 * with component data and reports exposure. updateData swaps the list and marks positions changed,
 * and onDownloadSucceed lowers a template's version so its items get a new view type and are
 * rebound. Each adapter method and the cyberContext getter first check InstrumentAPI.support with
 * surgeonFlag and a key, and when it is supported they forward the call to surgeon$dispatch
 * instead of running the body; ListUpdateDispatcher does the same with its own flag.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.adapter

import android.content.Context
import android.view.ViewGroup
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.cyber.log.CyberLog
import com.alibaba.wireless.cyber.v2.common.ViewResultState
import com.alibaba.wireless.cyber.v2.component.ComponentRenderer
import com.alibaba.wireless.cyber.v2.component.TemplateDownloadCallback
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.model.StyleBinding
import com.alibaba.wireless.cyber.v2.model.Template
import com.alibaba.wireless.cyber.v2.view.PlaceHolder
import kotlin.math.max

/**
 * Component适配器
 */
internal class QuickComponentAdapter(
    context: Context,
    cyberContext: CyberContext,
    items: List<Component>
) : QAdapter<HeaderItemViewHolder>(), TemplateDownloadCallback {

    private val context: Context = context
    private var items: List<Component> = items
    /**
     * Keyed by the low 23 bits of a template's hashCode. getItemViewType and onDownloadSucceed
     * write it and onCreateViewHolder reads it, so a type must have passed through getItemViewType
     * or a download before a holder is created for it, otherwise the template looked up is null.
     */
    private val viewTypeMap = hashMapOf<Int, ViewType>()
    private val listUpdateDispatcher = ListUpdateDispatcher()
    private val backingCyberContext = cyberContext

    /**
     * Only callers outside the class get the dispatched value; the adapter's own methods use
     * backingCyberContext directly.
     */
    val cyberContext: CyberContext
        get() {
            val sf = surgeonFlag
            return if (InstrumentAPI.support(sf, "1")) {
                sf!!.`surgeon$dispatch`("1", arrayOf(this)) as CyberContext
            } else {
                backingCyberContext
            }
        }

    override fun getItemCount(): Int {
        val sf = surgeonFlag
        return if (InstrumentAPI.support(sf, "2")) {
            sf!!.`surgeon$dispatch`("2", arrayOf(this)) as Int
        } else {
            items.size
        }
    }

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): HeaderItemViewHolder {
        val sf = surgeonFlag
        return if (InstrumentAPI.support(sf, "3")) {
            sf!!.`surgeon$dispatch`("3", arrayOf(this, group, viewType)) as HeaderItemViewHolder
        } else {
            // Masking strips the version bits added in getItemViewType, e.g. view type 0x7e345678
            // becomes map key 0x345678.
            val type = viewTypeMap[viewType.and(0x7fffff)]
            val template = type?.template
            val result = ComponentRenderer.renderTemplate(context, backingCyberContext, template)
            // A SUCCESS view is used as is, a SUCCESS_DOWNGRADE view is wrapped in a PlaceHolder,
            // and any other state or a null view gives an empty PlaceHolder, so a holder is
            // returned in every case.
            if (result.view != null) {
                if (result.state == ViewResultState.SUCCESS) {
                    val view = result.view!!
                    HeaderItemViewHolder(view)
                } else if (result.state == ViewResultState.SUCCESS_DOWNGRADE) {
                    val view = result.view!!
                    val placeHolder = PlaceHolder(context, null, view)
                    HeaderItemViewHolder(placeHolder)
                } else {
                    // 实在是有问题，就展示占位图
                    val placeHolder = PlaceHolder(context)
                    HeaderItemViewHolder(placeHolder)
                }
            } else {
                // 实在是有问题，就展示占位图
                val placeHolder = PlaceHolder(context)
                HeaderItemViewHolder(placeHolder)
            }
        }
    }

    override fun onBindViewHolder(holder: HeaderItemViewHolder, position: Int) {
        val sf = surgeonFlag
        if (InstrumentAPI.support(sf, "4")) {
            sf!!.`surgeon$dispatch`("4", arrayOf(this, holder, position))
        } else {
            CyberLog.d("onBindViewHolder:$position")
            // Throws IndexOutOfBoundsException when position is not below items.size.
            val component = items[position]
            holder.component = component
            val view = holder.itemView
            if (view != null) {
                ComponentRenderer.updateData(context, backingCyberContext, component, view)
                CyberLog.d("position $position bind, component $component")
                // Exposure is reported only for components with data, but updateData runs for
                // every bound view.
                if (component.hasData()) {
                    backingCyberContext.exposeHelper.exposeComponent(view, component, position)
                }
            }
            CyberLog.d("onBindViewHolder end $position view ${holder.itemView}")
        }
    }

    fun updateData(newItems: List<Component>?) {
        val sf = surgeonFlag
        if (InstrumentAPI.support(sf, "5")) {
            sf!!.`surgeon$dispatch`("5", arrayOf(this, newItems))
        } else {
            // A null list leaves items unchanged and sends no notification; otherwise the old list
            // is only used to size the notifications.
            newItems ?: return
            val oldList = items
            items = newItems
            listUpdateDispatcher.dispatchListUpdate(oldList, newItems)
        }
    }

    inner class ListUpdateDispatcher {
        fun dispatchListUpdate(oldList: List<Component>, newList: List<Component>) {
            run sf@{
                val sf = listUpdateDispatcherSurgeonFlag
                if (InstrumentAPI.support(sf, "1")) {
                    sf!!.`surgeon$dispatch`("1", arrayOf(this, oldList, newList))
                    return@sf
                } else {
                    // Every index below the larger size is notified one by one, e.g. an old size
                    // of 3 and a new size of 5 notify positions 0 to 4, and so does 5 to 3.
                    val max = max(oldList.size, newList.size)
                    for (i in 0 until max) {
                        notifyItemChanged(i)
                    }
                }
            }

        }

        /**
         * Returns true only when both data and template compare equal through the Any? overload.
         */
        fun areItemSame(oldItem: Component?, newItem: Component?): Boolean {
            val sf = listUpdateDispatcherSurgeonFlag
            return if (InstrumentAPI.support(sf, "2")) {
                sf!!.`surgeon$dispatch`("2", arrayOf(this, oldItem, newItem)) as Boolean
            } else {
                if (!areItemSame(oldItem?.data, newItem?.data)) {
                    return false
                }
                if (!areItemSame(oldItem?.template, newItem?.template)) {
                    return false
                }
                true
            }
        }

        fun areItemSame(oldItem: Any?, newItem: Any?): Boolean {
            val sf = listUpdateDispatcherSurgeonFlag
            return if (InstrumentAPI.support(sf, "3")) {
                sf!!.`surgeon$dispatch`("3", arrayOf(this, oldItem, newItem)) as Boolean
            } else {
                // False whenever oldItem is null, even when newItem is null too; otherwise
                // oldItem's equals decides.
                oldItem?.equals(newItem) ?: false
            }
        }

    }

    /**
     * Both flags are shared by all instances: surgeonFlag is checked by adapter methods and
     * listUpdateDispatcherSurgeonFlag by ListUpdateDispatcher.
     */
    companion object {
        @Transient
        private var surgeonFlag: ISurgeon? = null

        @Transient
        private var listUpdateDispatcherSurgeonFlag: ISurgeon? = null
    }

    override fun getItemViewType(position: Int): Int {
        val sf = surgeonFlag
        return if (InstrumentAPI.support(sf, "6")) {
            sf!!.`surgeon$dispatch`("6", arrayOf(this, position)) as Int
        } else {
            // Templates whose hashCode has equal low 23 bits share one ViewType entry. A first-seen
            // template starts at version 0x7e.
            val template = items[position].template
            // For a template hashCode of 0x12345678 the key is 0x345678, and with version 0x7e the
            // result is 0x7e345678; bit 23 stays clear, so the version bits never overlap the key.
            val index = template.hashCode().and(0x7fffff)
            var tmpVersion: Int
            val type = viewTypeMap[index]
            // Creating the entry here on first sight is what lets onCreateViewHolder find the
            // template later.
            if (type == null) {
                tmpVersion = 0x7e
                viewTypeMap[index] = ViewType(tmpVersion, template)
            } else {
                tmpVersion = type.version
            }
            // 版本号左移24位后与模板hashCode组合成viewType
            index.or(tmpVersion.shl(24))
        }
    }

    /**
     * Returns layoutType only when it is fold, float or pin, and an empty string for any other
     * value, a null template or a null styleBinding.
     */
    override fun getItemLayoutType(position: Int): String {
        val sf = surgeonFlag
        return if (InstrumentAPI.support(sf, "7")) {
            sf!!.`surgeon$dispatch`("7", arrayOf(this, position)) as String
        } else {
            val template = items[position].template
            val styleBinding: StyleBinding? = if (template != null) template.styleBinding else null
            val layoutType = if (styleBinding != null) styleBinding.layoutType else null
            when (layoutType) {
                "fold" -> {
                    "fold"
                }
                "float" -> {
                    "float"
                }
                "pin" -> {
                    "pin"
                }
                else -> {
                    ""
                }
            }
        }
    }

    override fun onDownloadSucceed(template: Template) {
        val sf = surgeonFlag
        if (InstrumentAPI.support(sf, "9")) {
            sf!!.`surgeon$dispatch`("9", arrayOf(this, template))
        } else {
            // Uses the same 0x7fffff key as getItemViewType, so both methods address the same
            // entry.
            val index = template.hashCode().and(0x7fffff)
            val type = viewTypeMap.get(index)
            if (type == null) {
                viewTypeMap[index] = ViewType(0x7e, template)
            } else {
                // Lowering the version changes the type getItemViewType returns for this key, e.g.
                // 0x7e345678 becomes 0x7d345678, so affected items get a type different from the
                // one their current views were made for; the stored template is replaced by the
                // downloaded one.
                type.version--
                type.template = template
            }
            // Only positions whose component template equals the downloaded one are notified; the
            // lambda's index shadows the map key above.
            items.forEachIndexed { index, component ->
                if (component.template == template) {
                    notifyItemChanged(index)
                }
            }
        }
    }

    override fun onDownloadFailed(template: Template) {
        val sf = surgeonFlag
        if (InstrumentAPI.support(sf, "8")) {
            sf!!.`surgeon$dispatch`("8", arrayOf(this, template))
        }
    }

}
