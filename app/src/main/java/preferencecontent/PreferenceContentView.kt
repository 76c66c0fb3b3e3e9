package preferencecontent

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.wireless.R
import com.alibaba.wireless.aisearch.model.bean.AIScorePreferenceList
import com.alibaba.wireless.aisearch.view.summary.IContentView
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.image.fresco.view.AlibabaImageView

/**
 * The content of the preference summary card: the preferences an offer matches and those it does not,
 * each list under its title and icon. Collapsed, each list shows at most defaultCollapsedSize items;
 * expanded, all of them. Unmatched items are drawn faded.
 */
class PreferenceContentView(
    private val modelList: AIScorePreferenceList?,
    private val noModelList: AIScorePreferenceList?,
    private val defaultCollapsedSize: Int
) : IContentView {
    private var matchContainer: LinearLayout? = null
    private var mismatchContainer: LinearLayout? = null
    private val imageService = ServiceManager.get(ImageService::class.java) as ImageService
    private val matchListSize: Int = modelList?.items?.size ?: 0
    private val misMatchListSize: Int = noModelList?.items?.size ?: 0

    override fun onCreateView(context: Context): View {
        val view = LayoutInflater.from(context).inflate(R.layout.ai_score_summary_v2_preference_content, null)
        matchContainer = view.findViewById(R.id.ll_content_matched_container)
        mismatchContainer = view.findViewById(R.id.ll_content_unmatched_container)
        fill(context, false)
        return view
    }

    override fun updateExpandState(context: Context, isExpand: Boolean) {
        // Both lists already show every item when neither is longer than the collapsed size.
        if (getListSize() <= defaultCollapsedSize) return
        fill(context, isExpand)
    }

    /** The longer of the two lists decides whether expanding shows anything more. */
    override fun getListSize(): Int = maxOf(matchListSize, misMatchListSize)

    private fun fill(context: Context, expanded: Boolean) {
        matchContainer?.removeAllViews()
        mismatchContainer?.removeAllViews()
        addList(context, modelList, matchContainer, if (expanded) matchListSize else minOf(matchListSize, defaultCollapsedSize), true)
        addList(context, noModelList, mismatchContainer, if (expanded) misMatchListSize else minOf(misMatchListSize, defaultCollapsedSize), false)
    }

    private fun addList(context: Context, list: AIScorePreferenceList?, container: LinearLayout?, itemCount: Int, match: Boolean) {
        if (container == null) return
        val titleView = LayoutInflater.from(context).inflate(R.layout.ai_score_summary_v2_preference_content_title, null)
        titleView.findViewById<TextView>(R.id.tv_preference_item)?.text = list?.title
        imageService.bindImage(titleView.findViewById<AlibabaImageView>(R.id.iv_preference_item), list?.titleIcon)
        container.addView(titleView)
        val items = list?.items ?: return
        for (i in 0 until itemCount) {
            val item = items[i]
            val itemView = LayoutInflater.from(context).inflate(R.layout.ai_score_summary_v2_preference_content_item, null)
            val text = itemView.findViewById<TextView>(R.id.tv_preference_item)
            text?.text = item.title
            if (!match) {
                // Unmatched entries are drawn in black at about 30% opacity.
                text?.setTextColor(Color.parseColor("#4d000000"))
            }
            imageService.bindImage(itemView.findViewById<AlibabaImageView>(R.id.iv_preference_item), item.icon)
            container.addView(itemView)
        }
    }
}
