/*
 * Shows a vertical pager of short videos, with one fragment for each URL in urlMap, starting from
 * the URL in the launch intent. initArgs reads that URL's query parameters into the session, scene
 * and tracking fields, and publishes the list to the view model. The pager adapter takes its page
 * count from the same list. When the last page is selected, loadMore asks for the next batch, and
 * dealNextFeeds appends video URLs until it meets a feed that is not a video. That feed's URL is
 * stored, and dragging past the last page then opens the live room and finishes this activity.
 */
package com.alibaba.wireless.live.business.shortvideo

import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.AlibabaBaseLibActivity
import com.alibaba.wireless.R
import com.alibaba.wireless.live.LiveSDKInitializer
import com.alibaba.wireless.live.business.player.mtop.detail.AliLiveRoomSwitchPreloadResponse
import com.alibaba.wireless.live.business.player.mtop.detail.AliLiveRoomSwitchPreloadResponseData
import com.alibaba.wireless.live.business.shortvideo.view.ShortVideoFragment
import com.alibaba.wireless.live.business.shortvideo.view.ShortVideoViewModel
import com.alibaba.wireless.live.util.LiveURLUtil
import com.alibaba.wireless.live.util.SwitchPreloadDataAdapter
import com.alibaba.wireless.livecore.util.spm.IPVManager
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.ut.SpmManager
import com.alibaba.wireless.util.Handler_
import com.taobao.mediaplay.MediaPlayViewProxy
import com.taobao.taolive.sdk.core.TBLiveRuntime
import com.taobao.taolive.sdk.utils.abtest.LiveSDKABManager
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

class ShortVideoActivity : AlibabaBaseLibActivity(), View.OnClickListener {

    private var viewModel: ShortVideoViewModel? = null
    private var viewPager: ViewPager2? = null
    private lateinit var context:Activity

    /**
     * Ordered page URLs, where the index equals the pager position. The view model's urlMaps is
     * set to this same list after every change.
     */
    private val urlMap = arrayListOf<String>()

    /**
     * Becomes true once a fetched feed is not an on-demand video. From then on no more pages load,
     * and dragging past the end hands off to the live room.
     */
    private var isLive:Boolean? = false
    /**
     * True only while the user drags the pager (scroll state 1). This keeps the hand-off tied to a
     * drag gesture, not to settling or idle states.
     */
    private var isPress:Boolean = false
    /**
     * Set only by the hand-off. onDestroy reads it to skip destroying the SDK and to keep IPV
     * data.
     */
    private var isScrollLive:Boolean? = false

    private var sessionId:String = ""
    private var sceneName:String? = null
    /**
     * Page number for each load-more request. It starts at 1 and goes up after every call.
     */
    private var pageindex:Int = 1
    /**
     * When the URL sets this to true, selecting the last page never loads more.
     */
    private var isOfferPresentation: Boolean? = false
    /**
     * Link of the feed that ended the list, with sceneName and the utentry parameters appended. It
     * is read at hand-off.
     */
    private var liveUrlFromNet:String? = null


    /**
     * Holds the _p_utentry_ query parameters with the prefix removed. They are sent as page
     * tracking properties and put back onto the live URL.
     */
    private val utEntryArgsMap = hashMapOf<String,String>()


    /**
     * Creates the view model on the first call, scoped to this activity. Later calls return the
     * same instance.
     */
    private fun getViewModel():ShortVideoViewModel?{
        if(viewModel == null){
            viewModel = ViewModelProvider(this,ViewModelProvider.NewInstanceFactory()).get(
                ShortVideoViewModel::class.java)
        }
        return viewModel
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context = this
        setContentView(R.layout.short_video_activity)
        // Must run before initFragment, so urlMap already holds the first URL when the adapter
        // counts its pages.
        initArgs(intent)

        initFragment()

        fullScreen(this)

        LiveSDKInitializer.getInstance().init()
        findViewById<View>(R.id.short_video_close_btn)?.setOnClickListener(this)
        findViewById<View>(R.id.short_video_more_btn)?.setOnClickListener(this)

        SpmManager.getInstance()
            .addSpmCnt("Page_LiveShortVideo", "a26319.26833760.0.0", "custom")
        IPVManager.getInstance().init(1)
        // The page view is reported with the utentry map as JSON, which initArgs filled above.
        IPVManager.getInstance().addIPV(JSON.toJSONString(utEntryArgsMap))
    }




