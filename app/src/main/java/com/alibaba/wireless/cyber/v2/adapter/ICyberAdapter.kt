/*
 * Declares an adapter contract over a node list whose entries are Strings or Components.
 * Implementers supply data changes, holder creation and binding, and lifecycle callbacks, while
 * the default members compute view types and queue template downloads. View types come from
 * _viewTypeMap, keyed by template hash, whose ViewType entries carry a version placed in the top
 * byte of the view type; updateItemViewType lowers that version so the same template maps to a new
 * type, and getTemplateByViewType masks it off to find the template again. Every default member
 * first offers the call to `$surgeonFlag` through InstrumentAPI.support and returns the dispatched
 * result when supported. Dinamic templates found in nodes are collected and handed to
 * ComponentRenderer.dxRenderer, with the adapter itself as the TemplateDownloadCallback.
 */
package com.alibaba.wireless.cyber.v2.adapter

import android.view.View
import android.view.ViewGroup
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.cyber.v2.common.ViewResult
import com.alibaba.wireless.cyber.v2.component.ComponentRenderer
import com.alibaba.wireless.cyber.v2.component.INativeComponent
import com.alibaba.wireless.cyber.v2.component.TemplateDownloadCallback
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.model.Template

interface ICyberAdapter<ViewHolder> : TemplateDownloadCallback {
    val _id: String
    val _cyberContext: CyberContext

    /**
     * Entries are expected to be Strings or Components; getItemViewType gives any other entry
     * VIEW_TYPE_DEFAULT.
     */
    val _nodeList: ArrayList<Any>

    val _nativeComponents: ArrayList<INativeComponent>

    /**
     * Keyed by template hashCode, with 0 standing for a null template; each ViewType holds the
     * current version for that template.
     */
    val _viewTypeMap: HashMap<Int, ViewType>

    /**
     * Filled by getItemViewType so that a String node's view type, which is its hashCode, can be
     * mapped back to the String.
     */
    val _structureIdMap: HashMap<Int, String>

    fun onCreate()

    fun onDestroy()

    fun onResume()

    fun onPause()

    fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder

    fun onBindViewHolder(holder: ViewHolder, position: Int)

    fun onViewAttachedToWindow(holder: ViewHolder)

    fun onViewDetachedFromWindow(holder: ViewHolder)

    /**
     * Returns a new ArrayList of the same elements, so callers may add or remove entries without
     * touching _nodeList; the data property returns the live list instead.
     */
    fun getNodeList(): ArrayList<Any> {
        val instrumentType = "1"
        val surgeon = `$surgeonFlag`
        return if (InstrumentAPI.support(surgeon, instrumentType)) {
            surgeon!!.`surgeon$dispatch`(instrumentType, arrayOf<Any?>(this)) as ArrayList<Any>
        } else ArrayList(this._nodeList)
    }

    fun getItemCount(): Int {
        val instrumentType = "2"
        val surgeon = `$surgeonFlag`
        return if (InstrumentAPI.support(surgeon, instrumentType)) {
            surgeon!!.`surgeon$dispatch`(instrumentType, arrayOf<Any?>(this)) as Int
        } else this._nodeList.size
    }

