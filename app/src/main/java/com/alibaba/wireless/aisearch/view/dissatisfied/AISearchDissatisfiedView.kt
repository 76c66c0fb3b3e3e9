/*
 * Shows a bottom-anchored dialog where the user picks feedback options, grouped in a RecyclerView,
 * and may type extra text; on submit it shows the picked option titles plus that text as a toast.
 * Each constructor inflates the same layout, sizes the window, binds the views, applies pixel
 * sizes from DpConstants, builds the adapter with two callbacks and wires the close and submit
 * clicks. The adapter reports option clicks to childClick, which flips the bean's selected flag,
 * and text edits to customChange, which stores the text. setData refills dissatisfiedList and
 * hands it to the adapter, and submit later walks that same list to collect the selected options.
 */
package com.alibaba.wireless.aisearch.view.dissatisfied

import adapter.DissatisfiedAdapter
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Handler
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.R
import com.alibaba.wireless.aisearch.model.AiDissatisfiedBean
import com.alibaba.wireless.aisearch.model.AiDissatisfiedOutBean
import com.alibaba.wireless.common.DpConstants
import com.alibaba.wireless.util.ToastUtil
import utils.RecyclerViewUtils

class AISearchDissatisfiedView : Dialog {
    private lateinit var titleRl: RelativeLayout
    private lateinit var titleTv: TextView
    private lateinit var closeIv: ImageView
    private lateinit var recyclerView: RecyclerView;
    private lateinit var sumbitTv: TextView
    private lateinit var dissatisfiedAdapter: DissatisfiedAdapter;
    /**
     * Option groups that submit scans; setData only clears and refills this instance, so the field
     * keeps the same object for the dialog's lifetime.
     */
    private var dissatisfiedList: ArrayList<AiDissatisfiedOutBean> = ArrayList()
    /**
     * Latest free text reported by the adapter; setData does not reset it, so text survives a data
     * refresh.
     */
    private var custom: String = "";
    private var mHandler: Handler? = null

    /**
     * All three constructors run the same setup, so a change to one must be copied to the other
     * two; initWithUnit must follow the findViewById calls because it reads titleRl, titleTv,
     * closeIv and sumbitTv.
     */
    constructor(context: Context) : super(context) {
        setContentView(R.layout.ai_search_dissatisfied_view)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        // The transparent window background replaces the default dialog frame, so only the content
        // views draw, full width at the bottom, over a 0.3 dim.
        window?.let {
            it.setGravity(Gravity.BOTTOM)
            val lp = it.attributes
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            it.setDimAmount(0.3f)
            it.setBackgroundDrawableResource(android.R.color.transparent)
            // Reassigning the attributes makes the window apply the changed width and height.
            it.attributes = lp;
        }
        recyclerView = findViewById<RecyclerView>(R.id.dissatisfied_rv)
        titleRl = findViewById<RelativeLayout>(R.id.dissatisfied_title_rl)
        titleTv = findViewById<TextView>(R.id.dissatisfied_title_tv)
        closeIv = findViewById<ImageView>(R.id.dissatisfied_close_iv)
        sumbitTv = findViewById<TextView>(R.id.dissatisfied_submit_tv)

        initWithUnit()
        dissatisfiedAdapter =
            DissatisfiedAdapter({ childClick(it) }, { customChange(it) });
        recyclerView.adapter = dissatisfiedAdapter
        // The cast relies on the RecyclerView's default animator; with change animations off, a
        // row rebound after a toggle is not cross-faded.
        val itemChange = recyclerView.itemAnimator as DefaultItemAnimator
        itemChange.supportsChangeAnimations = false
        RecyclerViewUtils.setup(recyclerView, dissatisfiedAdapter, LinearLayoutManager(context))

        closeIv.setOnClickListener { closeClickLambda(it) }
        sumbitTv.setOnClickListener { submitClickLambda(it) }
    }

    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        setContentView(R.layout.ai_search_dissatisfied_view)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        window?.let {
            it.setGravity(Gravity.BOTTOM)
            val lp = it.attributes
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            it.setDimAmount(0.3f)
            it.setBackgroundDrawableResource(android.R.color.transparent)
            it.attributes = lp;
        }
        recyclerView = findViewById<RecyclerView>(R.id.dissatisfied_rv)
        titleRl = findViewById<RelativeLayout>(R.id.dissatisfied_title_rl)
        titleTv = findViewById<TextView>(R.id.dissatisfied_title_tv)
        closeIv = findViewById<ImageView>(R.id.dissatisfied_close_iv)
        sumbitTv = findViewById<TextView>(R.id.dissatisfied_submit_tv)

        initWithUnit()
        dissatisfiedAdapter =
            DissatisfiedAdapter({ childClick(it) }, { customChange(it) });
        recyclerView.adapter = dissatisfiedAdapter
        val itemChange = recyclerView.itemAnimator as DefaultItemAnimator
        itemChange.supportsChangeAnimations = false
        RecyclerViewUtils.setup(recyclerView, dissatisfiedAdapter, LinearLayoutManager(context))

