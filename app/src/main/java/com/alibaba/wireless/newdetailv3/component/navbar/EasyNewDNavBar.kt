/*
 * Builds a detail-page navigation bar from an inflated layout, with back, search, cart, share and
 * more buttons and a title area. Each button click goes to the single registered
 * NavBarEventListener as a NavBarIconType, along with the stored share model (back sends null
 * instead). Titles come from a NavBarConfig that updateConfig stores and renderUI draws.
 * updateTitle edits that stored config, so it only takes effect after updateConfig has run once.
 * The cart badge, cart visibility and the more button's red dot are set by separate calls and do
 * not depend on the config.
 */
package com.alibaba.wireless.newdetailv3.component.navbar

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import imageloader.ImageLoader2
import app.navbar.NavBarConfig

import com.alibaba.wireless.R
import com.alibaba.wireless.newdetail.model.NDShareModel
import com.alibaba.wireless.widget.view.RedDotImageView

class EasyNewDNavBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {
    /**
     * While this is null, every button click is silently dropped.
     */
    private var eventListener: NavBarEventListener? = null
    /**
     * Stays null until updateConfig runs, and renderUI does nothing before then.
     */
    private var config: NavBarConfig? = null
    /**
     * Read at click time, so a later updateShareModel changes what the next cart, share, more or
     * search click sends.
     */
    private var shareModel: NDShareModel? = null
    private val backButton: ImageView
    private val titleContainer: LinearLayout
    private val mainTitleText: TextView
    private val subTitleText: TextView
    private val titleImageView: ImageView
    private val searchButton: ImageView
    private val cartButton: ImageView
    private val cartContainer: FrameLayout
    private val cartBadge: TextView
    private val shareButton: ImageView
    private val moreButton: RedDotImageView

    init {
        // Attaching to this view has to happen before the findViewById lookups below, or they
        // would find nothing.
        LayoutInflater.from(context).inflate(R.layout.layout_easy_newd_navbar, this, true)

        backButton = findViewById<View>(R.id.btn_back) as ImageView
        titleContainer = findViewById<View>(R.id.layout_title_container) as LinearLayout
        mainTitleText = findViewById<View>(R.id.tv_main_title) as TextView
        subTitleText = findViewById<View>(R.id.tv_sub_title) as TextView
        titleImageView = findViewById<View>(R.id.iv_title_image) as ImageView
        searchButton = findViewById<View>(R.id.btn_search) as ImageView
        cartButton = findViewById<View>(R.id.btn_cart) as ImageView
        cartContainer = findViewById<View>(R.id.layout_cart) as FrameLayout
        cartBadge = findViewById<View>(R.id.tv_cart_badge) as TextView
        shareButton = findViewById<View>(R.id.btn_share) as ImageView
        moreButton = findViewById<View>(R.id.btn_more) as RedDotImageView

        backButton.setImageResource(NavBarIconType.BACK.iconRes)
        backButton.contentDescription = NavBarIconType.BACK.title
        backButton.setOnClickListener { handleBackClick(this, it) }

        searchButton.setImageResource(NavBarIconType.SEARCH.iconRes)
        searchButton.contentDescription = NavBarIconType.SEARCH.title
        searchButton.setOnClickListener { handleSearchClick(this, it) }

        cartButton.setImageResource(NavBarIconType.NAV_CART.iconRes)
        cartButton.contentDescription = NavBarIconType.NAV_CART.title
        cartButton.setOnClickListener {
            eventListener?.onClick(NavBarIconType.NAV_CART, shareModel)
        }

        shareButton.setImageResource(NavBarIconType.SHARE.iconRes)
        shareButton.contentDescription = NavBarIconType.SHARE.title
        shareButton.setOnClickListener {
            eventListener?.onClick(NavBarIconType.SHARE, shareModel)
        }

        moreButton.setImageResource(NavBarIconType.MORE.iconRes)
        moreButton.contentDescription = NavBarIconType.MORE.title
        moreButton.setOnClickListener {
            eventListener?.onClick(NavBarIconType.MORE, shareModel)
        }

        // set bar default background
        setBackgroundColor(0)
    }

    fun updateConfig(config: NavBarConfig) {
        this.config = config
        renderUI()
    }

