/*
 * Binds one mission card row in a list. The first-index and header flags decide the background,
 * the card header and the left column. prefixItem chooses a score, rank or task-type badge, and
 * formatNames become a colored HTML title. The action sets the button style and the progress,
 * reward or flow text. The button's click subscription is kept in a CompositeDisposable that is
 * cleared at each bind and at unbind, so a reused view never carries clicks through from an
 * earlier binding.
 */
package com.alibaba.wireless.anchor.feature.workbrench.mission.views

import android.graphics.Color
import android.text.Html
import android.text.TextUtils
import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.alibaba.wireless.R
import com.alibaba.wireless.anchor.feature.workbrench.mission.data.MissionPOJO.Model
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.image.ImageService
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

@EpoxyModelClass(layout = R.layout.anchor_mission_body_item)
public abstract class MissionBodyItem : EpoxyModelWithHolder<MissionBodyItemViewHolder>() {

    companion object {

        /**
         * These are the action.type values handled in bind. Any other type leaves the progress,
         * finished and flow views hidden by the reset before the when.
         */
        const val TASK_INIT = "task_init"
        const val TASK_PROCESSING = "task_processing"
        const val FLOW_TASK_INIT = "flow_task_init"
        const val FLOW_TASK_EXCHANGE = "flow_task_exchange"
        const val FLOW_TASK_PROCESSING = "flow_task_processing"
        const val TASK_FINISH = "task_finish"
    }


    @EpoxyAttribute var description: String = ""
    @EpoxyAttribute var formatNames: List<Model.Tab.Card.FormatName>? = null
    @EpoxyAttribute var action: Model.Tab.Card.Action? = null
    @EpoxyAttribute var cardTitle: String? = null
    @EpoxyAttribute var prefixItem: Model.Tab.Card.PrefixItem? = null
    /**
     * Called with an empty string when the button is clicked, after the one-second throttle.
     */
    @EpoxyAttribute var clicklistener : ((String)->Unit)? = null
    /**
     * Header rows hide the divider and left column, and they show action.reward in the flow text
     * whenever it is non-empty.
     */
    @EpoxyAttribute var aisHeader  = false
    @EpoxyAttribute var boolFirstIndex  = false
    @EpoxyAttribute var boolEndIndex  = false




