/*
 * Sets up and refreshes the title bar of a product detail screen. At construction it reads a dark
 * or light mode and decoded title, subtitle and title-picture values from the hosting activity's
 * intent. It then sizes the back and more buttons, installs two bar items and a five-entry more
 * menu, colours icons and text to match the mode, and starts loading the title picture. A later
 * setShareModel call supplies the data the share and find-alike handlers need; until then both
 * show a no-data toast instead of navigating. Every method and click handler first asks
 * InstrumentAPI whether its key is supported and, if so, hands the call to surgeonFlag instead.
 */
package com.alibaba.wireless.newdetail.widget

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Typeface
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.R
import com.alibaba.wireless.adapter.IntentPackageAdapter
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.nav.Navn
import com.alibaba.wireless.newdetail.model.NDShareModel
import com.alibaba.wireless.newdetailv2.BaseNDActivity
import com.alibaba.wireless.share.model.ShareModel
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.ut.UTLog
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.util.Handler_
import com.alibaba.wireless.util.ToastUtils
import com.alibaba.wireless.util.DensityUtil2
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView
import com.alibaba.wireless.widget.layout.MenuInfo
import com.alibaba.wireless.widget.layout.WWDataChangeController
import com.alibaba.wireless.widget.pop.PopManager
import com.alibaba.wireless.widget.view.RedDotImageView

import java.net.URLDecoder
import java.util.ArrayList

import kotlin.collections.linkedMapOf

import service.ServiceLocator

/**
 * JvmOverloads generates the two-argument constructor, so the view can be inflated from XML with
 * defStyleAttr defaulting to 0.
 */
