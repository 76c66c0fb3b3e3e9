/*
 * Drives a search-result feedback overlay with three pages: a first-level reason list, a
 * child-reason list and a success message, switched by visibility. createView must run first so
 * that bindView can find its views inside overView, wire every click handler and fill the first
 * list. The companion handlers get this instance as receiver and read the fields that bindView
 * stored. Clicking a first-level item either opens its children or goes to success, as does
 * clicking a child. Success reports tracking, then hides the overlay after 1200 ms and calls
 * allItemClickListener.
 */
package com.alibaba.wireless.newsearch.result.feedback

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.newsearch.result.view.filter.FilterModel
import com.alibaba.wireless.search.aksearch.feedback.popview.FeedBackOverView
import com.alibaba.wireless.search.aksearch.feedback.popview.adapter.FeedBackPopChildItemAdapter
import com.alibaba.wireless.search.aksearch.feedback.popview.adapter.FeedBackPopFirstItemAdapter
import com.alibaba.wireless.search.dynamic.component.list.offer.OfferPOJO
import decoration.GridSpaceItemDecoration
import feedbackmodel.FeedbackChildItemModel
import feedbackmodel.FeedbackItemModel
import feedbackmodel.FeedbackModel
import feedbacktrack.FeedbackTracker
import com.alibaba.wireless.nav.Navn
import com.alibaba.wireless.core.ServiceManager
import tracking.TrackingManager

class QFBOViewCreator {
    @JvmField
    var overView: FeedBackOverView? = null
    @JvmField
    var feedbackModel: FeedbackModel? = null
    @JvmField
    var firstLayout: LinearLayout? = null
    @JvmField
    var firstRecycler: RecyclerView? = null
    @JvmField
    var smallLayout: RelativeLayout? = null
    @JvmField
    var smallLinearLayout: RelativeLayout? = null
    @JvmField
    var productImage: ImageView? = null
    @JvmField
    var productLinearImage: ImageView? = null
    @JvmField
    var childLayout: RelativeLayout? = null
    @JvmField
    var closeImage: ImageView? = null
    @JvmField
    var childRecycler: RecyclerView? = null

    @JvmField
    var firstAdapter: FeedBackPopFirstItemAdapter? = null
    @JvmField
    var childAdapter: FeedBackPopChildItemAdapter? = null

    @JvmField
    var backLayout: FrameLayout? = null
    @JvmField
    var successLayout: LinearLayout? = null
    /**
     * Column count given to GridSpaceItemDecoration: 6 in grid mode, and in list mode 2 when there
     * are three or more first-level items, otherwise 6.
     */
    @JvmField
    var spanCount: Int = 0

    @JvmField
    var rightView: View? = null

    /**
     * Kept so that a later bindView can remove the decoration it added before, rather than
     * stacking a second one on firstRecycler.
     */
    private var firstDecoration: GridSpaceItemDecoration? = null

    @JvmField
    var allItemClickListener: FeedBackAllItemOnClick? = null
    @JvmField
    var filterModel: FilterModel? = null

    /**
     * Must be called before bindView; if overView is still null, the lookups in bindView cast null
     * to a non-null view type and throw.
     */
    fun createView(viewGroup: ViewGroup): View? {
        overView = FeedBackOverView(viewGroup.context)
        return overView
    }

