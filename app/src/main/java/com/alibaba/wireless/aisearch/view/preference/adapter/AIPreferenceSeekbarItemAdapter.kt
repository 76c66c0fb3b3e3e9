/*
 * Lists the weight choices of one slider group, with one AIPreferencePanelSeekbarItemViewHolder
 * per item built from the ai_preference_panel_weight_item_view layout. Each row is bound with its
 * model and the same weightsChangeList given at construction, so every row of the group shares
 * that one list. listData is a public property whose getter and setter, like every method here,
 * first offer the call to surgeonFlag through InstrumentAPI.support and only otherwise touch the
 * backing field.
 */
package com.alibaba.wireless.aisearch.view.preference.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.R
import com.alibaba.wireless.aisearch.model.bean.AISearchPreferencePanelChoiceItemModel
import com.alibaba.wireless.aisearch.view.preference.AIPreferencePanelSeekbarItemViewHolder

class AIPreferenceSeekbarItemAdapter(listData: MutableList<AISearchPreferencePanelChoiceItemModel>, private var weightsChangeList: MutableList<AISearchPreferencePanelChoiceItemModel>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        // Hotfix dispatch hook, set at runtime
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }

    /**
     * Assigning a new list calls no notify method, so the caller has to refresh the adapter after
     * swapping it.
     */
    var listData: MutableList<AISearchPreferencePanelChoiceItemModel> = listData
        get() {
            if (InstrumentAPI.support(surgeonFlag, "1")) {
                return surgeonFlag!!.`surgeon$dispatch`("1", arrayOf(this)) as MutableList<AISearchPreferencePanelChoiceItemModel>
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

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (InstrumentAPI.support(surgeonFlag, "3")) {
            return surgeonFlag!!.`surgeon$dispatch`("3", arrayOf(this, parent!!, java.lang.Integer.valueOf(viewType))) as RecyclerView.ViewHolder
        }
        return AIPreferencePanelSeekbarItemViewHolder(parent.context, R.layout.ai_preference_panel_weight_item_view, parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (InstrumentAPI.support(surgeonFlag, "4")) {
            surgeonFlag!!.`surgeon$dispatch`("4", arrayOf(this, holder, java.lang.Integer.valueOf(position)))
            return
        }
        // The model is read through the listData getter, so binding follows whichever list was
        // last assigned.
        val model = listData[position]
        // A holder of another type is skipped and its row stays unbound.
        if (holder is AIPreferencePanelSeekbarItemViewHolder) {
            holder.bindItemModel(model, weightsChangeList)
        }
    }

    override fun getItemCount(): Int {
        if (InstrumentAPI.support(surgeonFlag, "5")) {
            return surgeonFlag!!.`surgeon$dispatch`("5", arrayOf(this)) as Int
        }
        // The count also goes through the getter, so it matches the list that onBindViewHolder
        // indexes.
        return listData.size
    }
}