    private fun initFragment(){
        viewPager = findViewById<View>(R.id.short_video_pager) as ViewPager2

        viewPager?.adapter = ScreenSlidePagerAdapter((this as FragmentActivity))

        viewPager?.orientation = ViewPager2.ORIENTATION_VERTICAL

        viewPager?.registerOnPageChangeCallback(object:ViewPager2.OnPageChangeCallback(){
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Loads more only when the selected page is the last one, no live feed has ended
                // the list, and offer presentation is off. For example, with 3 URLs, selecting
                // position 2 calls loadMore with urlMap[2].
                if(urlMap.size-1 == position && isLive == false && isOfferPresentation==false){
                    loadMore(urlMap[position])
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                isPress = state == 1

            }

            override fun onPageScrolled(position: Int, positionOffset: Float,
                                        positionOffsetPixels: Int) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                // Fires when the last page is being dragged but stays at offset 0, which happens
                // when pulling beyond the end of a list that ends in a live feed.
                if(urlMap.size-1 == position && isLive == true && isPress == true &&
                    positionOffsetPixels == 0){
                    isScrollLive = true
                    // The intent action depends on the SDK upgrade experiment.
                    val builder:Intent = if (LiveSDKABManager.getInstance().hitUpgrade()){
                        Intent("android.intent.action.alibaba.live.new")
                    }else{
                        Intent("android.intent.action.alibaba.live")
                    }
                    // Each query parameter of the live URL becomes an intent extra, and the full
                    // URL also goes in as nav_url.
                    val params = LiveURLUtil.getQueryParams(Uri.parse(liveUrlFromNet))
                    for (entry in params) {
                        builder.putExtra(entry.key,entry.value)
                    }
                    builder.putExtra("nav_url",liveUrlFromNet)
                    builder.putExtra("formSource","short_video")
                    builder.setPackage(this@ShortVideoActivity.packageName)
                    mActivity.overridePendingTransition(0, 0)
                    startActivity(builder, ActivityOptions.makeSceneTransitionAnimation(this@ShortVideoActivity).toBundle())
                    // The SDK is destroyed here, which is why onDestroy skips it once isScrollLive
                    // is set. Closing is delayed by one second.
                    LiveSDKInitializer.getInstance().destroy()
                    Handler_.getInstance().postDelayed({
                            finish()
                    }, 1000)
                }
            }
        })
    }


    private fun initArgs(intent: Intent?) {
        val url = intent?.getStringExtra("URL")
        // Returns without a URL, which leaves urlMap empty so the pager has no pages.
        if (TextUtils.isEmpty(url)) return
        val uri = Uri.parse(url)
        uri.getQueryParameter("sceneName")?.let{
            sceneName = it
        }

        uri.getQueryParameter("sessionId")?.let {
            sessionId = it
        }

        uri.getQueryParameter("isOfferPresentation")?.let {
            // Any value other than "true" (case-insensitive) gives false.
            isOfferPresentation  = it.toBoolean()
        }

        val params = LiveURLUtil.getQueryParams(uri)

        for (key in params.keys){
            // For example, _p_utentry_spm=a.b is stored as spm → a.b.
            if (key!!.startsWith("_p_utentry_") && params[key] != null) {
                utEntryArgsMap[key.replace("_p_utentry_".toRegex(), "")] = params[key]!!
            }
        }

        urlMap.add(url!!)
        getViewModel()?.urlMaps?.let {
            it.value = urlMap
        }

        if (!utEntryArgsMap.isEmpty() && !TextUtils.isEmpty(
                JSON.toJSONString(utEntryArgsMap))){
            try {
                DataTrack.getInstance().updatePageProperty(
                    this, "utEntryArgs", URLEncoder.encode(
                        JSON.toJSONString(utEntryArgsMap), "UTF-8"
                    )
                )
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }
        }


        // Sent even while sessionId is empty. onResume sends it again only when it is non-empty.
        DataTrack.getInstance().updatePageProperty(this,"sessionId",sessionId)
    }

    /**
     * Repeats the tracking properties from initArgs on every resume.
     */
    override fun onResume() {
        super.onResume()
        if (!TextUtils.isEmpty(sessionId)){
            DataTrack.getInstance().updatePageProperty(this,"sessionId",sessionId)
        }
        if (!utEntryArgsMap.isEmpty() && !TextUtils.isEmpty(
                JSON.toJSONString(utEntryArgsMap))){
            try {
                DataTrack.getInstance().updatePageProperty(
                    this, "utEntryArgs", URLEncoder.encode(
                        JSON.toJSONString(utEntryArgsMap), "UTF-8"
                    )
                )
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }
        }

    }


    override fun finish() {
        super.finish()

        if (LiveSDKABManager.getInstance().hitUpgrade()){
            return
        }
        // Only outside the upgrade experiment, the runtime's current video view, if any, is paused
        // after finishing.
        val taoVideoView: MediaPlayViewProxy? = TBLiveRuntime.getInstance().curVideoViewManager?.taoVideoView
        taoVideoView?.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // After the scroll hand-off, the SDK is left alone here, because the hand-off destroys
        // it itself.
        if (isScrollLive == true){
        }else{
            LiveSDKInitializer.getInstance().destroy()
        }
        // isScrollLive starts false and is only ever set to true, so this runs unless the hand-off
        // happened.
        if (isScrollLive == false){
            IPVManager.getInstance().clearIPV()
        }
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.short_video_close_btn -> finish()

            R.id.short_video_more_btn -> {}
        }
    }


    private inner class ScreenSlidePagerAdapter(fa: FragmentActivity) : FragmentStateAdapter(fa) {
        /**
         * The count reads urlMap live, so notifyDataSetChanged after appending URLs exposes the
         * new pages. Each fragment is given only its position.
         */
        override fun getItemCount(): Int {
            return urlMap.size
        }

        override fun createFragment(position: Int): Fragment {
            val fm = ShortVideoFragment()
            fm.setAdapterPosition(position)
            return fm
        }
    }

    private fun loadMore(mUrlFromVMP:String){
        val uri = Uri.parse(mUrlFromVMP)
        val tagMap = hashMapOf<String,String?>()
        uri.getQueryParameter("offerId")?.let {
            tagMap["offerId"] = it
        }
        // Requests the batch after the given page with direction DOWN, that URL's offerId (null
        // when absent) and the current session. Post-increment sends 1 first, then 2, and so on.
        // Results go to dealNextFeeds only when both success flags hold and the payload has the
        // expected type.
        SwitchPreloadDataAdapter.getPreloadSwitchLiveAndDemandFeed(
            "",tagMap["offerId"],"video","DOWN",sceneName,"",
            "",sessionId,pageindex++,mUrlFromVMP,object :NetDataListener{
            override fun onDataArrive(netResult: NetResult) {
                if (netResult.isApiSuccess && netResult.isSuccess && netResult.data is AliLiveRoomSwitchPreloadResponse){

                    val data = (netResult.data as AliLiveRoomSwitchPreloadResponse).data

                    dealNextFeeds(data?.nextFeeds)
                    if(data?.nextFeeds == null){
                    }


                }
            }
            override fun onProgress(s: String, i: Int, i1: Int) {}
        })
    }

    private fun dealNextFeeds(nextFeeds: List<AliLiveRoomSwitchPreloadResponseData.NextLiveFeed>?){

        // isEmpty() != false is true for both null and empty lists, so both return here.
        if(nextFeeds?.isEmpty() != false) return

        // The first feed's session id replaces the current one for later requests.
        sessionId = nextFeeds[0].sessionId


        // Only on-demand video feeds become pages. The live branch returns from the whole
        // function, so feeds after it in the batch are dropped.
        nextFeeds?.forEach {nextLiveFeed ->
            if(nextLiveFeed?.currentType == "liveOnDemand" && nextLiveFeed?.type == "demandVideo"){
                // vvArgs is round-tripped through JSON into a mutable map. A null parse result
                // gives an empty map.
                val vvArgs = JSONObject.toJSONString(nextLiveFeed?.trackInfo?.vvArgs)
                val trackInfoJson = JSONObject.parseObject(vvArgs)
                val trackInfo = trackInfoJson?.toMutableMap() ?: mutableMapOf<String, Any>()
                // The entry's spm values override the feed's own, and spm-cnt is always forced to
                // this page's value.
                if (utEntryArgsMap.containsKey("spm")) {
                    trackInfo["spm-url"] = utEntryArgsMap["spm"].toString()
                }
                if (utEntryArgsMap.containsKey("spm_pre")) {
                    trackInfo["spm-pre"] = utEntryArgsMap["spm_pre"].toString()
                }
                trackInfo["spm-cnt"] = "a26319.26833760.0.0"
                // The page URL is linkUrl + "&liveURL=" + encoded play URL + "&trackInfo=" +
                // encoded JSON. The play URL comes from videoModel, or from selection when
                // videoModel is null.
                urlMap.add(if (nextLiveFeed?.videoModel != null)"${nextLiveFeed?.linkUrl}&liveURL=${Uri.encode(nextLiveFeed?.videoModel?.playUrl)}&trackInfo=${Uri.encode(JSONObject.toJSONString(trackInfo))}"
                else "${nextLiveFeed?.linkUrl}&liveURL=${Uri.encode(nextLiveFeed?.selection?.playUrl)}&trackInfo=${Uri.encode(JSONObject.toJSONString(trackInfo))}")
            }else{
                // The first feed that is not an on-demand video ends processing. The viewmodel
                // and adapter are updated before returning, so videos added earlier in this
                // batch are shown.
                isLive = true
                // The utentry parameters are added back with their _p_utentry_ prefix, reversing
                // the stripping done in initArgs.
                liveUrlFromNet = "${nextLiveFeed?.linkUrl}&sceneName=demandVideo"

                if (!utEntryArgsMap.isEmpty()){
                    val uriBuilder = Uri.parse(liveUrlFromNet).buildUpon()
                    for (key in utEntryArgsMap.entries){
                        uriBuilder.appendQueryParameter("_p_utentry_" + key.key,key.value)
                    }
                    liveUrlFromNet = uriBuilder.build().toString()
                }
                getViewModel()?.urlMaps?.let {
                    it.value = urlMap
                }
                viewPager?.adapter?.notifyDataSetChanged()
                return
            }
        }

        // Reached only when every feed in the batch was a video. It publishes the list and
        // refreshes the pager.
        getViewModel()?.urlMaps?.let {
            it.value = urlMap
        }
        viewPager?.adapter?.notifyDataSetChanged()
    }

    companion object{
        const val ACTION = "android.intent.action.alibaba.live.shortvideo"
    }

    private fun fullScreen(activity: Activity) {
        // Only on Lollipop and later: hides the status bar and paints the status and navigation
        // bars black.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = activity.window
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.BLACK
            window.navigationBarColor = Color.BLACK
        }
    }

}