    /**
     * Rebinding resets the overlay to the first page, replaces both adapters and re-registers all
     * listeners. viewMode "grid" selects grid layout, and any other value selects list layout.
     */
    fun bindView(context: Context, feedbackModel: FeedbackModel, viewMode: String, width: Int, filterModel: FilterModel) {
        this.feedbackModel = feedbackModel
        this.filterModel = filterModel
        firstLayout = overView?.findViewById<View>(R.id.ll_feedback_first) as LinearLayout
        firstRecycler = overView?.findViewById<View>(R.id.recycleview_first) as RecyclerView
        rightView = overView?.findViewById<View>(R.id.view_recycle_right) as View
        smallLayout = overView?.findViewById<View>(R.id.rl_feedback_smailr) as RelativeLayout
        smallLinearLayout = overView?.findViewById<View>(R.id.rl_feedback_smailr_linear) as RelativeLayout
        productImage = overView?.findViewById<View>(R.id.iv_feedback_product) as ImageView
        productLinearImage = overView?.findViewById<View>(R.id.iv_feedback_product_linear) as ImageView
        childLayout = overView?.findViewById<View>(R.id.rl_feedback_child) as RelativeLayout
        backLayout = overView?.findViewById<View>(R.id.fl_feedback_back) as FrameLayout
        closeImage = overView?.findViewById<View>(R.id.iv_feedback_close) as ImageView
        childRecycler = overView?.findViewById<View>(R.id.recycleview_child) as RecyclerView
        successLayout = overView?.findViewById<View>(R.id.ll_feedback_success) as LinearLayout
        val isGrid = isGridMode(viewMode)
        // Example: list mode with 4 first-level items gives 2, list mode with 2 items stays 6, and
        // grid mode is always 6.
        spanCount = 6
        if (!isGrid) {
            val firstSize = feedbackModel.getFeedbackItems().size
            if (firstSize >= 3) {
                spanCount = 2
            }
        }
        if (!isGrid) {
            // The cast requires smallLinearLayout's layout params to be LinearLayout.LayoutParams.
            // Width 360 becomes 357.
            val smallParams = smallLinearLayout?.layoutParams as LinearLayout.LayoutParams
            smallParams.width = width - 3
            smallParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            smallLinearLayout?.layoutParams = smallParams
        }

        // Start on the first page every time, whatever page the previous binding ended on.
        firstLayout?.visibility = View.VISIBLE
        childLayout?.visibility = View.GONE
        successLayout?.visibility = View.GONE

        // Each handler captures this instance, so a click acts on the fields of the latest
        // binding.
        overView?.setOnClickListener({ v -> onOverlayClick(this, v) })
        backLayout?.setOnClickListener({ v -> showFirstPage(this, v) })
        closeImage?.setOnClickListener({ v -> onCloseClick(this, v) })
        successLayout?.setOnClickListener({ v -> onSuccessLayoutClick(this, v) })
        // Both the grid and list "similar" blocks open the same link; the two handlers differ only
        // in name.
        smallLayout?.setOnClickListener({ v -> onSuccessLinkClick(this, feedbackModel, v) })
        smallLinearLayout?.setOnClickListener({ v -> onFeedbackLinkClick(this, feedbackModel, v) })

        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        firstRecycler?.layoutManager = linearLayoutManager
        // Remove the decoration from an earlier bind before adding one built with the current
        // spanCount.
        firstDecoration?.let { firstRecycler?.removeItemDecoration(it) }
        val decoration = GridSpaceItemDecoration(spanCount)
        firstDecoration = decoration
        firstRecycler?.addItemDecoration(decoration)
        firstAdapter = FeedBackPopFirstItemAdapter()
        // isGrid and context are captured here, so the child layout choice follows the mode of
        // this binding.
        firstAdapter?.setFirstItemListener({ item -> onFirstItemClick(isGrid, context, this, item) })
        firstRecycler?.adapter = firstAdapter
        firstAdapter?.setData(feedbackModel.getFeedbackItems())
        // Created now but only attached to childRecycler when a first-level item with children is
        // clicked.
        childAdapter = FeedBackPopChildItemAdapter(viewMode)
        childAdapter?.setChildItemListener({ item -> onChildItemClick(this, item) })

        // Shows the block matching the mode, with the offer picture, plus rightView only in list
        // mode. If the model has no offer, bindImage gets a null URL.
        if (this.feedbackModel?.isShowSimilar() == true) {
            val imageService: ImageService = ServiceManager.get(ImageService::class.java)
            if (isGrid) {
                smallLayout?.visibility = View.VISIBLE
                smallLinearLayout?.visibility = View.GONE
                val imageUrl = this.feedbackModel?.getOffer()?.let { getOfferImageUrl(it, true) }
                imageService.bindImage(productImage, imageUrl)
                rightView?.visibility = View.GONE
            } else {
                smallLayout?.visibility = View.GONE
                smallLinearLayout?.visibility = View.VISIBLE
                val imageUrl = this.feedbackModel?.getOffer()?.let { getOfferImageUrl(it, false) }
                imageService.bindImage(productLinearImage, imageUrl)
                rightView?.visibility = View.VISIBLE
            }
        } else {
            smallLayout?.visibility = View.GONE
            smallLinearLayout?.visibility = View.GONE
            rightView?.visibility = View.GONE
        }
    }

    private fun isGridMode(viewMode: String): Boolean {
        return TextUtils.equals(viewMode, "grid")
    }

    /**
     * Prefers offerPicUrl; otherwise reads the string "pic" from the "cover" object of the grid or
     * list data. Example: empty offerPicUrl and grid data {"cover":{"pic":"x"}} give "x". A
     * missing cover, or a pic that is not a String, gives null.
     */
    fun getOfferImageUrl(offerPojo: OfferPOJO, isGrid: Boolean): String? {
        if (!TextUtils.isEmpty(offerPojo.offerPicUrl)) {
            return offerPojo.offerPicUrl
        }
        val displayData = if (isGrid) offerPojo.grid else offerPojo.list
        if (displayData.containsKey("cover") && displayData.get("cover") is JSONObject) {
            val cover = displayData.get("cover") as JSONObject
            if (cover.containsKey("pic") && cover.get("pic") is String) {
                return cover.getString("pic")
            }
        }
        return null
    }

