/*
 * Builds the bottom share bar for the order list. initView logs an exposure event, inflates the
 * layout and wires three controls: the select-all toggle, the share button and the optional tips
 * icon. The select-all state lives in mSelectState. Each tap flips it, swaps the checkbox image,
 * logs a click and reports the new state through the callback stored by setCallBack.
 * cancelAllSelectState resets the state without logging or calling back. The share button checks
 * how many items OrderSelectionCache.items holds before it navigates to sharePageUrl. initView
 * must run before setCallBack, cancelAllSelectState or updateSelectedNumber, because those use
 * lateinit views that only initView assigns.
 */
package com.alibaba.wireless.buyerorder.popup

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.buyerorder.service.OrderSelectionCache
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.nav.Navn
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.widget.title.SpmHelper
import service.ServiceLocator
import java.util.LinkedHashMap

/**
 * 底部分享view
 */
class ShareBottomView : LinearLayout {

    companion object{
        /** The tips icon's click step (its listener and app.dispatch.PairClickRouter). */
        @JvmStatic
        fun onInstructionClick(view: ShareBottomView, popData: JSONObject?, v: View?) {
            // 点击
            view.viewClick("instructon", popData, null)
            // A new dialog is built on every tap, so mSharePopWindow only keeps the latest one.
            view.mSharePopWindow = ShareInstructionWindow(view.context)
            view.mSharePopWindow?.run {
                bindData(popData)
                show()
            }
        }

        // 全选checkbox 选中状态
        const val SELECTED_IMG = "https://img.alicdn.com/imgextra/i1/O1CN012R4CYz1MEchSzCcq8_!!6000000001403-2-tps-72-72.png"

        // 全选checkbox 未选中状态
        const val UN_SELECTED_IMG = "https://img.alicdn.com/imgextra/i1/O1CN01ewiPzh28oREFkXEaO_!!6000000007979-2-tps-72-72.png"

        // 图标
        const val TIPS_IMG = "https://img.alicdn.com/imgextra/i1/O1CN01NiFgwB1jGfdMYCMS6_!!6000000004521-2-tps-66-66.png"

        //spmc
        const val SPMC = "a262eq.29091277.order_share_operation.0"
    }

    /**
     * Looked up once when the view is constructed, then used for every checkbox and tips image
     * binding.
     */
    private val imageService: ImageService = ServiceLocator.get(ImageService::class.java)

    // 全选框需要的回调 -- 回传全选按钮的状态
    private var mCallBack: ((Boolean) -> Unit)? = null

    // 弹层提示
    private var mSharePopWindow: ShareInstructionWindow? = null

