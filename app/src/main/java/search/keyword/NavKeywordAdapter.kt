/*
 * Adapter for a RecyclerView of keyword strings. setData copies the list and an expanded flag,
 * then redraws every row. Each bind passes the position, keyword and flag to a
 * NavKeywordViewHolder inflated from quick_title_item_keyword. Clicks in a row come back through
 * the holder's listener to the OnExtendKeywordClickListener given to the constructor.
 */
package search.keyword

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.R
import com.alibaba.wireless.newsearch.result.uikit.OnExtendKeywordClickListener
import com.alibaba.wireless.newsearch.result.view.title.NavKeywordViewHolder

internal class NavKeywordAdapter(private val clickListener: OnExtendKeywordClickListener) :
    RecyclerView.Adapter<ViewHolder>() {
    /**
     * Owned copy: later changes to the list passed to setData do not show here until setData is
     * called again.
     */
    private val keywords: MutableList<String> = ArrayList()
    private var expanded = false
    fun setData(data: ArrayList<String>, expanded: Boolean) {
        if (InstrumentAPI.support(
                surgeonFlag,
                "4"
            )
        ) {
            surgeonFlag!!.`surgeon$dispatch`("4", arrayOf<Any>(this, data, expanded))
            return
        }
        this.keywords.clear()
        this.keywords.addAll(data)
        this.expanded = expanded
        // A full refresh is used because both the rows and the flag shared by all of them may
        // change.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return if (InstrumentAPI.support(
                surgeonFlag,
                "2"
            )
        ) {
            surgeonFlag!!.`surgeon$dispatch`(
                "2",
                arrayOf<Any>(this)
            ) as Int
        } else keywords.size
    }

    override fun onBindViewHolder(holder: ViewHolder, i: Int) {
        // The cast relies on every holder coming from onCreateViewHolder below, which builds only
        // NavKeywordViewHolder when the call is not dispatched.
        val realHolder = holder as NavKeywordViewHolder
        if (InstrumentAPI.support(
                surgeonFlag,
                "3"
            )
        ) {
            surgeonFlag!!.`surgeon$dispatch`("3", arrayOf<Any>(this, realHolder, i))
        } else {
            realHolder.update(i, keywords[i], expanded)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): ViewHolder {
        return if (InstrumentAPI.support(
                surgeonFlag,
                "1"
            )
        ) {
            surgeonFlag!!.`surgeon$dispatch`(
                "1",
                arrayOf<Any>(this, parent, i)
            ) as ViewHolder
        } else NavKeywordViewHolder(
            LayoutInflater.from(
                parent.context,
            ).inflate(R.layout.quick_title_item_keyword, parent, false),
            // The holder reports clicks through the search kit's listener; they go on to this
            // adapter's listener.
            com.alibaba.wireless.search.aksearch.uikit.OnExtendKeywordClickListener { position, keyword ->
                clickListener.onClick(position, keyword)
            }
        )
    }

    companion object {
        /**
         * One flag for all adapter instances, checked at the start of each method.
         */
        private var surgeonFlag: ISurgeon? = null
    }
}
