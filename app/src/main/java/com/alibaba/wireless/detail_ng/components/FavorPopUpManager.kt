/*
 * Shows a favourite tip on a detail activity and opens a tag pop-up from it. initView finds the
 * tip frame, the add-tag frame and the label, then wires a click that opens the pop-up.
 * resetWithTagList loads the tags and shows the plain tip. Picking or adding a tag in the pop-up
 * sends it through favBOV2, and on success the tip shows the tag name. initView must run before
 * any reset or tip, and destroy clears the held contexts.
 */
package com.alibaba.wireless.detail_ng.components

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.detail_ng.components.bottombar.item.lannenor.LanneNorPopUp
import com.alibaba.wireless.detail_ng.components.bottombar.item.lannenor.LanneNorPopUpView
import com.alibaba.wireless.detail_ng.components.bottombar.item.lannenor.FavTagsItemAdapter
import com.alibaba.wireless.detail_ng.context.DetailContext
import com.alibaba.wireless.detail_ng.utils.fav.FavBOV2
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.util.DisplayUtil
import com.alibaba.wireless.util.Handler_
import com.taobao.tao.util.SystemBarDecorator

class FavorPopUpManager(context: Context, detailContext: DetailContext) {

    /**
     * Built once by initView and reused by every pop-up; resetWithTagList clears and refills this
     * same instance in place.
     */
    private var lanneNorList: JSONArray? = null

    /**
     * While true, clicks on the tip frame open nothing; resetWithTagList sets it back to false.
     */
    var cancelFavor: Boolean = false
    var favBOV2: FavBOV2? = null

    private var context: Context? = context
    private var detailContext: DetailContext? = detailContext
    private var lanneNorPopUp: LanneNorPopUp? = null
    private var lanneNorPopUpView: LanneNorPopUpView? = null

    private var frameFav: FrameLayout? = null
    private var frameAddTag: FrameLayout? = null
    private var tvAddTagInfo: TextView? = null
    /**
     * Set after a tag is saved, which blocks the click from opening the pop-up until the next
     * reset.
     */
    private var isEdited = false
    /**
     * Counts tip displays so that only the latest scheduled hide takes effect.
     */
    private var hideTipSeq = 0
    private var adapter: FavTagsItemAdapter? = null

    /**
     * Chooses whether the tip is pinned to the top or the bottom; any other value leaves its
     * layout as it is.
     */
    var position: Int = POSITION_DOWN
    fun initView() {
        if (detailContext?.mActivity != null) {
            // The activity layout must contain all three views, because these non-null casts throw
            // otherwise.
            frameFav = detailContext?.mActivity?.findViewById<View>(R.id.frame_fav) as FrameLayout
            frameAddTag = detailContext?.mActivity?.findViewById<View>(R.id.frame_add_tag) as FrameLayout
            tvAddTagInfo = detailContext?.mActivity?.findViewById<View>(R.id.tv_add_tag_success) as TextView
            lanneNorList = JSONArray()
            frameFav!!.setOnClickListener {
                // Opens only while no tag has been saved since the last reset and the favourite is
                // not cancelled, passing false for autoOpenEdit.
                if (!isEdited) {
                    if (!cancelFavor) {
                        addTagPop(context!!, false)
                    }
                }
            }
        }
    }

    fun resetWithTagList(tagList: List<JSONObject?>?) {
        // Does nothing until initView has created lanneNorList, so tags passed in earlier are
        // dropped. A reset clears the edited and cancelled flags, which lets a click open the
        // pop-up again.
        if (lanneNorList != null) {
            isEdited = false
            cancelFavor = false
            lanneNorList!!.clear()
            if (tagList != null) {
                lanneNorList!!.addAll(tagList)
            }
            updateFavInfoAreaMargin(false, "")
        }
    }

