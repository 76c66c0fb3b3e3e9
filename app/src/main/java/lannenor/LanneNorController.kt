/*
 * Drives a favourite-tag overlay on a detail page. initViews looks up the favourite frame, the
 * add-tag frame and the result text in the host activity, and creates an empty tag list. setTags
 * fills that list and shows the frame, and clicks on the frame open a popup built around the same
 * list. Picking or finishing a tag in the popup closes it and sends the tag through the object
 * given to setFavBov; on success the result text shows the tag. A sequence counter plus a
 * three-second delayed post hides the frame again.
 */
package lannenor

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.R
import com.alibaba.wireless.detail_ng.components.bottombar.item.lannenor.LanneNorPopUp
import com.alibaba.wireless.detail_ng.components.bottombar.item.lannenor.LanneNorPopUpView
import com.alibaba.wireless.detail_ng.components.bottombar.item.lannenor.FavTagsItemAdapter
import com.alibaba.wireless.detail_ng.utils.fav.FavBOV2
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.util.DensityUtil2
import com.alibaba.wireless.util.Handler_
import com.taobao.tao.util.SystemBarDecorator
import app.detail4.DetailPageState

/**
 * Takes the page context and state; initViews must run before setTags or any popup can work.
 */
class LanneNorController(
    context: Context, detailContext: DetailPageState
) {
    /**
     * Both are nullable so release can drop them; later code either null-checks them or asserts
     * them with !!.
     */
    private var context: Context? = context
    private var detailContext: DetailPageState? = detailContext

    private var lanneNorPopUp: LanneNorPopUp? = null
    private var lanneNorPopUpView: LanneNorPopUpView? =
        null // 收藏标签的弹窗界面

    private var favFrame: FrameLayout? = null
    private var addTagFrame: FrameLayout? = null
    private var addTagSuccessText: TextView? = null
    private var tagsAdapter: FavTagsItemAdapter? = null

    // API
    private var favBov: FavBOV2? = null
    /**
     * Stays null until initViews runs. setTags and showLanneNorPopUp depend on it being set.
     */
    private var tags: JSONArray? = null
    /**
     * Set by showFavResult and cleared by setTags; while true, taps on the favourite frame do not
     * open the popup.
     */
    private var tagAdded: Boolean = false
    /**
     * Set only by markDataReady and cleared by setTags; while true, frame taps are also ignored.
     */
    private var dataReady = false
    /**
     * Incremented for each shown result, so only the most recently posted hide still matches and
     * takes effect.
     */
    private var hideTipSeq = 0
    /**
     * Selects the frame placement in showFavResult: 1 anchors it to the bottom, 0 to the top, and
     * any other value leaves its layout params as they are.
     */
    private var position: Int = 1

    private fun onAddTagFinish(tagName: String) {
        // Every method follows this pattern: when InstrumentAPI reports the key as supported, the
        // receiver and arguments go to surgeon$dispatch and the local body is skipped.
        if (InstrumentAPI.support(surgeonFlag, "15")) {
            surgeonFlag!!.`surgeon$dispatch`("15", arrayOf<Any?>(
                this,
                tagName
            ))
            return
        }
        // The popup is dismissed before the tag is sent, so the result frame is not covered by it.
        if (lanneNorPopUpView != null) {
            lanneNorPopUpView!!.unShow()
        }
        addTag(tagName)
    }

    fun onOpenNewClicked(context: Context) {
        if (InstrumentAPI.support(surgeonFlag, "18")) {
            surgeonFlag!!.`surgeon$dispatch`("18", arrayOf<Any?>(
                this,
                context
            ))
            return
        }
        if (lanneNorPopUpView != null) {
            lanneNorPopUpView!!.unShow()
        }
        // Reopens the popup in add mode 100 ms after dismissing it; the activity check skips this
        // if release has cleared detailContext in the meantime.
        Handler_.getMainHandler().postDelayed(Runnable {
            if (detailContext?.activity != null) {
                onAddTagClick(context)
            }
        }, 100L)
    }

    private fun hideFavFrame() {
        if (InstrumentAPI.support(surgeonFlag, "19")) {
            surgeonFlag!!.`surgeon$dispatch`("19", arrayOf<Any?>(this))
            return
        }
        // Assumes initViews found the frame; otherwise !! throws.
        favFrame!!.visibility = View.GONE
    }

    private fun onFavFrameClick(view: View?) {
        if (InstrumentAPI.support(surgeonFlag, "13")) {
            surgeonFlag!!.`surgeon$dispatch`("13", arrayOf<Any?>(
                this,
                view
            ))
            return
        }
        // 如果标签没有被添加过，则展示收藏标签弹窗。
        if (tagAdded || dataReady) {
            return
        }
        // context!! throws if release ran before the tap arrives.
        showLanneNorPopUp(this.context!!, false)
    }

    /**
     * 处理标签选择事件
     *
     * @param tagName 被选择的标签
     */
    private fun onTagSelected(tagName: String) {
        if (InstrumentAPI.support(surgeonFlag, "14")) {
            surgeonFlag!!.`surgeon$dispatch`("14", arrayOf<Any?>(
                this,
                tagName
            ))
            return
        }
        if (this.lanneNorPopUpView != null) {
            this.lanneNorPopUpView!!.unShow()
        }
        addTag(tagName)
    }

    /**
     * 处理添加标签事件
     */
    private fun onAddTagClick(context: Context) {
        if (InstrumentAPI.support(surgeonFlag, "17")) {
            surgeonFlag!!.`surgeon$dispatch`("17", arrayOf<Any?>(
                this,
                context
            ))
            return
        }
        // 显示添加标签弹窗
        showLanneNorPopUp(context, true)
    }

    /**
     * 处理弹出框关闭事件
     */
    private fun onPopupClosed() {
        if (InstrumentAPI.support(surgeonFlag, "16")) {
            surgeonFlag!!.`surgeon$dispatch`("16", arrayOf<Any?>(this))
            return
        }
        // 在弹出框关闭时执行相关操作
        if (lanneNorPopUpView != null) {
            lanneNorPopUpView!!.unShow()
        }
    }

    /**
     * 显示收藏标签弹窗。
     *
     * @param context 上下文
     * @param addOpen 是否打开添加标签的弹窗
     */
    private fun showLanneNorPopUp(context: Context, addOpen: Boolean) {
        if (InstrumentAPI.support(surgeonFlag, "9")) {
            surgeonFlag!!.`surgeon$dispatch`("9", arrayOf<Any?>(
                this,
                context,
                addOpen
            ))
            return
        }
        // Each call builds a fresh popup and view and replaces the previous references;
        // detailContext.activity and tags are asserted, so initViews must have run and release
        // must not have.
        lanneNorPopUp = LanneNorPopUp(context, addOpen, tags, detailContext?.activity!!)
        lanneNorPopUpView = LanneNorPopUpView(
            context,
            detailContext?.activity,
            tags!!.size, addOpen
        )
        // 创建一个FavTagsItemAdapter的实例，用于适配收藏标签的列表项。
        tagsAdapter = FavTagsItemAdapter(context)
        // Tapping a list item goes through onTagSelected, which closes the popup and then calls
        // addTag.
        tagsAdapter!!.setItemListener { tagName -> onTagSelected(tagName) }
        if (lanneNorPopUp != null) {
            // 设置弹窗响应
            // 设置添加完成监听
            lanneNorPopUp!!.setAddTagFinishClickListener { tagName ->
                onAddTagFinish(
                    tagName
                )
            }
            // 设置弹窗关闭监听
            lanneNorPopUp!!.setLanneNorPopCloseListener { onPopupClosed() }
            // 设置新打开监听
            lanneNorPopUp!!.setOpenNewListener { onOpenNewClicked(context) }
            // 设置适配器
            lanneNorPopUp!!.setAdapter(tagsAdapter)
        }
        if (lanneNorPopUpView != null) {
            // The popup content is placed inside the view before the view is attached to the
            // activity and shown.
            lanneNorPopUpView!!.addContentView(lanneNorPopUp)
        }
        // 设置数据给适配器
        if (tagsAdapter != null) {
            tagsAdapter!!.setTags(tags)
        }
        if (detailContext?.activity != null) {
            if (lanneNorPopUpView != null) {
                lanneNorPopUpView!!.addToActivity(detailContext?.activity!!)
            }
            if (lanneNorPopUpView != null) {
                lanneNorPopUpView!!.show()
            }
        }
    }

    fun release() {
        if (InstrumentAPI.support(surgeonFlag, "12")) {
            surgeonFlag!!.`surgeon$dispatch`("12", arrayOf<Any?>(this))
            return
        }
        // Only the context references are dropped; views, listeners and the tag list stay
        // referenced.
        context = null
        detailContext = null
    }

    private fun addTag(tag: String) {
        if (InstrumentAPI.support(surgeonFlag, "10")) {
            surgeonFlag!!.`surgeon$dispatch`("10", arrayOf<Any?>(
                this,
                tag
            ))
            return
        }
        // Without a favBov set through setFavBov the tag is dropped. Only a successful response
        // changes the UI.
        if (favBov != null) {
            favBov!!.editTags(tag, object : FavBOV2.ResonseCallbackV2 {
                override fun onDone(result: NetResult?) {
                    if (InstrumentAPI.support(surgeonFlag, "1")) {
                        surgeonFlag!!.`surgeon$dispatch`("1", arrayOf<Any?>(
                            this,
                            result
                        ))
                        return
                    }
                    // On success, showFavResult marks the tag as added and shows the tag name in
                    // the result text.
                    showFavResult(tag, true)
                }

                override fun onFail(errorCode: String?, errorMsg: String?) {
                    if (InstrumentAPI.support(surgeonFlag, "2")) {
                        surgeonFlag!!.`surgeon$dispatch`("2", arrayOf<Any?>(
                            this,
                            errorCode,
                            errorMsg
                        ))
                    }
                }
            })
        }
    }

    fun initViews() {
        if (InstrumentAPI.support(surgeonFlag, "7")) {
            surgeonFlag!!.`surgeon$dispatch`("7", arrayOf<Any?>(this))
            return
        }
        // If there is no activity, nothing is looked up and tags stays null, so later setTags
        // calls do nothing.
        if (detailContext?.activity != null) {
            favFrame =
                detailContext?.activity?.findViewById<View>(R.id.frame_fav) as FrameLayout
            addTagFrame =
                detailContext?.activity?.findViewById<View>(R.id.frame_add_tag) as FrameLayout
            // 获取文本视图组件
            addTagSuccessText =
                detailContext?.activity?.findViewById<View>(
                    R.id.tv_add_tag_success
                ) as TextView
            // Creates the single list instance that setTags later clears and refills.
            this@LanneNorController.tags = JSONArray()
            // 设置点击监听器
            favFrame!!.setOnClickListener { view -> onFavFrameClick(view) }
        }
    }

    fun setTags(list: List<JSONObject>?) {
        if (InstrumentAPI.support(surgeonFlag, "8")) {
            surgeonFlag!!.`surgeon$dispatch`("8", arrayOf<Any?>(
                this,
                list
            ))
            return
        }
        // Does nothing until initViews has created the list.
        if (tags != null) {
            this@LanneNorController.tagAdded = false
            this@LanneNorController.dataReady = false
            // Clears and refills the existing array instead of replacing it, so the object passed
            // to the popup and adapter stays the same. A null list leaves it empty.
            this@LanneNorController.tags!!.clear()
            if (list != null) {
                this@LanneNorController.tags!!.addAll(list)
            }
            if (tagsAdapter != null) {
                tagsAdapter!!.notifyDataSetChanged()
            }
            // Shows the frame in the not-yet-tagged state, with the add-tag frame visible and the
            // fixed message.
            showFavResult("", false)
        }
    }

    fun markDataReady() {
        if (InstrumentAPI.support(surgeonFlag, "6")) {
            surgeonFlag!!.`surgeon$dispatch`("6", arrayOf<Any?>(this, true))
            return
        }
        dataReady = true
    }

    fun setFavBov(favBov: FavBOV2?) {
        // The object stored here is the one addTag calls editTags on.
        if (InstrumentAPI.support(surgeonFlag, "2")) {
            surgeonFlag!!.`surgeon$dispatch`("2", arrayOf<Any?>(this, favBov))
            return
        }
        this.favBov = favBov
    }

    fun setPosition(position: Int) {
        if (InstrumentAPI.support(surgeonFlag, "4")) {
            surgeonFlag!!.`surgeon$dispatch`("4", arrayOf<Any?>(this, position))
            return
        }
        this.position = position
    }

    private fun showFavResult(tag: String, favedUI: Boolean) {
        if (InstrumentAPI.support(surgeonFlag, "11")) {
            surgeonFlag!!.`surgeon$dispatch`("11", arrayOf<Any?>(
                this,
                favedUI,
                tag
            ))
            return
        }
        if (this.favFrame != null) {
            val layoutParams = this.favFrame!!.layoutParams
            // The cast assumes favFrame sits in a FrameLayout parent; any other layout params type
            // throws.
            val frameParams = layoutParams as FrameLayout.LayoutParams
            // For example, position 1 gives gravity BOTTOM and a 76 dp bottom margin. Position 0
            // gives gravity TOP and a top margin of 48 dp plus the status bar height.
            if (position == 1) {
                frameParams.gravity = Gravity.BOTTOM
                frameParams.bottomMargin = DensityUtil2.dipToPixel(76f)
                favFrame!!.layoutParams = frameParams
            } else if (position == 0) {
                frameParams.gravity = Gravity.TOP
                var statusHeight = DensityUtil2.dipToPixel(48f)
                statusHeight += SystemBarDecorator.getStatusBarHeight(context)
                frameParams.topMargin = statusHeight
            }
            // Recording favedUI here makes later frame taps return early after a successful add.
            this@LanneNorController.tagAdded = favedUI
            favFrame!!.visibility = View.VISIBLE
            addTagFrame!!.visibility = View.VISIBLE
            // When true, the add-tag frame is hidden and the text is the tag name between a fixed
            // prefix and suffix. When false, the add-tag frame stays visible and a fixed message
            // is shown.
            if (favedUI) {
                addTagFrame!!.visibility = View.GONE
                var content = "\u5df2\u52a0\u5165\u201c"
                content += tag
                content += "\u201d"
                addTagSuccessText!!.setText(content)
            } else {
                addTagSuccessText!!.setText("\u6536\u85cf\u6210\u529f~")
            }

            // 3s后隐藏
            val seq = ++hideTipSeq
            Handler_.getMainHandler().postDelayed(Runnable {
                if (seq == hideTipSeq) {
                    hideFavFrame()
                }
            }, 3000L)
        }
    }

    companion object {
        /**
         * Lives in the companion object, so a single value is shared by every controller instance.
         */
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }
}
