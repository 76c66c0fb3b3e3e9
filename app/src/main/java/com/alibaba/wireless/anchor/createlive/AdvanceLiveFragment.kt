/*
 * Drives the screen for scheduling an advance live broadcast. It binds the layout's views and
 * collects a cover, title, privacy choice, start time and product list, then hands them to a
 * delegate when the user publishes. Cover and title come back through onActivityResult, privacy
 * through onPrivacyCallback, the time through timeCallback and products through getProductData.
 * Each result is stored in a field that publishNotice later reads. initEvent only attaches
 * listeners to views that initWidget has already looked up, and it creates the delegate that
 * createAdvance forwards to. Product deletions are pushed back to an ArtcLiveActivity host as
 * JSON.
 */
package com.alibaba.wireless.anchor.createlive

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.anchor.base.BaseFragment
import com.alibaba.wireless.anchor.createlive.support.AdvanceGoodsAdapter
import com.alibaba.wireless.anchor.createlive.support.AuditFreeDialog
import com.alibaba.wireless.anchor.createlive.support.GoodsItemBean
import com.alibaba.wireless.anchor.createlive.support.IGoodsItemClickListener
import com.alibaba.wireless.anchor.createlive.support.JumpFrom
import com.alibaba.wireless.anchor.createlive.support.bean.NewOfferItem
import com.alibaba.wireless.anchor.createlive.support.delegate.AdvanceLiveRealDelegate
import com.alibaba.wireless.anchor.createlive.support.delegate.IAdvanceLiveDelegate
import com.alibaba.wireless.anchor.createlive.support.delegate.VerifyInfo
import com.alibaba.wireless.anchor.createlive.support.utils.ProductDetail
import com.alibaba.wireless.anchor.createlive.support.utils.SharedInfoNew
import com.alibaba.wireless.anchor.createlive.track.LiveTrackInfo
import com.alibaba.wireless.anchor.live.ArtcLiveActivity
import com.alibaba.wireless.anchor.mtop.AnchorBusiness
import com.alibaba.wireless.anchor.util.LiveUtil
import com.alibaba.wireless.anchor.util.SharedPreferencesHelper
import com.alibaba.wireless.anchor.util.TimeUtil
import com.alibaba.wireless.bobo.monitor.BoBoTrace
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.belrevia.Dog
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.util.ToastUtil
import com.taobao.aranger.annotation.method.UIThread

/**
 * The fragment acts as its own click, privacy, goods-item and delegate listener. Its
 * IAdvanceLiveDelegate implementation only forwards to mAdvanceDelegate.
 */