    fun getItemViewType(position: Int): Int {
        val instrumentType = "3"
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, instrumentType)) {
            return surgeon!!.`surgeon$dispatch`(instrumentType, arrayOf<Any?>(
                this,
                Integer.valueOf(position)
            )) as Int
        }
        // Reads through the data property; a position outside 0 until size throws
        // IndexOutOfBoundsException.
        val node = this.data[position]
        if (node is String) {
            val viewType = node.hashCode()
            _structureIdMap[Integer.valueOf(viewType)] = node
            return viewType
        } else if (node is Component) {
            val viewType = getItemViewType(node.template)
            return viewType
        }
        // Every node that is neither a String nor a Component shares Int.MAX_VALUE.
        return VIEW_TYPE_DEFAULT
    }

    fun getTemplateByViewType(viewType: Int): Template? {
        val instrumentType = "4"
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, instrumentType)) {
            return surgeon!!.`surgeon$dispatch`(instrumentType, arrayOf<Any?>(this, Integer.valueOf(viewType))) as Template?
        }
        // Only the low 24 bits of the view type (0xFFFFFF), the template hash, are used as the map
        // key, so the version byte set by getItemViewType is dropped.
        val type = _viewTypeMap[Integer.valueOf(viewType and 16777215)]
        return type?.template
    }

    fun updateItemViewType(template: Template?) {
        val instrumentType = "6"
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, instrumentType)) {
            surgeon!!.`surgeon$dispatch`(instrumentType, arrayOf<Any?>(this, template))
        } else {
            val key = template?.hashCode() ?: 0
            var type = _viewTypeMap[Integer.valueOf(key)]
            // The first call for a template starts it at version 126, as getItemViewType would; a
            // later call drops 126 to 125, moving the top byte from 0x7E to 0x7D.
            if (type == null) {
                type = ViewType(126, template)
                _viewTypeMap[Integer.valueOf(key)] = type
            } else {
                // A lower version yields a new view type for the same template
                type.version = type.version - 1
            }
        }
    }

    fun getItemViewType(template: Template?): Int {
        val instrumentType = "5"
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, instrumentType)) {
            return surgeon!!.`surgeon$dispatch`(instrumentType, arrayOf<Any?>(this, template)) as Int
        }
        // A null template hashes to 0, so all null templates share one entry.
        val templateHash = template?.hashCode() ?: 0
        var viewType = _viewTypeMap[Integer.valueOf(templateHash)]
        val version: Int
        // The first request for a template registers version 126, so getTemplateByViewType can
        // later find it.
        if (viewType == null) {
            version = 126
            viewType = ViewType(version, template)
            _viewTypeMap[Integer.valueOf(templateHash)] = viewType
        } else {
            version = viewType.version
        }
        // The version goes into the top byte of the view type
        return version shl 24 or templateHash
    }

    /**
     * Unlike getNodeList, this returns _nodeList itself, so changes made through it are seen by
     * getItemCount and getItemViewType.
     */
    val data: ArrayList<Any>
        get() {
            val instrumentType = "7"
            val surgeon = `$surgeonFlag`
            return if (InstrumentAPI.support(surgeon, instrumentType)) {
                surgeon!!.`surgeon$dispatch`(instrumentType, arrayOf<Any?>(this)) as ArrayList<Any>
            } else this._nodeList
        }

    fun setData(data: ArrayList<Any>)

    fun changeData(data: ArrayList<Any>, loadMoreItemCount: Int = 0)

    fun addData(moreNodeList: List<Any>, position: Int, positionOffset: Int = 0): Boolean

    fun removeData(index: Int, removeCount: Int = 1, positionOffset: Int = 0): Boolean

    fun changeData(
        index: Int,
        component: Component?,
        firstVisiblePosition: Int,
        lastVisiblePosition: Int,
        positionOffset: Int = 0
    ): Boolean

    fun saveNativeComponent(viewResult: ViewResult<out View>) {
        val instrumentType = "8"
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, instrumentType)) {
            surgeon!!.`surgeon$dispatch`(instrumentType, arrayOf<Any?>(this, viewResult))
            return
        }
        val view = viewResult.view
        // Only views implementing INativeComponent are kept; adding the same view twice stores it
        // twice.
        if (view is INativeComponent) {
            this._nativeComponents.add(view as INativeComponent)
        }
    }

    fun downloadDXTemplate(node: Any) {
        val instrumentType = "10"
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, instrumentType)) {
            surgeon!!.`surgeon$dispatch`(instrumentType, arrayOf<Any?>(this, node))
            return
        }
        // Holds at most one template and stays empty unless the node is a Component with a dinamic
        // template; it is passed on even when empty.
        val templateSet = HashSet<Template>()
        if (node is Component) {
            val template = node.template
            if (template != null && "dinamic" == template.renderType) {
                templateSet.add(template)
            }
        }
        ComponentRenderer.dxRenderer.downloadTemplate(this._cyberContext, templateSet, this)
    }

    fun downloadDXTemplate(nodeList: List<Any>) {
        val instrumentType = "9"
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, instrumentType)) {
            surgeon!!.`surgeon$dispatch`(instrumentType, arrayOf<Any?>(this, nodeList))
            return
        }
        // The HashSet drops duplicate templates by their equals and hashCode, so each is requested
        // once per call, in a single downloadTemplate call for the whole list.
        val templateSet = HashSet<Template>()
        val iterator = nodeList.iterator()
        while (iterator.hasNext()) {
            val n = iterator.next()
            if (n is Component) {
                val template = n.template
                if (template != null) {
                    if ("dinamic" == template.renderType) {
                        templateSet.add(template)
                    }
                }
            }
        }
        ComponentRenderer.dxRenderer.downloadTemplate(this._cyberContext, templateSet, this)
    }

    companion object {
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
