/*
 * Drives the setup screen shown before a broadcast, where the user picks cover, title, privacy and
 * products, then starts the live through the callback given at construction. On view creation a
 * delegate is built and the streamer profile is requested; CreateLiveDataArriveTask later writes
 * that profile into the internal fields. Clicks open child screens whose results return through
 * onActivityResult and the privacy and beauty callbacks, while camera switch and beauty act on the
 * push instance taken from the video frame. checkMustInfo gates both sharing and starting.
 * Starting hands a LiveJumpInfo built from the fields to the callback and posts a sticky room
 * event.
 */
package com.alibaba.wireless.anchor.createlive

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.anchor.PushInstance
import com.alibaba.wireless.anchor.createlive.support.AuditFreeDialog
import com.alibaba.wireless.anchor.createlive.support.JumpFrom
import com.alibaba.wireless.anchor.createlive.support.LiveJumpInfo
import com.alibaba.wireless.anchor.createlive.support.bean.ExtraInfo
import com.alibaba.wireless.anchor.createlive.support.bean.NewOfferItem
import com.alibaba.wireless.anchor.createlive.support.bean.ShareBean
import com.alibaba.wireless.anchor.createlive.support.bean.ShareBeanDetail
import com.alibaba.wireless.anchor.createlive.support.bean.ShareBeforeLiveBean
import com.alibaba.wireless.anchor.createlive.support.bean.TemplateShareInfo
import com.alibaba.wireless.anchor.createlive.support.delegate.ICreateLiveDelegate
import com.alibaba.wireless.anchor.createlive.support.delegate.RealCreateLiveDelegate
import com.alibaba.wireless.anchor.createlive.support.interfaces.IArtcStartCallback
import com.alibaba.wireless.anchor.createlive.support.interfaces.IShareInfoCallback
import com.alibaba.wireless.anchor.createlive.support.utils.ProductDetail
import com.alibaba.wireless.anchor.createlive.track.LiveTrackInfo
import com.alibaba.wireless.anchor.event.UpdateLiveRoomEvent
import com.alibaba.wireless.anchor.frame.AnchorVideoFrame
import com.alibaba.wireless.anchor.live.ArtcLiveActivity
import com.alibaba.wireless.anchor.publish.component.ordering.view.RoundCornerImageView
import com.alibaba.wireless.anchor.util.LiveUtil
import com.alibaba.wireless.anchor.util.ShareUtil
import com.alibaba.wireless.anchor.util.SharedPreferencesHelper
import com.alibaba.wireless.anchor.util.StringUtil
import com.alibaba.wireless.anchor.view.CreateLiveBottomComponent
import com.alibaba.wireless.bobo.monitor.BoBoTrace
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.locate.LocateInfo
import com.alibaba.wireless.locate.LocateManager
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.user.LoginStorage
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.util.ToastUtil
import com.taobao.living.api.TBConstants

import de.greenrobot.event.EventBus

