/*
 * Shows an expression panel in the chat input and fills it with expression packages loaded for the
 * current account. Construction inflates the layout, wires the panel to a page adapter, then
 * loads; the success callback pushes the list into the adapter and refreshes the panel. Taps are
 * routed by expression type to the listener, to a runtime JSON event, or to a management screen.
 * Launching any screen, or finding no account, sets a pending flag so the next resume or becoming
 * visible reloads once.
 */
package com.alibaba.wireless.cbumessage.widget.chat.input

import json.JsonParams
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.cbumessage.widget.chat.BaseChatView
import com.alibaba.wireless.ut.DataTrack
import com.taobao.message.account.AccountContainer
import com.taobao.message.chat.component.expression.IExpressionService
import com.taobao.message.chat.component.expression.base.ExpressionPackageVO
import com.taobao.message.chat.component.expression.base.ExpressionVO
import com.taobao.message.chat.component.expression.base.IExpressionModel
import com.taobao.message.chat.component.expression.model.ExpressionModel
import com.taobao.message.chat.component.expression.view.ExpressionPageAdapter
import com.taobao.message.chat.component.expression.view.ExpressionPanel
import com.taobao.message.kit.core.DelayInitContainer
import com.taobao.message.launcher.TaoIdentifierProvider
import java.util.ArrayList

class ExpressionView(context: Context) : BaseChatView(context) {
    private val dataSource = "im_bc"

    private val identify = TaoIdentifierProvider.getIdentifier()
    
    private var expressionModel: IExpressionModel? = ExpressionModel(TaoIdentifierProvider.getIdentifier(), dataSource)

    private var mExpressionPanel: ExpressionPanel? = null
    private var mExpressionPageAdapter: ExpressionPageAdapter? = null
    private var mExpressionPackageVOList: List<ExpressionPackageVO> = ArrayList<ExpressionPackageVO>()

    private var onExpressionClickListener: OnExpressionClickListener? = null
    /**
     * Set whenever a reload is owed; whichever of onResume or this view becoming visible comes
     * first clears it and calls initData once.
     */
    private var pendingReloadExpression = false
    private var bizList: Array<String>? = null
    private lateinit var activity : Activity
    
    interface OnExpressionClickListener {
        /**
         * 点击表情
         * @param vo 表情
         */
        fun onExpressionClick(vo: ExpressionVO?, row: Int, column: Int)
    }

    /**
     * initView must run first so the panel and adapter exist when the load callback updates them.
     */
    init {
        initView()
        initData()
    }

    private fun initData() {
        val account = AccountContainer.getInstance().getAccount(identify)
        // With no account yet, loading is skipped and deferred through the pending flag.
        if (account == null) {
            pendingReloadExpression = true
            DataTrack.getInstance().customEvent(
                "Page_Wangwang",
                "expression_account_not_ready",
                mapOf(Pair("identifier", identify ?: ""))
            )
            return
        }
        expressionModel?.loadExpressionPackageVO(bizList, object : IExpressionModel.ILoadCallback {
            override fun onSuccess(list: List<ExpressionPackageVO>?) {
                mExpressionPackageVOList = list!!
                mExpressionPageAdapter?.setData(mExpressionPackageVOList)
                mExpressionPanel?.refresh()
            }

            // On failure the previously shown packages stay and no retry is scheduled.
            override fun onError() {}
        })
    }

    private fun initView() {
        val root = inflate(getContext(), R.layout.layout_expression_view, this)
        // The constructor's context must be an Activity or this cast throws; it is used to launch
        // screens for a result.
        activity = context as Activity
        val mExpressionLayout = root.findViewById<View>(R.id.container) as FrameLayout
        mExpressionPanel = ExpressionPanel(context)
        mExpressionPageAdapter = ExpressionPageAdapter(context, mExpressionPackageVOList)
        mExpressionPanel?.setExpressionAdapter(mExpressionPageAdapter)
        mExpressionPanel?.setAdapter(mExpressionPageAdapter!!)
        mExpressionLayout.addView(mExpressionPanel)
        mExpressionPanel?.setOnExpressionItemClick { vo, row, column ->
            if (vo.type != 0 && vo.type != 3) {
                onExpressionClickListener?.onExpressionClick(vo, row, column)
            } else if (vo.type == 3) {
                // 自定义表情管理
                val customManageIntent: Intent? = DelayInitContainer.getInstance().get(IExpressionService::class.java, identify, dataSource).getCustomExpressionManageActivityIntent(activity, vo.pid)
                // Flagged before launching so that returning here reloads packages the user may
                // have changed.
                pendingReloadExpression = true
                this@ExpressionView.activity.startActivityForResult(customManageIntent, 3)
            } else {
                // Type 0 skips the listener: it becomes a native "sendRemoteExpression" event
                // carrying icon URL, size and mime type, handed to the runtime business logic only
                // when a runtime context exists.
                val jsonObject = JsonParams.jsonParams(
                    "type", "native",
                    "action", "sendRemoteExpression"
                )
                val jsonData = JSONObject()
                jsonData["iconUrl"] = vo.iconUrl
                jsonData["width"] = vo.width
                jsonData["height"] = vo.height
                jsonData["mimeType"] = vo.mineType
                jsonObject["data"] = jsonData
                runtimeContext?.getBizLogic()?.onHandleEventFromJson(jsonObject)
            }
        }
        mExpressionPanel?.setOnExpressionPanelActionListener { action ->
            when (action) {
                // Action 0 opens the store with request code 1, action 1 opens management with
                // code 2; other values are ignored.
                0 -> {//大市场
                    val storeIntent: Intent? = DelayInitContainer.getInstance().get(IExpressionService::class.java, TaoIdentifierProvider.getIdentifier(), dataSource).getStoreActivityIntent(activity)
                    pendingReloadExpression = true
                    this@ExpressionView.activity.startActivityForResult(storeIntent, 1)
                }
                1 -> {//管理
                    val manageIntent: Intent? = DelayInitContainer.getInstance().get(IExpressionService::class.java, TaoIdentifierProvider.getIdentifier(), dataSource).getManagerActivityIntent(activity)
                    pendingReloadExpression = true
                    this@ExpressionView.activity.startActivityForResult(manageIntent, 2)
                }
                else -> {}
            }
        }
    }

    fun onExpressionSaved() {
        // Reloads at once regardless of the pending flag, which stays as it was.
        initData()
    }

    override fun onResume() {
        super.onResume()
        if (pendingReloadExpression) {
            pendingReloadExpression = false
            initData()
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // This callback also fires when an ancestor's visibility changes; comparing changedView
        // limits reloads to this view itself being shown.
        if (changedView === this && visibility == VISIBLE && pendingReloadExpression) {
            pendingReloadExpression = false
            initData()
        }
    }

    fun setOnExpressionClickListener(listener: OnExpressionClickListener?) {
        onExpressionClickListener = listener
    }
}