class AdvanceLiveFragment : BaseFragment(), View.OnClickListener, IPrivacyCallback,
        IGoodsItemClickListener, IAdvanceLiveDelegate {
    /**
     * Holds the full title as chosen. The text view may show a shortened form from getFakeTitle,
     * so this field, not mInputTitle, is what publish sends and what the title chooser reopens
     * with.
     */
    private var mRealTitle: String? = null
    internal var mCoverUrl: String? = null
    private var mBackIcon: ImageView? = null

    private var mAddCoverIcon: ImageView? = null
    private var mAddCoverTitle: TextView? = null
    private var mCoverImageView: ImageView? = null
    internal var mInputTitle: TextView? = null
    internal var mCategory: TextView? = null


    private var mAuthorityLayout: FrameLayout? = null
    private var mTimeLayout: FrameLayout? = null
    private var mGoodsRecycler: RecyclerView? = null
    private var mStartNotice: FrameLayout? = null
    private var mLivePrivacy: TextView? = null
    internal var mTimeDes: TextView? = null
    private var mGoodsAdapter: AdvanceGoodsAdapter? = null
    private var mGridLayoutManager: GridLayoutManager? = null
    private val itemDecoration = AdvanceItemDecoration()
    /**
     * Default tag passed into VerifyInfo. This class never reassigns it.
     */
    internal var mTagInfo = "其它"

    internal var mTimeBean: TimeUtil.TimeBean? = null
    private var mOneLayout: LinearLayout? = null
    private var mToggleOneView: ImageView? = null
    /**
     * Mirrors the one-deal toggle. It is persisted under key_one_deal_advance, so its state
     * survives across openings of the screen.
     */
    private var mSupportOneDeal = false
    //是否使用历史封面
    internal var mUseHistoryCover = false
    internal var mUseHistoryTitle = false

    /**
     * Privacy mode: -1 until a choice is made, 0 for public and 1 for secret. The time picker
     * refuses to open while it is -1, and otherwise receives this value.
     */
    private var mFeed = -1
    /**
     * Formatted start time shown in mTimeDes and sent as sharedInfo.startLiveTime. It stays empty
     * if no time was picked.
     */
    private var mDateStr = ""

    /**
     * Parsed products are kept so that a deletion can rebuild the list without the removed id and
     * send it back to the host.
     */
    private var mProductList: MutableList<NewOfferItem>? = null

    internal var mIconImage: String = ""

    /**
     * Null until initEvent runs, so createAdvance does nothing before then.
     */
    private var mAdvanceDelegate: IAdvanceLiveDelegate? = null

    private val netDataListener = AdvanceNetDataListener(this)

    /**
     * Ensures the audit-free dialog is offered only the first time the page becomes visible while
     * resumed.
     */
    private var isShowed = false
    private val timeCallback = object : TimeUtil.TimeCallback() {
        override fun getTimeCallback(mTimeBean: TimeUtil.TimeBean?) {
            mTimeBean?.let {
                this@AdvanceLiveFragment.mTimeBean = it
                // Minutes below 10 get a leading zero so the time reads like 14:00 or 14:05.
                // The hour is never padded.
                val miniStr = if (it.min < 10) "0" + it.min else it.min.toString() + ""
                // The month gets the same padding. For example, month 3, day 7, hour 9 and minute
                // 5 give "03 月7日 9:05".
                val monthStr = if (it.month < 10) "0" + it.month else it.month.toString() + ""
                mDateStr = "$monthStr 月${it.day}日 ${it.hour}:$miniStr"
                mTimeDes?.text = mDateStr
            }
        }
    }

    companion object {
        /**
         * Request codes matched in onActivityResult to tell the cover result from the title
         * result.
         */
        const val LIVE_COVER_REQUEST = 333
        const val LIVE_TITLE_REQUEST = 444

        init {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor")
        }

        @JvmStatic
        fun create(): AdvanceLiveFragment {
            return AdvanceLiveFragment()
        }
    }

    override fun createAdvance(info: VerifyInfo, sharedInfo: SharedInfoNew) {
        mAdvanceDelegate?.createAdvance(info, sharedInfo)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_advance_live
    }

    override fun initWidget() {
        super.initWidget()
        mRoot?.let {
            mBackIcon = it.findViewById(R.id.live_back)
            mCoverImageView = it.findViewById(R.id.advance_cover)
            mAddCoverIcon = it.findViewById(R.id.add_cover_icon)
            mAddCoverTitle = it.findViewById(R.id.add_cover_title)
            mInputTitle = it.findViewById(R.id.input_edit)
            mCategory = it.findViewById(R.id.input_category)
            mAuthorityLayout = it.findViewById(R.id.authority_layout)
            mTimeLayout = it.findViewById(R.id.time_layout)
            mGoodsRecycler = it.findViewById(R.id.recycler_goods)
            mStartNotice = it.findViewById(R.id.notice_layout)
            mLivePrivacy = it.findViewById(R.id.privacy_des)
            mTimeDes = it.findViewById(R.id.time_des)
            mOneLayout = it.findViewById<View>(R.id.support_one_goods) as LinearLayout
            mToggleOneView = it.findViewById<View>(R.id.toggle_btn) as ImageView
        }
        context?.let {
            // Two-column goods grid. setData(null) is called before any product JSON has arrived.
            mGridLayoutManager = GridLayoutManager(it, 2)
            mGoodsRecycler?.layoutManager = mGridLayoutManager
            mGoodsRecycler?.addItemDecoration(itemDecoration)
            mGoodsAdapter = AdvanceGoodsAdapter(this)
            mGoodsRecycler?.adapter = mGoodsAdapter
            mGoodsAdapter?.setData(null)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Also checks isVisible and isResumed, since this callback can fire before the view is
        // shown. isShowed is set even when no activity is attached, so in that case the dialog is
        // skipped for good.
        if (isVisibleToUser && isVisible && isResumed) {
            if (!isShowed) {
                activity?.let {
                    AuditFreeDialog.biu(it, JumpFrom.LIVE_ADVANCE, getString(R.string.advance_jump_audit))
                }
            }
            isShowed = true
        }
    }

    override fun initEvent() {
        super.initEvent()
        mBackIcon?.setOnClickListener(this)
        mAddCoverIcon?.setOnClickListener(this)
        mInputTitle?.setOnClickListener(this)
        mAuthorityLayout?.setOnClickListener(this)
        mTimeLayout?.setOnClickListener(this)
        mStartNotice?.setOnClickListener(this)
        mToggleOneView?.setOnClickListener(this)
        // Starts the create-live info request. Its results come back through netDataListener,
        // which holds this fragment.
        AnchorBusiness.getCreateLiveInfo(netDataListener)
        mAdvanceDelegate = AdvanceLiveRealDelegate.create(this)
        //埋点
        BoBoTrace.startTrace(LiveTrackInfo.TRACE_ADVANCE_LIVE_DURING)
        //控制一优开关
        LiveUtil.isShowOneDeal()?.let {
            // A null from isShowOneDeal leaves the layout visibility untouched. When the layout is
            // shown, the toggle reads its saved state because no value is passed.
            if (it) {
                mOneLayout?.visibility = View.VISIBLE
                toggleOneDealState()
            } else {
                mOneLayout?.visibility = View.GONE
            }
        }
    }

    override fun onClick(v: View?) {
        // Clicks are ignored once the fragment has no activity.
        val activity = activity ?: return
        when (v?.id) {
            R.id.live_back -> {
                this.activity?.finish()
            }
            R.id.add_cover_icon -> {
                activity?.let {
                    ChooseCoverActivity.startForResult(it, LIVE_COVER_REQUEST, mCoverUrl, "from_advance")
                }
                DataTrack.getInstance().viewClick(LiveTrackInfo.PAGE_LIVE_ADVANCE_BETA, LiveTrackInfo.FORECAST_PAGE_COVER_ENTRANCE_CLICK)
            }
            R.id.input_edit -> {
                activity?.let {
                    ChooseTitleActivity.startForResult(it, LIVE_TITLE_REQUEST, mRealTitle, "from_advance")
                }
                DataTrack.getInstance().viewClick(LiveTrackInfo.PAGE_LIVE_ADVANCE_BETA, LiveTrackInfo.FORECAST_PAGE_TITLE_ENTRANCE_CLICK)
            }
            R.id.authority_layout -> {
                if (isInValid(activity)) return
                this.activity?.let { ChoosePrivacyDialog.show(it, this) }
                DataTrack.getInstance().viewClick(LiveTrackInfo.PAGE_LIVE_ADVANCE_BETA, LiveTrackInfo.FORECAST_PAGE_VIEW_ENTRANCE_CLICK)
            }
            R.id.time_layout -> {
                // The calendar needs the privacy mode, so a time cannot be chosen before privacy.
                if (mFeed == -1) {
                    ToastUtil.showToast(getString(R.string.choose_privacy_first_ple))
                    return
                }
                if (isInValid(activity)) return
                TimeUtil.showCalendar(activity, mFeed, timeCallback, true)
                DataTrack.getInstance().viewClick(LiveTrackInfo.PAGE_LIVE_ADVANCE_BETA, LiveTrackInfo.FORECAST_PAGE_SCHEDULE_CLICK)
            }
            R.id.notice_layout -> {
                // Publishing runs before the trace ends, so the reported duration spans from
                // initEvent to this tap. "history" is true only when both the cover and the title
                // came from history.
                publishNotice()
                //结束埋点
                val during = BoBoTrace.endTrace(LiveTrackInfo.TRACE_ADVANCE_LIVE_DURING)
                //埋点上报
                val trackMap = mutableMapOf<String, String>()
                trackMap["during_time"] = during.toString()
                val isHistoryBoth = mUseHistoryCover && mUseHistoryTitle
                trackMap["history"] = isHistoryBoth.toString()
                DataTrack.getInstance().viewClick(LiveTrackInfo.PAGE_LIVE_ADVANCE_BETA, LiveTrackInfo.FORECAST_PAGE_SUCCEED_START, trackMap)
            }
            //一优开关
            R.id.toggle_btn -> {
                context?.let {
                    // Flips the flag, persists it, then redraws with the explicit value, so the
                    // preference is not read back.
                    mSupportOneDeal = !mSupportOneDeal
                    SharedPreferencesHelper.setBoolean(it, "key_one_deal_advance", mSupportOneDeal)
                    toggleOneDealState(mSupportOneDeal)
                }
            }
        }
    }

    private fun toggleOneDealState(support: Boolean? = null) {
        context?.let {
            // An explicit value wins; otherwise the saved preference decides.
            mSupportOneDeal = support?: SharedPreferencesHelper.getBoolean(it, "key_one_deal_advance")
            if (mSupportOneDeal)  {
                mToggleOneView?.background = ContextCompat.getDrawable(it, R.drawable.anchor_toggle_btn_open)
            } else {
                mToggleOneView?.background = ContextCompat.getDrawable(it, R.drawable.anchor_toggle_btn_close)
            }
        }
    }
    private fun isInValid(activity: Activity?): Boolean{
        // True when there is no activity, or when it is finishing or destroyed. The dialog and
        // calendar are not shown on such an activity.
        return activity == null || activity.isFinishing || activity.isDestroyed
    }

    private fun publishNotice() {
        // Count and ids are read from the adapter, defaulting to 0 and an empty string when the
        // adapter is null.
        val itemCount = mGoodsAdapter?.getRealDataListSize()?: 0
        val offerId = mGoodsAdapter?.getOfferIdStr()?: ""
        val verifyInfo = VerifyInfo(mCoverUrl, mTagInfo, mRealTitle, mFeed, mTimeBean, itemCount, offerId)
        // Only the cover url and price of each product are copied into the share info.
        var sharedInfo = SharedInfoNew()
        val list = arrayListOf<ProductDetail>()
        mGoodsAdapter?.getRealDataList()?.forEach {
            val product = ProductDetail()
            product.imgUrl = it.coverUrl
            product.price = it.price
            list.add(product)
        }
        // 最多取前3个商品的图片和价格
        sharedInfo.prdList = if (list.size > 3) {
            // With five products this keeps indices 0 to 2. subList returns a view backed by list,
            // not a copy.
            list.subList(0, 3)
        } else {
            list
        }
        sharedInfo.startLiveTime = mDateStr
        sharedInfo.headPicture = mIconImage
        createAdvance(verifyInfo, sharedInfo)
    }

    @UIThread
    fun getProductData(productJsonStr: String? = null) {
        // Replaces the whole product list and maps each item's id, main picture, title and price
        // into a GoodsItemBean for the adapter.
        mProductList = JSONObject.parseArray(productJsonStr, NewOfferItem::class.java).toMutableList()
        val adapterList = arrayListOf<GoodsItemBean>()
        mProductList?.forEach {
            adapterList.add(GoodsItemBean(it.id, it.mainPic, it.title, it.price, 2))
        }
        mGoodsAdapter?.setData(adapterList)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results leave the cover and title unchanged.
        if (Activity.RESULT_OK != resultCode) return
        when (requestCode) {
            LIVE_COVER_REQUEST -> {
                mCoverUrl = data?.getStringExtra("cover_url")
                mUseHistoryCover = data?.getBooleanExtra("chose_history_cover", false)?: false
                // Refreshes the cover entry even when no url came back, switching it to its
                // re-edit state.
                setCoverImage()
            }
            LIVE_TITLE_REQUEST -> {
                setLiveTitle(data)
            }
        }
    }

    private fun setLiveTitle(data: Intent?) {
        val title = data?.getStringExtra("select_title")
        mUseHistoryTitle = data?.getBooleanExtra("chose_history_cover", false)?: false
        // An empty or missing title keeps the previous text and mRealTitle, though
        // mUseHistoryTitle is still overwritten.
        title?.takeIf { it.isNotEmpty() }?.let {
            mInputTitle?.text = getFakeTitle(it)
            context?.let { context ->
                mInputTitle?.setTextColor(ContextCompat.getColor(context, R.color.black))
                mInputTitle?.typeface = Typeface.DEFAULT_BOLD
            }
        }
    }

    /**
     * Stores the full title, then returns it for display. Under 10 characters it is returned
     * unchanged; otherwise it becomes the first 9 characters plus "...". A 12-character title
     * therefore shows 9 characters and an ellipsis.
     */
    internal fun getFakeTitle(real: String?) : String? {
        //Change the mRealTitle
        mRealTitle = real
        val length = real?.length ?: 0
        return if (length < 10) {
            real
        } else {
            val maxShow = real?.substring(0, 9)
            "$maxShow..."
        }
    }

    internal fun setCoverImage() {
        mCoverUrl?.let {
            (ServiceManager.get(ImageService::class.java) as ImageService).bindImage(mCoverImageView, it)
        }
        mCoverImageView?.visibility = View.VISIBLE
        mAddCoverTitle?.text = getString(R.string.re_edit_cover)
        mAddCoverTitle?.visibility = View.VISIBLE
        context?.let {
            mAddCoverIcon?.setImageDrawable(ContextCompat.getDrawable(it, R.drawable.advance_live_edit_cover))
        }
    }

    override fun onPrivacyCallback(data: String?) {
        mLivePrivacy?.let {
            it.text = data
            // Matches the displayed label against string resources. Any other label leaves mFeed
            // at its previous value, but its text and colour still change.
            if (data == getString(R.string.public_live)) {
                mFeed = 0
                DataTrack.getInstance().viewClick(LiveTrackInfo.PAGE_LIVE_ADVANCE_BETA, LiveTrackInfo.FORECAST_PAGE_OPENVIEW_CLICK)
            } else if (data == getString(R.string.secret_live)) {
                mFeed = 1
                DataTrack.getInstance().viewClick(LiveTrackInfo.PAGE_LIVE_ADVANCE_BETA, LiveTrackInfo.FORECAST_PAGE_PRIVATEVIEW_CLICK)
            }
            it.context?.let { go ->
                mLivePrivacy?.setTextColor(ContextCompat.getColor(go, R.color.bold_title_color))
            }
        }
    }

    override fun onAddGoods(item: View?) {
        val activity = activity
        // Adding goods only works inside ArtcLiveActivity; other hosts ignore the tap and nothing
        // is tracked.
        if (activity !is ArtcLiveActivity) return
        activity.showAddOfferPackage()
        DataTrack.getInstance().viewClick(LiveTrackInfo.PAGE_LIVE_ADVANCE_BETA, LiveTrackInfo.FORECAST_PAGE_ITEM_ADDING_ENTRANCE_CLICK)
    }

    override fun onDeleteItem(item: View?, mData: GoodsItemBean?) {
        item?.let {
            // Removes the row from the adapter first, then rebuilds the product list without every
            // item sharing the deleted id and hands it to the host as JSON. mProductList itself is
            // not changed here.
            val position = mGoodsRecycler?.layoutManager?.getPosition(it)
            position?.let { position1 -> mGoodsAdapter?.notifyItemDeleted(position1) }
            val newProductList = arrayListOf<NewOfferItem>()
            mProductList?.forEach {
                if (it.id != mData?.id) {
                    newProductList.add(it)
                }
            }
            val activity = activity
            if (activity !is ArtcLiveActivity) return
            activity.setProductJsonStr(JSON.toJSONString(newProductList))
        }
    }
}