class CreateLiveFragment(private val mIntent: Intent, private val mVideoView: AnchorVideoFrame,
                         private val mStartLiveCallback: IArtcStartCallback) : Fragment(), View.OnClickListener, IBeautyCallback,
        IPrivacyCallback, ICreateLiveDelegate {
    private var mRoot: View? = null

    private var mRootView: ConstraintLayout? = null
    private var mBackIcon: ImageView? = null
    private var mAddCoverLayout: RelativeLayout? = null
    internal var mInputTitle: TextView? = null
    private var mLivePrivacyLayout: RelativeLayout? = null
    private var mLivePrivacy: TextView? = null
    private var mCameraSwitch: CreateLiveBottomComponent? = null
    private var mCameraBeauty: CreateLiveBottomComponent? = null
    private var mProductList: CreateLiveBottomComponent? = null
    private var mShareLive: CreateLiveBottomComponent? = null
    private var mPreviewLayout: FrameLayout? = null //预览区域

    private var mCoverIcon: ImageView? = null
    private var mCoverImageView: RoundCornerImageView? = null
    private var mCoverDes: TextView? = null
    private var mCoverMask: View? = null

    private var mStartLive: FrameLayout? = null
    internal var mLiveTag: TextView? = null
    private var mOneLayout: LinearLayout? = null
    private var mToggleOneView: ImageView? = null
    private var mLiveDelegate: ICreateLiveDelegate? = null

    /**
     * True when the arguments carry from_anchor_station; checkInfo then skips the delegate check.
     */
    private var mJumpCheck = false
    /**
     * Full selected title; mInputTitle may show only the shortened form from getFakeTitle, while
     * buildJumpInfo sends this full value.
     */
    private var mRealTitle: String? = null

    /**
     * Comes from the cover picker result or the last live record; an empty value blocks sharing
     * and starting.
     */
    internal var mCoverUrl: String? = null
    /**
     * Set when the title or cover came from history; only both true make the jump info noExamine
     * and the start click report history as true.
     */
    internal var mUseHistoryTitle = false
    internal var mUseHistoryCover = false
    /**
     * Sent both in the jump info and in the sticky UpdateLiveRoomEvent.
     */
    internal var mHouseNo: String? = null
    internal var mHeadImg = ""
    /**
     * -1 until a privacy choice arrives, then 0 for public or 1 for secret; checkMustInfo rejects
     * -1.
     */
    private var mFeed: Int = -1
    /**
     * One-deal toggle state, persisted under key_one_deal_live.
     */
    private var mSupportOneDeal = false

    /**
     * Created on first use from the video frame; camera switch and beauty calls do nothing while
     * it is null.
     */
    private val mPushInstance: PushInstance? by lazy { mVideoView.getmPushInstance() }
    /**
     * Raw JSON array of selected products; getProductList parses it again on every call.
     */
    private var mProductJsonStr: String? = null
    /**
     * Shown in the tag view until the profile supplies a category.
     */
    internal var mTagInfo = "其它"
    /**
     * Comma-joined product ids from setOfferIds, sent as preOfferIds.
     */
    private var mOfferIds = ""

    /**
     * Holds this fragment and receives the base-info response requested in initView.
     */
    private val netDataListener = CreateLiveNetDataListener(this)

    companion object {
        const val TAG = "CreateLiveActivityV2"
        // Request codes passed to the title and cover pickers and matched again in
        // onActivityResult.
        const val LIVE_TITLE_REQUEST = 222
        const val LIVE_COVER_REQUEST = 111
        const val PRODUCT_FRAGMENT_TAG = "product_fragment_tag"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        mRoot = LayoutInflater.from(context).inflate(R.layout.activity_create_live_v2, container, false)
        return mRoot
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initParams must run first because initView calls getBaseInfo, which needs the delegate,
        // and initEvent attaches listeners to views that initView finds.
        initParams()
        initView()
        initEvent()
        checkInfo(activity)
        // This trace is ended and its duration tracked when the start button is clicked.
        BoBoTrace.startTrace(LiveTrackInfo.TRACE_CREATE_LIVE_DURING)
    }

    private fun initParams() {
        // Missing arguments count as false.
        mJumpCheck = arguments?.getBoolean("from_anchor_station", false) ?: false
        // Without this delegate, getBaseInfo and checkInfo do nothing.
        mLiveDelegate = RealCreateLiveDelegate.create(this)
    }

    private fun initView() {
        mRoot?.run {
            mRootView = findViewById<View>(R.id.root_layout) as ConstraintLayout
            mBackIcon = findViewById<View>(R.id.live_back) as ImageView
            mAddCoverLayout = findViewById<View>(R.id.container_add_cover) as RelativeLayout
            mInputTitle = findViewById<View>(R.id.input_title) as TextView
            mLivePrivacyLayout = findViewById<View>(R.id.container_privacy) as RelativeLayout
            mLivePrivacy = findViewById<View>(R.id.live_privacy_des) as TextView
            mCameraSwitch = findViewById<View>(R.id.camera_switch) as CreateLiveBottomComponent
            mCameraBeauty = findViewById<View>(R.id.camera_beauty) as CreateLiveBottomComponent
            mProductList = findViewById<View>(R.id.product) as CreateLiveBottomComponent
            mShareLive = findViewById<View>(R.id.share) as CreateLiveBottomComponent
            mPreviewLayout = findViewById<View>(R.id.preview_layout) as FrameLayout

            mCoverIcon = findViewById<View>(R.id.add_cover_icon) as ImageView
            mCoverImageView = findViewById<View>(R.id.cover_image) as RoundCornerImageView
            mCoverDes = findViewById<View>(R.id.add_cover_des) as TextView
            mCoverMask = findViewById(R.id.cover_mask)

            mLiveTag = findViewById<View>(R.id.live_tag) as TextView
            mStartLive = findViewById<View>(R.id.btn_start_live) as FrameLayout

            mOneLayout = findViewById<View>(R.id.support_one_goods) as LinearLayout
            mToggleOneView = findViewById<View>(R.id.toggle_btn) as ImageView
        }
        mCoverImageView?.setRadiusDp(4f)
        mLiveTag?.text = mTagInfo

        // The response reaches netDataListener, which fills the fields read below.
        getBaseInfo(netDataListener)
    }

    private fun initEvent() {
        mBackIcon?.setOnClickListener(this)
        mAddCoverLayout?.setOnClickListener(this)
        mInputTitle?.setOnClickListener(this)
        mLivePrivacyLayout?.setOnClickListener(this)
        mCameraSwitch?.setOnClickListener(this)
        mProductList?.setOnClickListener(this)
        mShareLive?.setOnClickListener(this)
        mPreviewLayout?.setOnClickListener(this)
        mCameraBeauty?.setOnClickListener(this)
        mStartLive?.setOnClickListener(this)
        mToggleOneView?.setOnClickListener(this)
        activity?.run {
            AuditFreeDialog.biu(this, JumpFrom.LIVE_CREATE)
        }

        // The one-deal row is hidden unless LiveUtil allows it; when it is shown, passing null
        // restores the saved state.
        if (!LiveUtil.isShowOneDeal()) {
            mOneLayout?.setVisibility(View.GONE)
        } else {
            mOneLayout?.setVisibility(View.VISIBLE)
            toggleOneDealState(null)
        }
    }

    private fun toggleOneDealState(support: Boolean?) {
        context?.run {
            // A null argument means read the persisted value; otherwise the given value is used.
            mSupportOneDeal = support ?: SharedPreferencesHelper.getBoolean(this, "key_one_deal_live")
            mToggleOneView?.setBackground(if (mSupportOneDeal)
                ContextCompat.getDrawable(this, R.drawable.anchor_toggle_btn_open)
            else
                ContextCompat.getDrawable(this, R.drawable.anchor_toggle_btn_close))
        }
    }

    override fun onClick(v: View) {
        // Every branch runs only while the fragment has an activity; because run is inline, a bare
        // return here leaves onClick.
        activity?.run {
            when (v.id) {
                R.id.container_add_cover -> {
                    ChooseCoverActivity.startForResult(this, LIVE_COVER_REQUEST, mCoverUrl, "from_create")
                    DataTrack.getInstance().viewClick(LiveTrackInfo.PAGE_LIVE_CREATE_BETA, LiveTrackInfo.BROADCAST_PAGE_COVER_ENTRACE_CLICK)
                }

                R.id.input_title -> {
                    ChooseTitleActivity.startForResult(this, LIVE_TITLE_REQUEST, mRealTitle, "from_create")
                    DataTrack.getInstance().viewClick(LiveTrackInfo.PAGE_LIVE_CREATE_BETA, LiveTrackInfo.BROADCAST_PAGE_TITLE_ENTRANCE_CLICK)
                }
                R.id.container_privacy -> {
                    if (isInValid(this)) return
                    ChoosePrivacyDialog.show(this, this@CreateLiveFragment)
                    DataTrack.getInstance().viewClick(LiveTrackInfo.PAGE_LIVE_CREATE_BETA, LiveTrackInfo.BROADCAST_PAGE_VIEW_ENTRANCE_CLICK)
                }

                R.id.camera_switch -> {
                    mPushInstance?.switchCamera()
                    DataTrack.getInstance().viewClick(LiveTrackInfo.PAGE_LIVE_CREATE_BETA, LiveTrackInfo.BROADCAST_PAGE_OVERTURN_CLICK)
                }

                R.id.camera_beauty -> {
                    if (isInValid(this)) return
                    BeautySettingDialog.show(this, this@CreateLiveFragment)
                    DataTrack.getInstance().viewClick(LiveTrackInfo.PAGE_LIVE_CREATE_BETA, LiveTrackInfo.BROADCAST_PAGE_BEAUTY_ENTRANCE_CLICK)
                }

                R.id.product -> {
                    if (isInValid(this)) return
                    // Adding products works only when the host is ArtcLiveActivity.
                    if (this !is ArtcLiveActivity) return
                    this.showAddOfferPackage()
                    DataTrack.getInstance().viewClick(LiveTrackInfo.PAGE_LIVE_CREATE_BETA, LiveTrackInfo.BROADCAST_PAGE_ITEM_ADDING_ENTRANCE_CLICK)
                }

                R.id.share -> {
                    if (isInValid(this)) return
                    share()
                    DataTrack.getInstance().viewClick(LiveTrackInfo.PAGE_LIVE_CREATE_BETA, LiveTrackInfo.BROADCAST_PAGE_SHARE_ENTRANCE_CLICK)
                }

                R.id.btn_start_live -> {
                    // The trace is ended and the click tracked even when startLive stops at
                    // checkMustInfo.
                    startLive()
                    var endTrace = BoBoTrace.endTrace(LiveTrackInfo.TRACE_CREATE_LIVE_DURING)
                    var args = HashMap<String, String>()
                    args.put("during_time", endTrace.toString())
                    args.put("history", (mUseHistoryCover && mUseHistoryTitle).toString())
                    DataTrack.getInstance().viewClick(LiveTrackInfo.PAGE_LIVE_CREATE_BETA, LiveTrackInfo.BROADCAST_PAGE_LIVE_START, args)
                }

                R.id.live_back -> {
                    activity?.run {
                        if (this is ArtcLiveActivity) {
                            this.finishWithVideo()
                        }
                    }

                }
                R.id.toggle_btn -> {
                    context?.run {
                        // Flips, persists, then redraws with the explicit value so the preference
                        // is not read back.
                        mSupportOneDeal = !mSupportOneDeal
                        SharedPreferencesHelper.setBoolean(this@run, "key_one_deal_live", mSupportOneDeal)
                        toggleOneDealState(mSupportOneDeal)
                    }
                }
            }
        }
    }

    /**
     * True for a null, destroyed or finishing activity.
     */
    internal fun isInValid(activity: Activity?) = activity == null || activity.isDestroyed || activity.isFinishing

    private fun share() {
        // Sharing requires the same fields as starting plus a non-empty user id.
        if (!checkMustInfo()) return
        val loginStorage: LoginStorage = LoginStorage.getInstance()
        if (TextUtils.isEmpty(loginStorage.getUserId())) return
        context?.run {
            if (this !is ArtcLiveActivity) {
                // Leaves only the lambda, which ends share without a request.
                return@run
            }

            this.requestShareBeforeLiveInfo("live", "", object : IShareInfoCallback{
                override fun onShareInfo(shareBean: ShareBeforeLiveBean?) {
                    var shareDetail = ShareBean()
                    shareDetail.liveStatus = "1"
                    // Uses the text shown in the title view, which can be the shortened form
                    // rather than mRealTitle.
                    shareDetail.title = mInputTitle?.text.toString()
                    shareDetail.coverImg = mCoverUrl;
                    // Products go in as a JSON array of at most three price and image entries.
                    shareDetail.prdList = JSON.toJSONString(getShareProductList())
                    shareDetail.startLiveTime = ""
                    shareBean?.let {
                        val shareInfo: ShareBeforeLiveBean = it
                        val shareParam: ShareBeanDetail? = shareInfo.shareParam
                        if (shareParam == null) {
                            // Leaves onShareInfo, so nothing is shared; a null shareBean also
                            // skips the whole block.
                            return
                        } else {
                            // The first image URL, if any, becomes the head picture.
                            if (shareParam.imageUrls != null && (shareParam.imageUrls?.size ?: 0) >= 1) {
                                val imageUrls: ArrayList<String>? = shareParam.imageUrls
                                shareDetail.headPicture = imageUrls?.get(0)
                            }
                            val templateShareInfo: TemplateShareInfo? = shareParam.templateShareInfo
                            shareDetail.streamerCompanyName = templateShareInfo?.streamerCompanyName
                            val extraInfo: ExtraInfo? = shareParam.extraInfo
                            shareDetail.miniAppId = extraInfo?.miniAppId
                            shareDetail.miniAppPagePath = extraInfo?.miniAppPath
                            shareDetail.shareUrl = shareParam.originUrl
                            shareDetail.templateUrl = shareParam.templateUrlString

                            val templateShareInfo2: TemplateShareInfo? = shareParam.templateShareInfo
                            val houseNo: Long? = templateShareInfo2?.houseNo
                            shareDetail.houseNo = houseNo?.toString()
                            ShareUtil.sharePersonalAnchorNewStyle(this@run, shareDetail)
                        }
                    }
                }

            })
        }
    }

    /**
     * 分享最多只展示3个商品
     */
    private fun getShareProductList(): List<ProductDetail> {
        // Maps each selected product to its price and main picture in list order; with five
        // products, subList keeps the first three.
        val productDetailList = ArrayList<ProductDetail>()
        getProductList()?.forEach { itdata ->
            val productDetail: ProductDetail = ProductDetail()
            productDetail.price = itdata.price
            productDetail.imgUrl = itdata.mainPic
            productDetailList.add(productDetail)
        }
        if (productDetailList.size > 3) {
            return productDetailList.subList(0, 3)
        }
        return productDetailList
    }

    private fun startLive() {
        // Stops here when any required field is missing, having already shown a toast.
        if (!checkMustInfo()) return
        startLiveWithParams(true)
    }

    fun checkMustInfo(): Boolean {
        // Checks run in order: cover, title, no emoji in the title, privacy chosen, product count;
        // the first failure shows its toast and returns false.
        if (TextUtils.isEmpty(mCoverUrl)) {
            ToastUtil.showToast(getString(R.string.ple_ready_cover))
            return false
        }
        if (TextUtils.isEmpty(mInputTitle?.text)) {
            ToastUtil.showToast(getString(R.string.ple_input_live_title))
            return false
        }
        if (StringUtil.isContainsEmoji(mInputTitle?.text)) {
            ToastUtil.showToast(getString(R.string.title_shall_not_emoij))
            return false
        }
        if (mFeed == -1) {
            ToastUtil.showToast(getString(R.string.choose_live_consumer))
            return false
        }
        // A null product list counts as 0; for example, three parsed items give 3 < 4 and fail.
        if ((getProductList()?.size ?: 0) < 4) {
            ToastUtil.showToast(getString(R.string.at_least_4_product))
            return false
        }
        return true
    }

    fun setOfferIds(productJsonStr: String? = null) {
        // Stores the JSON, then rebuilds mOfferIds from it.
        mProductJsonStr = productJsonStr
        val productList = getProductList()
        val sb = StringBuilder()
        productList?.forEach { item ->
            sb.append(item.id).append(",")
        }

        // Drops the trailing comma: ids 11 and 22 build "11,22," and become "11,22"; an empty list
        // leaves mOfferIds as it was.
        if (sb.length > 1) {
            mOfferIds = sb.substring(0, sb.length - 1)
        }
    }

    fun getProductList(): MutableList<NewOfferItem>? {
        // Null or empty JSON yields null, which callers treat as no products.
        if (mProductJsonStr.isNullOrEmpty()) return null
        val jsonArray = JSONObject.parseArray(mProductJsonStr, NewOfferItem::class.java)
        return jsonArray.toMutableList()
    }

    override fun startLiveWithParams(needParams: Boolean) {
        // With needParams false, the callback gets null instead of a LiveJumpInfo.
        val params = if (needParams) buildJumpInfo(true) else null
        mStartLiveCallback.startLiveWithParams(params)
        // Sticky, so a subscriber that registers later still receives the latest room number.
        EventBus.getDefault().postSticky(UpdateLiveRoomEvent().apply {
            roomNo = mHouseNo
        })
    }

    private fun buildJumpInfo(is720: Boolean): LiveJumpInfo {
        val params = LiveJumpInfo()
        params.is720 = is720
        params.title = mRealTitle
        params.coverUrl = mCoverUrl
        params.tag = mLiveTag?.text?.toString()
        // City of the last known location from LocateManager.
        val lastLocation: LocateInfo = LocateManager.getLastLocation()
        params.location = lastLocation.city
        params.feed = mFeed
        params.isPre = false
        params.houseNo = mHouseNo
        // True only when both the title and the cover came from history.
        params.noExamine = (mUseHistoryTitle) && (mUseHistoryCover)
        params.preOfferIds = mOfferIds
        return params
    }

    override fun checkInfo(activity: Activity?) {
        // The delegate check is skipped when the screen was opened from the anchor station or no
        // delegate exists.
        if (mLiveDelegate != null && !mJumpCheck) {
            mLiveDelegate!!.checkInfo(activity)
        }
    }

    internal fun getFakeTitle(real: String?): String? {
        // Stores the full title as a side effect, so callers that display the returned value still
        // keep the real one.
        mRealTitle = real
        var ret = real
        // Titles of 10 or more characters become the first 9 plus "...": a 12-character title
        // turns into 9 characters and the dots, and a 9-character title stays unchanged.
        if ((real?.length ?: 0) >= 10) {
            ret = real?.substring(0, 9) + "..."
        }
        return ret
    }

    override fun getBaseInfo(listener: NetDataListener?) {
        // Does nothing without a delegate, so no response reaches the listener.
        if (mLiveDelegate != null) {
            mLiveDelegate!!.getBaseInfo(listener)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK are ignored, leaving the current title and cover.
        if (Activity.RESULT_OK != resultCode) {
            return
        }

        when (requestCode) {
            LIVE_TITLE_REQUEST -> {
                setLiveTitle(data)
            }
            LIVE_COVER_REQUEST -> {
                // Both the URL and the history flag come from the picker's result extras.
                mCoverUrl = data?.getStringExtra("cover_url")
                mUseHistoryCover = data?.getBooleanExtra("chose_history_cover", false) ?: false
                setCoverImage()
            }
        }
    }

    internal fun setCoverImage() {
        // Binds the image only when a URL exists, but always swaps the placeholder icon for the
        // image view and shows the edit label and mask.
        mCoverUrl?.run { (ServiceManager.get(ImageService::class.java) as ImageService).bindImage(mCoverImageView, this) }
        mCoverIcon?.visibility = View.GONE
        mCoverImageView?.visibility = View.VISIBLE
        mCoverDes?.text = getString(R.string.edit_cover)
        mCoverDes?.visibility = View.VISIBLE
        mCoverMask?.visibility = View.VISIBLE
    }

    private fun setLiveTitle(data: Intent?) {
        val selectTitle = data?.getStringExtra("select_title")
        // The history flag is read before the empty check, so it is updated even when no title
        // comes back.
        mUseHistoryTitle = data?.getBooleanExtra("chose_history_cover", false) ?: false
        // An empty result keeps the current title.
        if (selectTitle.isNullOrEmpty()) return

        mInputTitle?.text = getFakeTitle(selectTitle)
    }

    override fun onPrivacyCallback(data: String?) {
        mLivePrivacy?.run {
            // The privacy text turns white once any choice arrives.
            context?.let {
                setTextColor(ContextCompat.getColor(it, R.color.white))
            }

            this.text = data

            // Matched against the localized public and secret strings; any other text is still
            // shown, but mFeed stays unchanged.
            if (data == this@CreateLiveFragment.getString(R.string.public_live)) {
                mFeed = 0
                DataTrack.getInstance().viewClick(LiveTrackInfo.PAGE_LIVE_CREATE_BETA, LiveTrackInfo.BROADCAST_PAGE_OPENVIEW_CLICK)
            } else if (data == this@CreateLiveFragment.getString(R.string.secret_live)) {
                mFeed = 1
                DataTrack.getInstance().viewClick(LiveTrackInfo.PAGE_LIVE_CREATE_BETA, LiveTrackInfo.BROADCAST_PAGE_PRIVATEVIEW_CLICK)
            }
        }
    }

    override fun beautyOnChanged(param: Float?) {
        // A null level is sent as 0f, with skin smoothing enabled.
        mPushInstance?.setFaceBeautyParams(TBConstants.BeautyType.SKIN_BUFF, true, param ?: 0f)
    }

    override fun whitenOnChanged(param: Float?) {
        // Same as beautyOnChanged, but for skin whitening.
        mPushInstance?.setFaceBeautyParams(TBConstants.BeautyType.SKIN_WHITEN, true, param ?: 0f)
    }
}