    private fun renderUI() {
        // Returns early when no config has been stored yet.
        val navConfig = this.config ?: return

        renderTitle(navConfig)
        // The image view is only made visible here, so it appears only when a picture URL is set.
        if (!TextUtils.isEmpty(navConfig.navMainTitlePic)) {
            loadTitleImage(navConfig.navMainTitlePic!!)
        }
    }

    private fun renderTitle(navConfig: NavBarConfig) {
        // render main title
        if (!TextUtils.isEmpty(navConfig.navMainTitle)) {
            this.mainTitleText.visibility = VISIBLE
            this.mainTitleText.setTextColor(-0x1)
            this.mainTitleText.textSize = 18f
            this.mainTitleText.setTypeface(Typeface.DEFAULT_BOLD)
            var text = navConfig.navMainTitle
            // When there is no title picture, the subtitle is joined onto the main line. For
            // example, main "A" and sub "B" with no picture show "A · B" in one view, and the
            // subtitle view is hidden.
            if (!TextUtils.isEmpty(navConfig.navSubTitle) && TextUtils.isEmpty(navConfig.navMainTitlePic)) {
                text = navConfig.navMainTitle + " · " + navConfig.navSubTitle
            }
            this.mainTitleText.text = text
        } else {
            this.mainTitleText.visibility = GONE
        }

        // render sub title
        if (!TextUtils.isEmpty(navConfig.navSubTitle) && !TextUtils.isEmpty(navConfig.navMainTitlePic)) {
            this.subTitleText.visibility = VISIBLE
            this.subTitleText.setTextColor(-0x1)
            this.subTitleText.textSize = 18f
            this.subTitleText.setTypeface(Typeface.DEFAULT_BOLD)

            this.subTitleText.text = navConfig.navSubTitle
        } else {
            this.subTitleText.visibility = GONE
        }
    }

    private fun loadTitleImage(url: String) {
        ImageLoader2.getInstance().load(url).into(this.titleImageView)
        this.titleImageView.visibility = VISIBLE
    }

    fun setEventListener(listener: NavBarEventListener) {
        this.eventListener = listener
    }

    fun updateCartBadge(count: Int) {
        // Counts of zero or below hide the badge. A count of 5 shows "5", and 150 is capped to
        // "99+".
        if (count <= 0) {
            this.cartBadge.visibility = GONE
        } else {
            this.cartBadge.text = if (count > 99) "99+" else count.toString()
            this.cartBadge.visibility = VISIBLE
        }
    }

    fun updateMoreButtonRedDot(num: Int, unReadNum: Int) {
        // A positive unread count takes priority and is passed with true. Otherwise the plain
        // count is passed with false.
        if (unReadNum > 0) {
            moreButton.setUnReadNum(unReadNum, true)
        } else {
            moreButton.setUnReadNum(num, false)
        }
    }

    fun setCartVisible(visible: Boolean) {
        cartContainer.visibility = if (visible) VISIBLE else GONE
        // Showing the cart again does not bring the badge back, so updateCartBadge has to be
        // called again.
        if (!visible) {
            this.cartBadge.visibility = GONE
        }
    }

    fun updateShareModel(model: NDShareModel?) {
        this.shareModel = model
    }

    fun updateTitle(navMainTitle: String, navSubTitle: String) {
        // If updateConfig has not run, config stays null and these titles are lost. Otherwise a
        // copy carrying the new titles replaces the stored config.
        this.config = config?.copy(navMainTitle = navMainTitle, navSubTitle = navSubTitle)
        renderUI()
    }

    companion object {
        /** The back button's click step (its listener and app.navbar.NavClickListener). */
        @JvmStatic
        fun handleBackClick(bar: EasyNewDNavBar, v: View?) {
            // Back always reports a null share model.
            bar.eventListener?.onClick(NavBarIconType.BACK, null)
        }

        /** The search button's click step (its listener and app.detail.ViewClickListener). */
        @JvmStatic
        fun handleSearchClick(bar: EasyNewDNavBar, v: View?) {
            bar.eventListener?.onClick(NavBarIconType.SEARCH, bar.shareModel)
        }
    }
}