    private val imageService: ImageService = ServiceManager.get(ImageService::class.java)
    /**
     * Holds at most the current click subscription, because bind clears it before adding a new
     * one.
     */
    private val compositeDisposable = CompositeDisposable()
    override fun bind(holder: MissionBodyItemViewHolder) {
        super.bind(holder)
        holder.itemView.setBackgroundColor(Color.parseColor("#00ffffff"))
        // The first row gets the drawable background. Every other row is set to opaque white.
        if (boolFirstIndex){
            holder.itemView.setBackgroundResource(R.drawable.anchor_coin_body_item_first_index1)
        }else{
            holder.itemView.setBackgroundColor(0xffffffff.toInt())
        }

        if (aisHeader){
            holder.divider.visibility = View.GONE
            holder.leftContainer.visibility = View.GONE
        }else{
            holder.leftContainer.visibility = View.VISIBLE
            holder.divider.visibility = View.VISIBLE
        }
        // The card header is shown only on the first row, and only when a title is present.
        if (cardTitle.isNullOrEmpty() ||  !boolFirstIndex){
            holder.missionHeader.visibility = View.GONE
        }else{
            holder.missionHeader.visibility = View.VISIBLE
            holder.cardTitle.text = cardTitle
        }
        // When prefixItem is null, or its type matches none of the three branches, the badge views
        // keep whatever state the reused holder last had.
        prefixItem?. let {
            if (it.type == "score") {
                holder.scoreBgView.visibility = View.VISIBLE
                holder.rankContainer.visibility = View.GONE
                holder.taskTypeBgContainer.visibility = View.GONE
                holder.scoreText.text = it.title
                holder.subSocreText.visibility = if (it.subTitle.isEmpty()) View.GONE else View.VISIBLE
                holder.subSocreText.text = it.subTitle
                // This shows the divider again even when aisHeader hid it above.
                holder.divider.visibility = View.VISIBLE

            } else if (it.type == "rank") {

                holder.rankContainer.visibility = View.VISIBLE
                holder.scoreBgView.visibility = View.GONE
                holder.taskTypeBgContainer.visibility = View.GONE
                holder.rankText.text = it.title
                holder.divider.visibility = View.GONE

                // The upper connector is hidden on the first row and the lower one on the last
                // row. A row that is both first and last takes the first-row case.
                if (boolFirstIndex){
                    holder.upDivider.visibility = View.GONE
                    holder.downDivider.visibility = View.VISIBLE
                }else if(boolEndIndex){
                    holder.downDivider.visibility = View.GONE
                    holder.upDivider.visibility = View.VISIBLE
                }else{
                    holder.downDivider.visibility = View.VISIBLE
                    holder.upDivider.visibility = View.VISIBLE
                }

            } else if (it.type == "taskType") {
                holder.rankContainer.visibility = View.GONE
                holder.scoreBgView.visibility = View.GONE
                holder.taskTypeBgContainer.visibility = View.VISIBLE

                holder.taskTypeLeftCardTitle.text = it.title
            }
        }
        holder.desc.text = description
        var desc = ""
        // Each segment becomes a font tag. For example, color "#FF0000" with text "Done" gives
        // <font color='#FF0000'>Done</font>. A null or empty list leaves the title blank.
        formatNames?.forEach {
            desc += "<font color='"+it.color+"'>"+it.text+"</font>"
        }

        holder.title.text = Html.fromHtml(desc)
        action?.also { action ->
            holder.itemBtn.text = action.title
            // All three status views are hidden first, so each branch only has to show its own
            // view.
            holder.progressBarContainer.visibility = View.GONE
            holder.finishedText.visibility = View.GONE
            holder.flowTaskText.visibility = View.GONE
            when(action.type){
                TASK_PROCESSING -> {
                    holder.finishedText.visibility = View.GONE

                    holder.progressBarContainer.visibility = View.VISIBLE
                    // completeRate is a fraction truncated to a whole percent. For example, 0.456
                    // gives 45.6, then 45, then "45%".
                    holder.percentage.text = (action.completeRate * 100).toInt().toString()+ "%"
                }
                TASK_INIT -> {
                    holder.progressBarContainer.visibility = View.VISIBLE
                    holder.finishedText.visibility = View.GONE

                    holder.percentage.text = (action.completeRate * 100).toInt().toString()+ "%"
                }
                TASK_FINISH -> {
                    holder.finishedText.text = action.reward
                    holder.progressBarContainer.visibility = View.GONE
                    holder.finishedText.visibility = View.VISIBLE

                }
                // An exchange task shows neither reward text nor progress, only the button.
                FLOW_TASK_EXCHANGE -> {
                    holder.flowTaskText.visibility = View.GONE
                    holder.progressBarContainer.visibility = View.GONE
                }
                FLOW_TASK_INIT -> {
                    holder.flowTaskText.visibility = View.VISIBLE
                    holder.progressBarContainer.visibility = View.GONE
                    holder.flowTaskText.text = action.reward
                }
                FLOW_TASK_PROCESSING -> {
                    holder.flowTaskText.visibility = View.VISIBLE
                    holder.progressBarContainer.visibility = View.GONE
                    holder.flowTaskText.text = action.reward
                }
            }

            // A maximum of 100 matches the percent scale used for setProgress.
            holder.progressBar.setMax(100)
            // Progress is applied once the bar has been laid out
            holder.progressBar.getViewTreeObserver().addOnGlobalLayoutListener(object : android.view.ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The listener removes itself on its first callback, so each bind fires
                    // exactly one progress update.
                    holder.progressBar.getViewTreeObserver().removeOnGlobalLayoutListener(this)
                    holder.progressBar.setProgress((action.completeRate * 100).toInt())
                }
            })

            // A display value other than blue, white or gray leaves the button background and text
            // color as they were last set.
            when(action.display){
                "blue" -> {
                    holder.itemBtn.setBackgroundResource(R.drawable.anchor_mission_body_item_fill_btn)
                    holder.itemBtn.setTextColor(Color.parseColor("#FFFFFF"))
                }
                "white" -> {
                    holder.itemBtn.setBackgroundResource(R.drawable.anchor_mission_body_item_stroke_btn)
                    holder.itemBtn.setTextColor(Color.parseColor("#6027FF"))
                }
                "gray" -> {
                    holder.itemBtn.setBackgroundResource(R.drawable.anchor_mission_body_item_finished_fill_btn)
                    holder.itemBtn.setTextColor(Color.parseColor("#FFFFFF"))
                }

            }
        }


        // This runs after the action block, so on header rows it overrides the hiding of the flow
        // text for any action type.
        if(aisHeader && !TextUtils.isEmpty(action?.reward)){
            holder.flowTaskText.visibility = View.VISIBLE

            holder.flowTaskText.text = action?.reward
        }



        // Disposing the previous subscription first stops a rebound view from stacking click
        // handlers.
        compositeDisposable.clear()
        // throttleFirst lets the first click through and drops any further clicks within one
        // second, timed on the main thread.
        compositeDisposable.add(RxView.clicks(holder.itemBtn).throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).subscribe(object: Consumer<Any> {
            override fun accept(o: Any) {
                clicklistener?. let {
                    it.invoke("")
                }
            }
        }))
    }

    /**
     * Clearing here means a detached view no longer calls clicklistener.
     */
    override fun unbind(holder: MissionBodyItemViewHolder) {
        super.unbind(holder)
        compositeDisposable.clear()
    }

}
