/*
 * Base for adapters that keep an Android Context and a CyberContext and report data changes to
 * registered CyberDataObserver instances through one private CyberDataObservable. Subclasses call
 * the notify methods after changing their data, and each one forwards to the observable, which
 * calls every registered observer. The ICyberAdapter data methods here do nothing, and addData,
 * removeData and the indexed changeData return false, so subclasses override them to do real work.
 * Every method first offers itself to the surgeon hook with its own string key, unique within this
 * class, and an array holding this followed by its arguments in order.
 */
package com.alibaba.wireless.cyber.v2.adapter

import android.content.Context
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component

abstract class CyberAdapter<ViewHolder>(
    private val context: Context,
    private val cyberContextValue: CyberContext
) : ICyberAdapter<ViewHolder> {

    /**
     * One per adapter instance, so observers registered here hear only about changes announced
     * through this adapter's notify methods.
     */
    private val mObservable: CyberDataObservable = CyberDataObservable()

    open fun getContext(): Context {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1")) {
            // The cast assumes the hook returns a Context for key "1"; a null or other result
            // makes the cast throw.
            return surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this)) as Context
        }
        return context
    }

    /**
     * 监听 adapter data
     */
    fun notifyDataSetChanged() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon!!.`surgeon$dispatch`("6", arrayOf<Any?>(this))
            return
        }
        // Reaches each registered observer's onChanged, the last registered first.
        mObservable.notifyChanged()
    }

    /**
     * 监听 adapter data 部分
     */
    fun notifyItemChanged(position: Int) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon!!.`surgeon$dispatch`("5", arrayOf<Any?>(this, position))
            return
        }
        // A single changed item is sent as a range of one with a null payload. For
        // notifyItemChanged(4), each observer gets onItemRangeChanged(4, 1, null), which ends in
        // onItemRangeChanged(4, 1).
        mObservable.notifyItemRangeChanged(position, 1)
    }

    /**
     * 监听 adapter data 部分
     */
    fun notifyItemRangeInserted(positionStart: Int, itemCount: Int) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon!!.`surgeon$dispatch`("7", arrayOf<Any?>(this, positionStart, itemCount))
            return
        }
        // Positions pass through unchecked; neither this class nor the observable compares them
        // with the data size.
        mObservable.notifyItemRangeInserted(positionStart, itemCount)
    }

    /**
     * 监听 adapter data 部分
     */
    fun notifyItemRemoved(position: Int, itemCount: Int = 1) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon!!.`surgeon$dispatch`("8", arrayOf<Any?>(this, position, itemCount))
            return
        }
        // itemCount defaults to 1, so notifyItemRemoved(3) tells observers onItemRangeRemoved(3,
        // 1), while notifyItemRemoved(3, 2) covers positions 3 and 4.
        mObservable.notifyItemRangeRemoved(position, itemCount)
    }

    /**
     * 注册监听
     */
    fun registerAdapterDataObserver(observer: CyberDataObserver) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon!!.`surgeon$dispatch`("3", arrayOf<Any?>(this, observer))
            return
        }
        // The same observer may be registered twice and then gets every callback twice.
        mObservable.registerObserver(observer)
    }

    /**
     * 反注册监听
     */
    fun unregisterAdapterDataObserver(observer: CyberDataObserver) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon!!.`surgeon$dispatch`("4", arrayOf<Any?>(this, observer))
            return
        }
        // Removes a single registration; an observer that was never registered is ignored.
        mObservable.unregisterObserver(observer)
    }


    override val _cyberContext: CyberContext
        get() {
            // Asked on every access, so when key "2" is supported the hook's result replaces the
            // CyberContext passed to the constructor.
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "2")) {
                return surgeon!!.`surgeon$dispatch`("2", arrayOf<Any?>(this)) as CyberContext
            }
            return cyberContextValue
        }

    override fun onViewAttachedToWindow(holder: ViewHolder) {
        // The view and lifecycle callbacks have no return after dispatch, but their bodies are
        // otherwise empty, so the hook call is their only effect.
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon!!.`surgeon$dispatch`("9", arrayOf<Any?>(this, holder))
        }
    }

    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon!!.`surgeon$dispatch`("10", arrayOf<Any?>(this, holder))
        }
    }

    override fun onCreate() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon!!.`surgeon$dispatch`("11", arrayOf<Any?>(this))
        }
    }

    override fun onResume() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon!!.`surgeon$dispatch`("12", arrayOf<Any?>(this))
        }
    }

    override fun onPause() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon!!.`surgeon$dispatch`("13", arrayOf<Any?>(this))
        }
    }

    override fun onDestroy() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon!!.`surgeon$dispatch`("14", arrayOf<Any?>(this))
        }
    }

    override fun setData(nodeList: ArrayList<Any>) {
        // Without the hook, setData ignores nodeList, so a subclass that holds data must override
        // it.
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon!!.`surgeon$dispatch`("15", arrayOf<Any?>(this, nodeList))
            return
        }
    }

    override fun changeData(newNodeList: ArrayList<Any>, positionOffset: Int) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon!!.`surgeon$dispatch`("16", arrayOf<Any?>(this, newNodeList, positionOffset))
            return
        }
    }

    override fun changeData(
        index: Int,
        component: Component?,
        firstVisiblePosition: Int,
        lastVisiblePosition: Int,
        positionOffset: Int
    ): Boolean {
        // Returns the hook's Boolean for key "17", otherwise false. The cast fails if the hook
        // returns null or a non-Boolean.
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "17")) {
            return surgeon!!.`surgeon$dispatch`(
                "17",
                arrayOf<Any?>(this, index, component, firstVisiblePosition, lastVisiblePosition, positionOffset)
            ) as Boolean
        }
        return false
    }

    override fun addData(moreNodeList: List<Any>, position: Int, positionOffset: Int): Boolean {
        // Same pattern as the indexed changeData: the hook's Boolean under key "18", or false by
        // default.
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "18")) {
            return surgeon!!.`surgeon$dispatch`("18", arrayOf<Any?>(this, moreNodeList, position, positionOffset)) as Boolean
        }
        return false
    }

    override fun removeData(index: Int, removeCount: Int, positionOffset: Int): Boolean {
        // Same pattern again under key "19": the hook's Boolean, or false by default.
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "19")) {
            return surgeon!!.`surgeon$dispatch`("19", arrayOf<Any?>(this, index, removeCount, positionOffset)) as Boolean
        }
        return false
    }

    companion object {
        // Hot-patch hook: when it supports a method key, the call is dispatched to it instead.
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }

}
