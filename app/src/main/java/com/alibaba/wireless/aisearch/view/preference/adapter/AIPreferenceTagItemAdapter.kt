/*
 * Adapts a list of choice models to tag views for TagItemBaseAdapter, with one
 * AIPreferenceTagItemView per item. Binding stores the model on the holder and pushes it into the
 * view. A tap then flips the model's selected flag, refreshes that item, copies scorerText into
 * title, and reports the model and position to the PreferenceTagItemClick callback. Models are
 * changed in place, so whoever holds listData sees the new selection. context, listData and
 * onItemClick are public properties, and each accessor and method first yields to surgeonFlag when
 * InstrumentAPI.support accepts its id.
 */
package com.alibaba.wireless.aisearch.view.preference.adapter

import android.content.Context
import android.view.ViewGroup
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.aisearch.model.bean.AISearchPreferencePanelChoiceItemModel
import com.alibaba.wireless.aisearch.view.preference.AIPreferenceTagItemView
import com.alibaba.wireless.aisearch.view.preference.AIPreferenceTagItemViewHolder
import com.alibaba.wireless.aisearch.view.preference.PreferenceTagItemClick

class AIPreferenceTagItemAdapter(context: Context, listData: MutableList<AISearchPreferencePanelChoiceItemModel>, onItemClick: PreferenceTagItemClick) :
    TagItemBaseAdapter<AIPreferenceTagItemViewHolder>() {

    companion object {
        // Hotfix dispatch hook, set at runtime
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }

    var context: Context = context
        get() {
            if (InstrumentAPI.support(surgeonFlag, "1")) {
                return surgeonFlag!!.`surgeon$dispatch`("1", arrayOf(this)) as Context
            }
            return field
        }
        set(value) {
            if (InstrumentAPI.support(surgeonFlag, "2")) {
                surgeonFlag!!.`surgeon$dispatch`("2", arrayOf(this, value))
                return
            }
            field = value
        }
    var listData = listData
        get() {
            if (InstrumentAPI.support(surgeonFlag, "3")) {
                return surgeonFlag!!.`surgeon$dispatch`("3", arrayOf(this)) as MutableList<AISearchPreferencePanelChoiceItemModel>
            }
            return field
        }
        set(value) {
            if (InstrumentAPI.support(surgeonFlag, "4")) {
                surgeonFlag!!.`surgeon$dispatch`("4", arrayOf(this, value))
                return
            }
            field = value
        }
    var onItemClick: PreferenceTagItemClick = onItemClick
        get() {
            if (InstrumentAPI.support(surgeonFlag, "5")) {
                return surgeonFlag!!.`surgeon$dispatch`("5", arrayOf(this)) as PreferenceTagItemClick
            }
            return field
        }
        set(value) {
            if (InstrumentAPI.support(surgeonFlag, "6")) {
                surgeonFlag!!.`surgeon$dispatch`("6", arrayOf(this, value))
                return
            }
            field = value
        }


    override fun onCreateViewHolder(group: ViewGroup): AIPreferenceTagItemViewHolder {
        if (InstrumentAPI.support(surgeonFlag, "7")) {
            return surgeonFlag!!.`surgeon$dispatch`("7", arrayOf(this, group)) as AIPreferenceTagItemViewHolder
        }
        // Each tag view is built from the adapter's context, not from the group passed in.
        val preferenceTagItemView = AIPreferenceTagItemView(context)
        // WRAP_CONTENT on both sides sizes each tag to its own content, and MarginLayoutParams
        // give the view margin fields as well.
        preferenceTagItemView.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT)
        return AIPreferenceTagItemViewHolder(preferenceTagItemView!!)
    }

    override fun onBindViewHolder(holder: AIPreferenceTagItemViewHolder, position: Int) {
        if (InstrumentAPI.support(surgeonFlag, "8")) {
            surgeonFlag!!.`surgeon$dispatch`("8", arrayOf(this, holder, java.lang.Integer.valueOf(position)))
            return
        }
        // The holder's model is set before the view is filled, so both refer to the same list
        // item.
        holder.choiceItemModel = listData[position]
        holder.itemView.updateData(listData[position])
        // The lambda captures the position of this bind, and `this` inside it is the adapter,
        // which is what the dispatch call receives.
        holder.itemView.setOnClickListener {
            if (InstrumentAPI.support(surgeonFlag, "10")) {
                surgeonFlag!!.`surgeon$dispatch`("10", arrayOf(this, java.lang.Integer.valueOf(position), it))
                return@setOnClickListener
            }
            // selected is kept as a string: "true" becomes "false", and any other value becomes
            // "true".
            listData[position].selected = if (listData[position].selected == "true") "false" else "true"
            notifyItemChanged(position)
            // title is overwritten with scorerText on every tap, whichever way selected was
            // flipped.
            listData[position].title = listData[position].scorerText
            // The callback gets the model after both changes, so it reads the new selected value
            // and the new title.
            onItemClick.onTagItemClick(listData[position], position)
        }
    }

    override fun getItemCount(): Int {
        if (InstrumentAPI.support(surgeonFlag, "9")) {
            return surgeonFlag!!.`surgeon$dispatch`("9", arrayOf(this)) as Int
        }
        // The count goes through the listData getter, so it matches the list that onBindViewHolder
        // indexes.
        return listData.size
    }

}