        closeIv.setOnClickListener { closeClickLambda(it) }
        sumbitTv.setOnClickListener { submitClickLambda(it) }
    }

    /**
     * The cancelable argument goes to super, but setCancelable(true) below sets the dialog
     * cancelable anyway; cancelListener is still registered.
     */
    constructor(
        context: Context,
        cancelable: Boolean,
        cancelListener: DialogInterface.OnCancelListener?
    ) : super(context, cancelable, cancelListener) {
        setContentView(R.layout.ai_search_dissatisfied_view)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        window?.let {
            it.setGravity(Gravity.BOTTOM)
            val lp = it.attributes
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            it.setDimAmount(0.3f)
            it.setBackgroundDrawableResource(android.R.color.transparent)
            it.attributes = lp;
        }
        recyclerView = findViewById<RecyclerView>(R.id.dissatisfied_rv)
        titleRl = findViewById<RelativeLayout>(R.id.dissatisfied_title_rl)
        titleTv = findViewById<TextView>(R.id.dissatisfied_title_tv)
        closeIv = findViewById<ImageView>(R.id.dissatisfied_close_iv)
        sumbitTv = findViewById<TextView>(R.id.dissatisfied_submit_tv)

        initWithUnit()
        dissatisfiedAdapter =
            DissatisfiedAdapter({ childClick(it) }, { customChange(it) });
        recyclerView.adapter = dissatisfiedAdapter
        val itemChange = recyclerView.itemAnimator as DefaultItemAnimator
        itemChange.supportsChangeAnimations = false
        RecyclerViewUtils.setup(recyclerView, dissatisfiedAdapter, LinearLayoutManager(context))

        closeIv.setOnClickListener { closeClickLambda(it) }
        sumbitTv.setOnClickListener { submitClickLambda(it) }
    }

    /**
     * Flips the flag on the bean the adapter passes in, so a second click on the same option
     * clears it; nothing here asks the list to redraw.
     */
    fun childClick(bean: AiDissatisfiedBean) {
        bean.isSelected = !bean.isSelected;
    }

    /**
     * Keeps the text exactly as reported; an empty string clears it.
     */
    fun customChange(custom: String) {
        this.custom = custom;
    }

    /**
     * The sizes are treated as raw pixels because of COMPLEX_UNIT_PX. The layout params are
     * changed in place while the dialog is being built, before the first layout pass.
     */
    private fun initWithUnit() {
        var layoutParams = titleRl.layoutParams
        layoutParams.height = DpConstants.titleHeight()
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DpConstants.titleTextSize())
        val iconSmallSpacing: Int = DpConstants.smallSpacing()
        closeIv.setPadding(
            iconSmallSpacing,
            iconSmallSpacing,
            iconSmallSpacing,
            iconSmallSpacing
        )

        val closeIconSize = DpConstants.closeIconSize()
        closeIv.layoutParams.height = closeIconSize
        closeIv.layoutParams.width = closeIconSize
        val submitTextSize = DpConstants.submitTextSize().toFloat()
        val submitHeight = DpConstants.submitHeight()

        sumbitTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, submitTextSize)
        // This cast requires the submit view's parent in the layout to be a LinearLayout;
        // otherwise construction throws ClassCastException.
        val submitLP = sumbitTv.layoutParams as LinearLayout.LayoutParams
        submitLP.height = submitHeight

        submitLP.leftMargin = DpConstants.smallSpacing()
        submitLP.rightMargin = DpConstants.smallSpacing()
        submitLP.topMargin = DpConstants.submitTopMargin()
        submitLP.bottomMargin = DpConstants.submitBottomMargin()
    }

    private fun closeClickLambda(v: View) {
        dismiss();
    }

    private fun submitClickLambda(v: View) {
        // submit runs first, so the toast is raised while the dialog is still open.
        submit();
        dismiss();
    }

    /**
     * Walks every group and option in order. A group with a null optionsList is skipped by
     * continue. Example: if options "A" and "B" are selected and custom is "x", result is "A "
     * then "A B ", then "A B " + "  " + "x" gives "A B   x".
     */
    private fun submit() {
        val selectedList: ArrayList<AiDissatisfiedBean> = ArrayList()
        var result = ""
        for (outItem: AiDissatisfiedOutBean in dissatisfiedList) {
            for (item: AiDissatisfiedBean in outItem.optionsList ?: continue) {
                if (item.isSelected) {
                    selectedList.add(item);
                    result += item.title + " "
                }
            }
        }

        // It returns without a toast only when no option is selected and custom is empty. If only
        // custom is "x", result becomes "  x".
        if (TextUtils.isEmpty(result) && TextUtils.isEmpty(custom)) {
            return
        }
        result += "  " + custom;
        ToastUtil.show(0, result, false)
    }

    /**
     * The list is cleared before addAll, so repeated calls replace the data rather than append to
     * it. A null or empty argument leaves the list empty, and setItems still runs with that empty
     * list.
     */
    fun setData(list: ArrayList<AiDissatisfiedOutBean>?) {
        dissatisfiedList.clear()
        list?.takeIf { it.isNotEmpty() }?.let{
            dissatisfiedList.addAll(it)
        }
        dissatisfiedAdapter.setItems(dissatisfiedList)
    }

}