class NewDetailNavBar @JvmOverloads constructor(
    ctx: Context,
    attrSet: AttributeSet?,
    defStyleAttr: Int = 0
) : AlibabaTitleBarView(ctx, attrSet, defStyleAttr) {

    /**
     * Every check compares with "dark", so any other intent value selects the black icons and
     * #222222 text. It is declared above init, so this default is already in place when init reads
     * it.
     */
    private var mNavMode = "dark"

    /**
     * Holds the decoded title picture URL. It is set to "" rather than null when the extra is
     * missing, and stays null only when the context is not a BaseNDActivity or reading fails
     * first.
     */
    private var mNavMainTitlePic: String? = null

    private var mNavMainTitle: String? = null

    /**
     * The subtitle is joined to the main title as "main · sub". It is also put in the separate
     * subtitle view only when a title picture is set.
     */
    private var mNavSubTitle: String? = null

    companion object {
        /**
         * Shared by every instance. Each method and click handler below passes its own key to
         * InstrumentAPI.support; when that returns true, the receiver and arguments go to
         * surgeonFlag's dispatch, whose result is returned and the local body is skipped.
         */
        @Transient
        private var surgeonFlag: ISurgeon? = null

        /**
         * Toast text used by the share and find-alike handlers when no share data is available.
         */
        private const val DATA_ERROR_MSG = "当前无数据"

        /**
         * Tags that identify menu items in MenuInfo; the messages and home entries use literal
         * tags instead.
         */
        private const val CART_TAG = 6012
        private const val SHARE_TAG = 6003
        private const val SEARCH_TAG = 6002
        private const val ANSWER_TAG = 6011
        private const val FIND_ALIKE = 6014

        private const val CART_URL = "http://cart.m.market.example/page/popCart.html"
        private const val HOME_URL = "http://home.m.market.example/index.htm"
        private const val URL_HELP = "https://gcx.market.example/cbu/aniuwireless/portal.htm"
        private const val OFFER_URL_PREFIX_NEW = "https://m.market.example/offer/?.html"
        private const val FIND_ALIKE_URL = "https://sale.market.example/sale/zgc/scene/jh98jt2d.html?__pageId__=229611&cms_id=229611&__tpl_name__=common-new&__existtitle__=1"

        /**
         * Puts a downloaded title picture in front of the title text inside layout_normal, sized
         * to the bitmap's own pixel width and height with a 6dp gap on its right. It is static and
         * takes the bar as a parameter, so the main-thread post in setTitleImage can call it. If
         * layout_normal is absent, the image view is built but never attached.
         */
        @JvmStatic
        private fun addTitleImage(bar: NewDetailNavBar, bitmap: Bitmap) {
            if (InstrumentAPI.support(surgeonFlag, "22")) {
                surgeonFlag!!.`surgeon$dispatch`("22", arrayOf<Any>(bar, bitmap))
                return
            }
            val mainTitleLayout = bar.findViewById<LinearLayout>(R.id.layout_normal)
            val mainTitleImg = ImageView(bar.context)
            val lp = LinearLayout.LayoutParams(bitmap.width, bitmap.height)
            lp.rightMargin = DensityUtil2.dp2px(6f)
            mainTitleImg.layoutParams = lp
            mainTitleImg.setImageBitmap(bitmap)
            mainTitleImg.id = R.id.nd_main_title_img
            // Index 0 puts the picture before the title text in the layout. An earlier picture is
            // removed first, so only one is shown.
            mainTitleLayout?.findViewById<View>(R.id.nd_main_title_img)?.let { mainTitleLayout?.removeView(it) }
            mainTitleLayout?.addView(mainTitleImg,0)
        }
    }

    /**
     * Stays false until initShareIcon actually binds a non-blank URL.
     */
    private var mShareIconInitialized = false
    /**
     * Set only by setShareModel and read by the share and find-alike handlers at click time. A
     * click that comes before the data sees null.
     */
    private var mShareModel: NDShareModel? = null
    /**
     * Declared above init, so its null initializer runs before init assigns the view. If it were
     * declared below init, the initializer would reset it to null afterwards.
     */
    private var mainTitleTv : TextView? = null


    /**
     * Reports a button_click event on Page_NewDetail_recomment, with actionType and offerId kept
     * in insertion order. A null offerId is sent as an empty string, while a null actionType is
     * passed on as is. Only the share handler calls it.
     */
    private fun buttonClickTrack(actionType: String?, offerId: String?) {
        if (InstrumentAPI.support(surgeonFlag, "8")) {
            surgeonFlag!!.`surgeon$dispatch`("8", arrayOf<Any?>(this, actionType, offerId))
            return
        }
        val args = linkedMapOf(
            "actionType" to actionType,
            "offerId" to (offerId ?: "")
        )
        DataTrack.getInstance().viewClick("Page_NewDetail_recomment", "button_click", args)
    }

    /**
     * getStyleFromIntent must run first, because the menu builders, icon choices and title styling
     * below all read mNavMode and the title fields it fills. modifyMenuLayout runs before the
     * menus are installed.
     */
    init {
        getStyleFromIntent()
        this.modifyMenuLayout()
        this.setBarMenu(createCartAndShareMenu())
        setBarMoreMenu(createMorePopWindowMenus())
        setBackViewImageResource(if ("dark" == mNavMode) R.drawable.icon_nd_title_back_white else R.drawable.icon_nd_title_back_black)
        setMoreBtnBackGround(if ("dark" == mNavMode) R.drawable.icon_nd_title_more_white else R.drawable.icon_nd_title_more_black)
        setBackgroundColor(Color.TRANSPARENT)
        // The title view may be absent; every later use goes through safe calls.
        mainTitleTv = findViewById(R.id.v5_common_title)

        //如果主标题存在，则设置标题文字，否则将其隐藏
        if (!TextUtils.isEmpty(mNavMainTitle)) {
            if ("dark" == mNavMode) {
                setTitleColor(Color.WHITE)
            } else {
                setTitleColor(Color.parseColor("#222222"))
            }
            // The cast accepts null params, which skips the margin change, but params of any other
            // type would throw ClassCastException.
            var lp = mainTitleTv?.layoutParams as LinearLayout.LayoutParams?
            lp?.leftMargin = 0
            mainTitleTv?.requestLayout()
            mainTitleTv?.textSize = 18f
            mainTitleTv?.typeface = Typeface.DEFAULT_BOLD
            // Worked case: navMainTitle "Shoes" and navSubTitle "Red" give the title "Shoes ·
            // Red"; with no subtitle the title is just "Shoes".
            if (!TextUtils.isEmpty(mNavSubTitle)) {
                setTitle(mNavMainTitle + " · " + mNavSubTitle)
            } else {
                setTitle(mNavMainTitle)
            }
        }else {
            // An empty main title hides the view even when a subtitle exists, so the subtitle
            // never appears in the title on its own.
            mainTitleTv?.visibility = View.GONE
        }

        //子标题和标题图片都存在时，设置子标题样式与文字
        if (!TextUtils.isEmpty(mNavSubTitle)) {
            // The separate subtitle view is styled and filled only when both the subtitle and the
            // title picture are non-empty. Otherwise this code shows the subtitle only inside the
            // joined main title.
            if (!TextUtils.isEmpty(mNavMainTitlePic)) {
                setSubTitleTextSize(18f)
                if ("dark" == mNavMode) {
                    setSubTitleColor(Color.WHITE)
                } else {
                    setSubTitleColor(Color.parseColor("#222222"))
                }
                val subTitleTv = findViewById<TextView>(R.id.v5_common_sub_title)
                subTitleTv?.typeface = Typeface.DEFAULT_BOLD
                setSubTitle(mNavSubTitle)
            }
        }

        //设置标题图片
        setTitleImage()

    }

    /**
     * 创建购物车和分享Menu
     */
    private fun createCartAndShareMenu(): ArrayList<MenuInfo> {
        if (InstrumentAPI.support(surgeonFlag, "6")) {
            return surgeonFlag!!.`surgeon$dispatch`("6", arrayOf<Any>(this)) as ArrayList<MenuInfo>
        }
        // Builds the two icon items shown on the bar, each with a right margin of 16 and an icon
        // chosen by mNavMode. The CART_TAG item opens the search input page through Navn and logs
        // more_search. The share item turns the current mShareModel into a ShareModel, starts the
        // share activity and tracks the click, or shows the no-data toast when no model is set.
        val result = ArrayList<MenuInfo>()
        val bar = this
        val cart = MenuInfo(CART_TAG, if ("dark" == mNavMode) R.drawable.icon_nd_title_search_white else R.drawable.icon_nd_title_search_black, "进货单") { optionType ->
            if (InstrumentAPI.support(surgeonFlag, "20")) {
                surgeonFlag!!.`surgeon$dispatch`("20", arrayOf<Any>(bar, optionType))
            } else {
                UTLog.pageButtonClick("more_search")
                val uri = Uri.parse("http://search.m.market.example/input/index.htm")
                Navn.from(context).to(uri)
            }
        }
        cart.setRightMargin(16)
        result.add(cart)

        //分享
        val shareImage = if ("dark" == mNavMode) R.drawable.icon_nd_title_share_white else R.drawable.icon_nd_title_share_black
        val share = MenuInfo(SHARE_TAG, shareImage, "分享", MenuInfo.MenuClickListener { optionType ->
            if (InstrumentAPI.support(surgeonFlag, "21")) {
                surgeonFlag!!.`surgeon$dispatch`("21", arrayOf<Any>(bar, optionType))
            } else {
                // Copied to a local so the null check and the use below see the same value, since
                // mShareModel is a mutable property.
                val shareModel = mShareModel
                shareModel?.let {
                    val model = genShareModel(it)

                    // The activity is found by action, and setPackage limits resolution to this
                    // app's own package.
                    val i = Intent("com.alibaba.android.share.ShareActivity")
                    i.setPackage(AppUtil.getPackageName())
                    i.putExtra("shareModel", model)
                    IntentPackageAdapter.startActivity(context, i)

                    buttonClickTrack("share", it.offerId)
                } ?: ToastUtils.showToastSafe(0, DATA_ERROR_MSG, false)
            }
        }
        )
        share.setRightMargin(16)
        result.add(share)

        return result
    }

    /**
     * 创建右上角更多Pop窗口Menu
     */
    private fun createMorePopWindowMenus(): ArrayList<MenuInfo> {
        if (InstrumentAPI.support(surgeonFlag, "5")) {
            return surgeonFlag!!.`surgeon$dispatch`("5", arrayOf<Any>(this)) as ArrayList<MenuInfo>
        }
        // Builds the more pop-up entries in display order: messages, home, help, find-alike,
        // search. Search is created before find-alike but added after it. Each handler reports the
        // click to PopManager.trackButtonClick with its label and also logs through UTLog, except
        // that find-alike logs only when it navigates.
        val menus = ArrayList<MenuInfo>()
        val bar = this

        //消息
        val wwm = MenuInfo(1002, R.drawable.v11_wave_popup_icon_wangwang, "消息", MenuInfo.MenuClickListener { optionType ->
            if (InstrumentAPI.support(surgeonFlag, "15")) {
                surgeonFlag!!.`surgeon$dispatch`("15", arrayOf<Any>(bar, optionType))
            } else {
                PopManager.trackButtonClick(optionType, "消息", "")
                UTLog.pageButtonClick("more_wangwang")

                val i = Intent("android.alibaba.action.WXMainActivity")
                i.setPackage(AppUtil.getPackageName())
                IntentPackageAdapter.startActivity(context, i)
            }
        })
        // The red-dot counts are read once from WWDataChangeController, when this list is built.
        wwm.setNoRedPointNum(WWDataChangeController.getNoRedPointNum())
        wwm.setRedPointNum(WWDataChangeController.getRedPointNum())
        menus.add(wwm)

        //首页
        val menuHome = MenuInfo(1001, R.drawable.v11_titleview_icon_home, "首页", MenuInfo.MenuClickListener { optionType: Int ->
            if (InstrumentAPI.support(surgeonFlag, "16")) {
                surgeonFlag!!.`surgeon$dispatch`("16", arrayOf<Any>(bar, optionType))
            } else {
                PopManager.trackButtonClick(optionType, "首页", "")
                UTLog.pageButtonClick("more_home")
                val uri = Uri.parse("http://home.m.market.example/index.htm")
                Navn.from(context).to(uri)
            }
        })
        menus.add(menuHome)

        //帮助
        val urlHelp = MenuInfo(ANSWER_TAG, R.drawable.v11_detail_more_icon_aniu, "阿牛智服", MenuInfo.MenuClickListener { optionType: Int ->
            if (InstrumentAPI.support(surgeonFlag, "17")) {
                surgeonFlag!!.`surgeon$dispatch`("17", arrayOf<Any>(bar, optionType))
            } else {
                PopManager.trackButtonClick(optionType, "阿牛智服", "")
                val uri = Uri.parse("https://gcx.market.example/cbu/aniuwireless/portal.htm")
                Navn.from(context).to(uri)
                UTLog.pageButtonClick("more_help")
            }
        })
        menus.add(urlHelp)

        //搜索
        val search = MenuInfo(SEARCH_TAG, R.drawable.v11_titleview_search, "搜索", MenuInfo.MenuClickListener { optionType: Int ->
            if (InstrumentAPI.support(surgeonFlag, "18")) {
                surgeonFlag!!.`surgeon$dispatch`("18", arrayOf<Any>(bar, optionType))
            } else {
                val url = "http://search.m.market.example/input/index.htm"
                PopManager.trackButtonClick(optionType, "搜索", url)

                val uri = Uri.parse(url)
                Navn.from(context).to(uri)
                UTLog.pageButtonClick("more_search")
            }
        })


        //找相似
        val findAlike = MenuInfo(FIND_ALIKE, R.drawable.v11_find_similarities, "找相似", MenuInfo.MenuClickListener { optionType: Int ->
            if (InstrumentAPI.support(surgeonFlag, "19")) {
                surgeonFlag!!.`surgeon$dispatch`("19", arrayOf<Any>(bar, optionType))
            } else {
                PopManager.trackButtonClick(optionType, "找相似", "")
                val offerId = mShareModel?.offerId
                // If no share model has been set yet, offerId is null and only the no-data toast
                // is shown.
                if (offerId == null) {
                    ToastUtils.showToastSafe(0, DATA_ERROR_MSG, false)
                } else {
                    // Example: offerId "123" appends "&offerId=123". FIND_ALIKE_URL already has a
                    // query string, which is why "&" is used rather than "?".
                    val uri = Uri.parse(FIND_ALIKE_URL + "&offerId=" + offerId)
                    Navn.from(context).to(uri)
                    UTLog.pageButtonClick("mytrack_btn_find_alike_click")
                }
            }
        })
        menus.add(findAlike)
        menus.add(search)

        return menus
    }

    /**
     * Builds the ShareModel handed to the share activity, filling both its plain fields and the
     * newShareReqParams JSON with the same values: subTitle as title, subject as content, picUrl
     * as picture and the offer id as businessId. The URL replaces the "?" placeholder in
     * OFFER_URL_PREFIX_NEW with the offer id and appends "?rpg-cnt=share." plus sceneType. For
     * offerId "123" and sceneType "x", "?.html" becomes "123.html?rpg-cnt=share.x". A null offerId
     * becomes "", which leaves ".html" with nothing before it.
     */
    private fun genShareModel(data: NDShareModel): ShareModel {
        if (InstrumentAPI.support(surgeonFlag, "7")) {
            return surgeonFlag!!.`surgeon$dispatch`("7", arrayOf<Any>(this, data)) as ShareModel
        }
        val model = ShareModel()
        model.setNewBridge(true)
        val requestParam = JSONObject()
        requestParam.put("bizType", data.bizType)
        requestParam.put("sceneType", data.sceneType)
        model.fromWhere = data.fromWhere
        var offerId = data.offerId
        if (offerId == null) {
            offerId = ""
        }
        val rpg = "?rpg-cnt=share." + data.sceneType
        val url = OFFER_URL_PREFIX_NEW.replace("?", offerId) + rpg
        requestParam.put("originalUrl", url)
        requestParam.put("shareContent", data.subject)
        requestParam.put("shareTitle", data.subTitle)
        requestParam.put("sharePicUrl", data.picUrl)

        val pageContent = JSONObject()
        pageContent.put("businessId", offerId)
        requestParam.put("pageContent", pageContent)
        model.shareUrl = url
        model.shareTitle = data.subTitle
        model.sharePicUrl = data.picUrl
        model.shareContent = data.subject
        model.companyName = data.companyName
        model.businessId = offerId
        model.newShareReqParams = requestParam
        return model
    }

    /**
     * Binds the image at url into the title_bar_menu_2 view through ImageService. A null or blank
     * URL, or a missing view, leaves both the icon and the flag untouched.
     */
    private fun initShareIcon(url: String?) {
        if (InstrumentAPI.support(surgeonFlag, "9")) {
            surgeonFlag!!.`surgeon$dispatch`("9", arrayOf<Any?>(this, url))
            return
        }
        val titlebarRightImage = findViewById<ImageView>(R.id.title_bar_menu_2) ?: return
        url?.let {
            if(it.isNotBlank()) {
                ServiceLocator.get(ImageService::class.java).bindImage(titlebarRightImage, url)
                // This is set only once an icon is bound, so a later model with a URL can still
                // bind one.
                mShareIconInitialized = true
            }
        }
    }

    /**
     * Re-applies the intent-driven style, titles and title picture with the same steps and rules
     * as init. It does not rebuild the bar or more menus, so their mode-dependent icons stay as
     * first created. Each call starts a new picture download; addTitleImage replaces any picture
     * already shown.
     */
    fun refreshView() {
        if (InstrumentAPI.support(surgeonFlag, "1")) {
            surgeonFlag!!.`surgeon$dispatch`("1", arrayOf<Any>(this))
            return
        }
        getStyleFromIntent()
        setBackViewImageResource(if ("dark" == mNavMode) R.drawable.icon_nd_title_back_white else R.drawable.icon_nd_title_back_black)
        setMoreBtnBackGround(if ("dark" == mNavMode) R.drawable.icon_nd_title_more_white else R.drawable.icon_nd_title_more_black)
        setBackgroundColor(Color.TRANSPARENT)
        //如果主标题存在，则设置标题文字，否则将其隐藏

        if (!TextUtils.isEmpty(mNavMainTitle)) {
            if ("dark" == mNavMode) {
                setTitleColor(Color.WHITE)
            } else {
                setTitleColor(Color.parseColor("#222222"))
            }
            var lp = mainTitleTv?.layoutParams as LinearLayout.LayoutParams?
            lp?.leftMargin = 0
            mainTitleTv?.requestLayout()
            mainTitleTv?.textSize = 18f
            mainTitleTv?.typeface = Typeface.DEFAULT_BOLD
            if (!TextUtils.isEmpty(mNavSubTitle)) {
                setTitle(mNavMainTitle + " · " + mNavSubTitle)
            } else {
                setTitle(mNavMainTitle)
            }
        }else {
            mainTitleTv?.visibility = View.GONE
        }

        if (!TextUtils.isEmpty(mNavSubTitle)) {
            if (!TextUtils.isEmpty(mNavMainTitlePic)) {
                setSubTitleTextSize(18f)
                if ("dark" == mNavMode) {
                    setSubTitleColor(Color.WHITE)
                } else {
                    setSubTitleColor(Color.parseColor("#222222"))
                }
                val subTitleTv = findViewById<TextView>(R.id.v5_common_sub_title)
                subTitleTv?.typeface = Typeface.DEFAULT_BOLD
                setSubTitle(mNavSubTitle)
            }
        }

        //设置标题图片
        setTitleImage()
    }

    /**
     * Reads the "shareModel" object from the response map. A null map, a missing key or an empty
     * object leaves the previous model in place. Otherwise the parsed NDShareModel replaces
     * mShareModel, even if fromJson returns null. Its shareGifUrl is then bound as the icon,
     * unless an icon was bound before.
     */
    fun setShareModel(resultMap: JSONObject?) {
        if (InstrumentAPI.support(surgeonFlag, "2")) {
            surgeonFlag!!.`surgeon$dispatch`("2", arrayOf<Any?>(this, resultMap))
            return
        }
        val dataMap = resultMap?.getJSONObject("shareModel")
        dataMap?.let {
            if (!dataMap.isEmpty()) {
                val model = NDShareModel.fromJson(dataMap)
                mShareModel = model
                if (!mShareIconInitialized) {
                    initShareIcon(model?.shareGifUrl)
                }
            }
        }
    }

    /**
     * Reads navMode and the three title extras from the hosting activity's intent; when the
     * context is not a BaseNDActivity, nothing changes. A missing or empty navMode keeps the
     * current mode, while a missing title extra sets its field to "". Title values are URL-decoded
     * as UTF-8, so "a%20b" and "a+b" both become "a b". A decode failure is caught and printed:
     * fields set before it keep their new values, and the remaining ones keep their old values.
     */
    private fun getStyleFromIntent() {
        if (InstrumentAPI.support(surgeonFlag, "3")) {
            surgeonFlag!!.`surgeon$dispatch`("3", arrayOf<Any>(this))
            return
        }
        try {
            if (context is BaseNDActivity) {
                var tmp = (context as BaseNDActivity).intent.getStringExtra("navMode")
                if (!TextUtils.isEmpty(tmp)) {
                    mNavMode = tmp!!
                }
                tmp = (context as BaseNDActivity).intent.getStringExtra("navMainTitlePic")
                if (!TextUtils.isEmpty(tmp)) {
                    mNavMainTitlePic = URLDecoder.decode(tmp, "UTF-8")
                } else {
                    mNavMainTitlePic = ""
                }

                tmp = (context as BaseNDActivity).intent.getStringExtra("navMainTitle")
                if (!TextUtils.isEmpty(tmp)) {
                    mNavMainTitle = URLDecoder.decode(tmp, "UTF-8")
                } else {
                    mNavMainTitle = ""
                }

                tmp = (context as BaseNDActivity).intent.getStringExtra("navSubTitle")
                if (!TextUtils.isEmpty(tmp)) {
                    mNavSubTitle = URLDecoder.decode(tmp, "UTF-8")
                } else {
                    mNavSubTitle = ""
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Makes the back button 24dp square with a 10dp left margin, gives the more button a 16dp
     * right margin and a 32dp square size, and passes 24 to setMenuTagSize. Both layout-param
     * casts assume RelativeLayout params and would throw otherwise; a missing view or params
     * object skips that step.
     */
    private fun modifyMenuLayout() {
        if (InstrumentAPI.support(surgeonFlag, "4")) {
            surgeonFlag!!.`surgeon$dispatch`("4", arrayOf<Any>(this))
            return
        }
        //调整后退按钮
        if (backImage != null && backImage.layoutParams != null) {
            val backLp = backImage.layoutParams as RelativeLayout.LayoutParams
            backLp.width = DensityUtil2.dp2px(24f)
            backLp.height = DensityUtil2.dp2px(24f)
            backLp.leftMargin = DensityUtil2.dp2px(10f)
            backImage.layoutParams = backLp
        }
        //调整更多按钮
        val moreBtn = findViewById<RedDotImageView>(R.id.v5_common_more_btn)
        if (moreBtn != null) {
            if (moreBtn.layoutParams != null) {
                val moreLp = moreBtn.layoutParams as RelativeLayout.LayoutParams
                moreLp.rightMargin = DensityUtil2.dp2px(16f)
                moreBtn.layoutParams = moreLp
            }
        }
        setMoreBtnSize(DensityUtil2.dp2px(32f), DensityUtil2.dp2px(32f))
        setMenuTagSize(24)

    }

    /**
     * Downloads the title picture when mNavMainTitlePic is non-empty. It decodes the bytes, scales
     * the picture to 17dp tall while keeping its aspect ratio, and posts addTitleImage to the main
     * handler so the layout is changed on the main thread. A null or undecodable byte array ends
     * the callback with no picture.
     */
    private fun setTitleImage() {
        if (InstrumentAPI.support(surgeonFlag, "10")) {
            surgeonFlag!!.`surgeon$dispatch`("10", arrayOf<Any>(this))
            return
        }
        if (!TextUtils.isEmpty(mNavMainTitlePic)) {
            val bar = this
            ServiceLocator.get(ImageService::class.java).asynDownloadImageData(mNavMainTitlePic) { bit, result ->
                if (InstrumentAPI.support(surgeonFlag, "23")) {
                    surgeonFlag!!.`surgeon$dispatch`("23", arrayOf<Any>(bar, bit, result))
                } else {

                    var bitmap = (if (bit != null) BitmapFactory.decodeByteArray(bit, 0, bit.size) else null) ?: return@asynDownloadImageData
                    val matrix = Matrix()
                    // Worked case: if 17dp is 51px and the picture is 200x102, the scale is 0.5
                    // and the result is 100x51. A picture already 51px tall is used as is, without
                    // a copy.
                    val scale = DensityUtil2.dp2px(17f).toFloat() / bitmap.height
                    if (scale != 1f) {
                        matrix.setScale(scale, scale)
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
                    }
                    Handler_.getMainHandler().post { addTitleImage(bar, bitmap) }
                }
            }
        }
    }

    /**
     * Stores the new titles and sets the joined text "main · sub", or only the main title when the
     * subtitle is empty. Colours, text size and visibility are left unchanged. A later refreshView
     * re-reads the intent when the context is a BaseNDActivity and overwrites both fields.
     */
    fun updateTitle(navMainTitle: String, navSubTitle: String) {
        if (InstrumentAPI.support(surgeonFlag, "11")) {
            surgeonFlag!!.`surgeon$dispatch`("11", arrayOf<Any>(this, navMainTitle, navSubTitle))
            return
        }
        mNavMainTitle = navMainTitle
        mNavSubTitle = navSubTitle
        if (TextUtils.isEmpty(navSubTitle)) {
            setTitle(navMainTitle)
        } else {
            setTitle(navMainTitle + " · " + mNavSubTitle)
        }
    }

    /**
     * Only the dispatch check runs here; the local body is otherwise empty.
     */
    fun destroy() {
        if (InstrumentAPI.support(surgeonFlag, "12")) {
            surgeonFlag!!.`surgeon$dispatch`("12", arrayOf<Any>(this))
            return
        }
    }
}