    private fun addTagPop(context: Context, autoOpenEdit: Boolean) {
        // A new pop-up, view and adapter are built on every open. They share the same lanneNorList
        // instance.
        lanneNorPopUp = LanneNorPopUp(context, autoOpenEdit, lanneNorList, detailContext?.mActivity!!)
        // The view receives the tag count at the moment the pop-up opens.
        lanneNorPopUpView = LanneNorPopUpView(context, detailContext?.mActivity, lanneNorList!!.size, autoOpenEdit)
        adapter = FavTagsItemAdapter(context)
        // Choosing an existing tag and finishing a new tag both close the view and go through
        // editTag.
        adapter!!.setItemListener(object : FavTagsItemAdapter.onLanneNorItemInterface {
            override fun callBackTagName(tagName: String) {
                lanneNorPopUpView?.unShow()
                editTag(tagName)
            }
        })
        lanneNorPopUp?.setAddTagFinishClickListener { text ->
            lanneNorPopUpView?.unShow()
            editTag(text)
        }
        lanneNorPopUp?.setLanneNorPopCloseListener(object : LanneNorPopUp.onLanneNorPopCloseListener {
            override fun onCloseFavPop() {
                lanneNorPopUpView?.unShow()
            }
        })
        lanneNorPopUp?.setOpenNewListener(object : LanneNorPopUp.onOpenNewPopListener {
            override fun onOpenNewPop() {
                lanneNorPopUpView?.unShow()
                // Reopen the pop-up with the edit area shown once the current one is gone
                Handler_.getInstance().postDelayed({
                    if (detailContext?.mActivity != null) {
                        addTagPop(context, true)
                    }
                }, 100)
            }
        })
        lanneNorPopUp?.setAdapter(adapter)
        lanneNorPopUpView?.addContentView(lanneNorPopUp)
        adapter?.setTags(lanneNorList)
        // Nothing is attached or shown once the activity reference is gone.
        if (detailContext?.mActivity != null) {
            lanneNorPopUpView?.addToActivity(detailContext?.mActivity!!)
            lanneNorPopUpView?.show()
        }
    }

    /**
     * Does nothing when favBOV2 is unset; only a successful response changes the tip, and a
     * failure leaves the UI as it was.
     */
    private fun editTag(tagName: String) {
        if (favBOV2 != null) {
            favBOV2!!.editTags(tagName, object : FavBOV2.ResonseCallbackV2 {
                override fun onDone(data: NetResult?) {
                    updateFavInfoAreaMargin(true, tagName)
                }

                override fun onFail(errCode: String?, msg: String?) {
                }
            })
        }
    }

    /**
     * For POSITION_DOWN the tip sits at the bottom with a 76dp margin. For POSITION_TOP it sits
     * 48dp plus the status bar height below the top.
     */
    private fun updateFavInfoAreaMargin(isEdit: Boolean, tagName: String) {
        if (frameFav == null) {
            return
        }
        val lp: FrameLayout.LayoutParams = frameFav!!.layoutParams as FrameLayout.LayoutParams
        when (position) {
            POSITION_TOP -> {
                lp.gravity = Gravity.TOP
                lp.topMargin = DisplayUtil.dipToPixel(48f) + SystemBarDecorator.getStatusBarHeight(context)
            }
            POSITION_DOWN -> {
                lp.gravity = Gravity.BOTTOM
                lp.bottomMargin = DisplayUtil.dipToPixel(76f)
                frameFav!!.layoutParams = lp
            }
            else -> {}
        }
        // A tip shown after a saved tag disables clicks, while the plain tip from a reset enables
        // them again.
        isEdited = isEdit
        frameFav!!.visibility = View.VISIBLE
        // The add-tag frame stays visible for the plain tip and is hidden once a tag is saved.
        frameAddTag!!.visibility = View.VISIBLE
        if (isEdit) {
            frameAddTag!!.visibility = View.GONE
            val text: String = "已加入“$tagName”"
            tvAddTagInfo!!.text = text
        } else {
            tvAddTagInfo!!.text = "收藏成功~"
        }
        // Hide the tip again after three seconds
        val seq = ++hideTipSeq
        Handler_.getInstance().postDelayed({
            if (seq == hideTipSeq) {
                frameFav!!.visibility = View.GONE
            }
        }, 3000)
    }
    /**
     * A delayed reopen that is still pending checks detailContext, so it does nothing after this
     * call.
     */
    fun destroy() {
        this.context = null
        this.detailContext = null
    }

    companion object {
        /**
         * Values for position.
         */
        const val POSITION_TOP: Int = 0
        const val POSITION_DOWN: Int = 1
    }
}