    /**
     * Reports tracking only when a model is bound and asks for it. feedbackKey is the key of the
     * chosen item.
     */
    fun showSuccess(feedbackKey: String, model: FilterModel) {
        firstLayout?.visibility = View.GONE
        childLayout?.visibility = View.GONE
        successLayout?.visibility = View.VISIBLE
        if (feedbackModel != null && feedbackModel!!.isNeedTrack()) {
            FeedbackTracker.reportFeedback(overView?.rootView, feedbackModel, feedbackKey, model)
        }
        // close the panel shortly after the success state has been shown
        successLayout?.postDelayed({ onSuccessDismiss(this) }, 1200)
    }

    /**
     * Callback run after the success page auto-dismisses.
     */
    interface FeedBackAllItemOnClick {
        fun onAllItemClick()
    }


    fun setAllItemClickListener(listener: FeedBackAllItemOnClick?) {
        allItemClickListener = listener
    }

    /**
     * Handlers take the creator explicitly as receiver, and each lambda in bindView passes this.
     */
    companion object {
        @JvmStatic
        private fun onOverlayClick(receiver: QFBOViewCreator, view: View) {
            receiver.overView?.visibility = View.GONE
        }

        @JvmStatic
        private fun onCloseClick(receiver: QFBOViewCreator, view: View) {
            receiver.overView?.visibility = View.GONE
        }

        @JvmStatic
        private fun onSuccessLayoutClick(receiver: QFBOViewCreator, view: View) {
            receiver.overView?.visibility = View.GONE
        }

        @JvmStatic
        private fun onFirstItemClick(isGrid: Boolean, context: Context, receiver: QFBOViewCreator, item: FeedbackItemModel) {
            if (item.hasChildren()) {
                // A 2-column grid only in list mode with more than 3 children. Example: 4 children
                // in list mode give a grid, while 3 children, or any count in grid mode, give one
                // vertical column.
                if (!isGrid && item.getChildren().size > 3) {
                    val gridLayoutManager = GridLayoutManager(context, 2)
                    receiver.childRecycler?.layoutManager = gridLayoutManager
                } else {
                    val linearLayoutManager = LinearLayoutManager(context)
                    linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
                    receiver.childRecycler?.layoutManager = linearLayoutManager
                }
                // Clearing the adapter first makes the next line a real adapter change, so the
                // child list is rebuilt under the layout manager just set.
                receiver.childRecycler?.adapter = null
                receiver.childRecycler?.adapter = receiver.childAdapter
                receiver.childAdapter?.setData(item.getChildren())
                receiver.firstLayout?.visibility = View.GONE
                receiver.childLayout?.visibility = View.VISIBLE
                receiver.successLayout?.visibility = View.GONE
            } else {
                item.markSelected()
                // filterModel is set by bindView, so this requires a prior bind.
                receiver.showSuccess(item.getKey(), receiver.filterModel!!)
            }
        }

        @JvmStatic
        private fun showFirstPage(receiver: QFBOViewCreator, view: View) {
            receiver.firstLayout?.visibility = View.VISIBLE
            receiver.childLayout?.visibility = View.GONE
            receiver.successLayout?.visibility = View.GONE
        }

        @JvmStatic
        private fun onChildItemClick(receiver: QFBOViewCreator, item: FeedbackChildItemModel) {
            item.markSelected()
            // Child items never have a further level, so a click always goes to success.
            receiver.showSuccess(item.getKey(), receiver.filterModel!!)
        }

        @JvmStatic
        private fun onSuccessLinkClick(receiver: QFBOViewCreator, feedbackModel: FeedbackModel, view: View) {
            if (!TextUtils.isEmpty(receiver.feedbackModel?.getLinkUrl())) {
                val builder = Navn.from()
                builder.to(Uri.parse(receiver.feedbackModel?.getLinkUrl()))
                feedbackModel.trackLinkClick()
                // The tracking session is finished right after navigating and tracking the link
                // click.
                TrackingManager.getInstance().getSession().finish()
            }
        }

        @JvmStatic
        private fun onFeedbackLinkClick(receiver: QFBOViewCreator, feedbackModel: FeedbackModel, view: View) {
            if (!TextUtils.isEmpty(receiver.feedbackModel?.getLinkUrl())) {
                val builder = Navn.from()
                builder.to(Uri.parse(receiver.feedbackModel?.getLinkUrl()))
                feedbackModel.trackLinkClick()
                TrackingManager.getInstance().getSession().finish()
            }
        }

        @JvmStatic
        private fun onSuccessDismiss(receiver: QFBOViewCreator) {
            receiver.overView?.visibility = View.GONE
            receiver.allItemClickListener!!.onAllItemClick()
        }
    }

}