    // 是否为全选状态
    private var mSelectState:Boolean = false
    // 已选*件
    private lateinit var mSelectedCount: TextView
    // 全选checkbox
    private lateinit var mAllSelectImg: ImageView

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Call once after construction: it inflates into this view and assigns mSelectedCount and
     * mAllSelectImg, which the other public methods read.
     */
    fun initView(popData: JSONObject?){
        //曝光
        viewExpose(popData)
        // 骨架
        val inflate = LayoutInflater.from(context).inflate(R.layout.fragment_order_share_bottom, this)
        // 底部分享按钮文案
        val goShareText = popData?.getString("goShareText")
        // 已选*件
        mSelectedCount = inflate.findViewById(R.id.tv_order_list_share_count)

        // 全选按钮
        mAllSelectImg = inflate.findViewById(R.id.iv_order_list_share_all_select)
        // 全选状态是UN_SELECTED_IMG
        imageService.bindImage(mAllSelectImg, UN_SELECTED_IMG)

        mAllSelectImg.setOnClickListener {
            // A false state becomes true and binds SELECTED_IMG; a true state becomes false and
            // binds UN_SELECTED_IMG. In both branches the click is logged before the image
            // changes.
            if (!mSelectState){
                mSelectState = true
                // 点击
                val extJson = JSONObject()
                extJson.put("isAllSelect","true")
                viewClick("allSelect", popData, extJson)
                // 已经是全选状态了
                imageService.bindImage(mAllSelectImg, SELECTED_IMG)
            }else{
                mSelectState = false
                // 点击
                val extJson = JSONObject()
                extJson.put("isAllSelect","false")
                viewClick("allSelect", popData, extJson)
                // 已经是非全选状态了
                imageService.bindImage(mAllSelectImg, UN_SELECTED_IMG)
            }
            // The callback gets the state after the flip, so the first tap passes true. Nothing is
            // called while no callback is set.
            mCallBack?.invoke(mSelectState)
        }

        val shareButton = inflate.findViewById<TextView>(R.id.tv_order_list_go_share)
        goShareText?.let { shareButton.text = it }
        //去分享
        val goShare = inflate.findViewById<LinearLayout>(R.id.llt_order_list_go_share)
        goShare.setOnClickListener {
            //无商品点击提示
            if (OrderSelectionCache.items.size == 0) {
                Toast.makeText(context, "您还没有选择商品哦", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            val url = popData?.getString("sharePageUrl")
            // With no sharePageUrl, a non-empty selection does nothing: no limit toast, no click
            // log and no navigation.
            url?.let {url->
                // 大于二十弹提示
                if (OrderSelectionCache.items.size > 20) {
                    Toast.makeText(context, "一次最多分享20个商品哦", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                // 点击
                viewClick("goShare", popData, null)
                Navn.from().to(Uri.parse(url))
            }
        }
        //提示图标
        val tips = inflate.findViewById<ImageView>(R.id.iv_order_list_tips)
        // 默认不展示
        tips.visibility = View.GONE
        // If popData is null, the icon stays GONE. Otherwise it shows only when the instruction
        // and the title are both non-empty, which are the two fields the dialog renders.
        popData?.let {
            val goShareInstruction = it.getString("goShareInstruction")
            val goSharePopTitle = it.getString("goSharePopTitle")
            if (!TextUtils.isEmpty(goShareInstruction) && !TextUtils.isEmpty(goSharePopTitle)) {
                tips.setOnClickListener { v -> onInstructionClick(this, popData, v) }
                tips.visibility = View.VISIBLE
                // 提示图标
                imageService.bindImage(tips, TIPS_IMG)
            } else {
                // 不展示提示信息
                tips.visibility = View.GONE
            }
        }
    }

    /**
     * 设置全选状态回调
     */
    fun setCallBack(mCallBack: ((Boolean) -> Unit)?){
        // Needs initView first, because reading the unassigned lateinit mAllSelectImg throws.
        this.mCallBack = mCallBack
        // 全选按钮初始图片是未选中状态
        imageService.bindImage(mAllSelectImg, UN_SELECTED_IMG)
    }

    /**
     * 取消全选状态
     */
    fun cancelAllSelectState(){
        // Resets only the state and the image. Unlike a tap, it neither logs a click nor invokes
        // the callback.
        if (mSelectState){
            mSelectState = false
            // 恢复未选中图片
            imageService.bindImage(mAllSelectImg, UN_SELECTED_IMG)
        }
    }

    /**
     * 更新已选中数字
     */
    fun updateSelectedNumber(count:String){
        // count is inserted as given, so "3" shows as 已选3件.
        mSelectedCount.text = "已选$count"+"件"
    }

    /**
     * 返回是否为全选状态
     */
    fun getAllSelectState(): Boolean {
        return mSelectState
    }

    private fun viewExpose(popData: JSONObject?){
        val arg3 = LinkedHashMap<String, String>()
        arg3.put("spm-cnt", SPMC)
        //expo_data
        val expoData = "spm_list@allSelect_goShare_instructon^tabName@" + popData?.getString("tabName") + "^shareEntryType@" + popData?.getString("shareEntryType") + "^"
        arg3.put("expo_data", expoData)
        DataTrack.getInstance().viewExpose("", "order_share_operation", 0, arg3)
    }

    /**
     * spmd serves twice: it is passed with segment index 3 and SPMC to
     * SpmHelper.replaceDotSegment, and it is the control name handed to DataTrack.viewClick.
     */
    private fun viewClick(spmd:String, popData: JSONObject?, extJson:JSONObject?){
        //click_data tabName@国内批发_25^shareEntryType@1^
        var clickData = "tabName@" + popData?.getString("tabName") + "^shareEntryType@" + popData?.getString("shareEntryType") + "^"
        // 额外参数
        extJson?.let {
            val keys = extJson.keys
            keys?.forEach {
                // Each extra key appends key@value^. For example, a select-all tap produces
                // tabName@T^shareEntryType@1^isAllSelect@true^.
                clickData += "$it@${extJson.get(it)}^"
            }
        }
        //spm-cnt 首页spm  + 按钮spm
        val spmD = SPMC
        val spmCnt = SpmHelper.replaceDotSegment(3, spmD, spmd)
        val arg3 = LinkedHashMap<String, String>()
        arg3.put("spm-cnt", spmCnt)
        arg3.put("click_data", clickData)
        DataTrack.getInstance().viewClick("", spmd, arg3)
    }
}
