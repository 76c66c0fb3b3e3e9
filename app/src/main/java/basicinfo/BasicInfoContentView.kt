package basicinfo

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.R
import com.alibaba.wireless.aisearch.model.bean.BasicInfo
import com.alibaba.wireless.aisearch.view.summary.IContentView
import com.alibaba.wireless.aisearch.view.summary.viewholder.AISearchBasicContentBaseInfoViewHolder

/**
 * The basic-information sections of an AI search summary as the expandable footer shows them:
 * collapsed, at most initialCount sections; expanded, all of them.
 */
class BasicInfoContentView(
    private val basicInfoList: List<BasicInfo>?,
    private val initialCount: Int
) : IContentView {

    private val listSize: Int = basicInfoList?.size ?: 0
    private var adapter: SectionAdapter? = null

    override fun onCreateView(context: Context): View {
        val view = LayoutInflater.from(context).inflate(R.layout.ai_score_summary_v2_basic_content, null)
        val recyclerView = view.findViewById<View>(R.id.summary_basic_content_rv) as RecyclerView
        val sectionAdapter = SectionAdapter(visibleSections(false))
        adapter = sectionAdapter
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = sectionAdapter
        return view
    }

    override fun updateExpandState(context: Context, isExpand: Boolean) {
        // When every section fits collapsed, both states look the same.
        if (listSize <= initialCount) {
            return
        }
        adapter?.update(visibleSections(isExpand))
    }

    override fun getListSize(): Int = listSize

    private fun visibleSections(expanded: Boolean): List<BasicInfo> {
        val all = basicInfoList ?: emptyList()
        return if (expanded || initialCount >= all.size) all else all.subList(0, maxOf(initialCount, 0))
    }

    private class SectionAdapter(private var sections: List<BasicInfo>) :
        RecyclerView.Adapter<AISearchBasicContentBaseInfoViewHolder>() {

        fun update(newSections: List<BasicInfo>) {
            sections = newSections
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AISearchBasicContentBaseInfoViewHolder =
            AISearchBasicContentBaseInfoViewHolder(parent.context, R.layout.ai_score_summary_v2_basic_content_item_container, parent)

        override fun onBindViewHolder(holder: AISearchBasicContentBaseInfoViewHolder, position: Int) {
            // The last section shows no divider below it.
            holder.bindInfo(sections[position], position == sections.size - 1)
        }

        override fun getItemCount(): Int = sections.size
    }
}
