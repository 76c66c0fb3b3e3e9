/*
 * Cart icon for the navigation bar that adds a count badge over the base image and opens the cart
 * page on click. When its context is a DetailContextProvider, it subscribes to that detail
 * context's event bus in init and leaves it in onDestroy. Each RefreshCartNumEvent queries the
 * cart count and redraws the badge text and style. The badge uses the orange promotion style only
 * in normal status with the hasAtmosphere flag set; otherwise it uses the white style. Exposure
 * sends a fixed spm instead of the path built from type and trackInfo.
 */
package com.alibaba.wireless.detail_ng.components.navbar.icon

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.cart2.CartNumManager
import app.track.OfferDetailTracker
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.detail_ng.context.DetailContextProvider
import com.alibaba.wireless.detail_ng.service.impl.addcart.CartNumListener
import com.alibaba.wireless.nav.Navn
import com.alibaba.wireless.util.DensityUtil2
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode
import com.alibaba.wireless.detail_ng.event.RefreshCartNumEvent

class CartNavIcon(context: Context, data: JSONObject) : BaseNavIcon(context, data) {

    private var cartNumTv: TextView? = null

    /**
     * Written by toNormalStatus and toTransStatus; the base createView call leaves it at
     * TRAN_STATUS.
     */
    private var currentStatus = NORMAL_STATUS

    /**
     * Read from businessData.hasAtmosphere only in updateView, so it is false until the first
     * update.
     */
    private var hasPromotion = false

    init {
        if (context is DetailContextProvider) {
            // Throws if the provider has no detail context; the isRegistered check stops a second
            // registration of this view.
            val eventBus = context.detailContext!!.eventBus
            eventBus.run {
                if (!isRegistered(this@CartNavIcon)) {
                    register(this@CartNavIcon)
                }
            }
        }
        // Lets the badge draw outside this view's bounds, since a negative margin pushes it 4dp
        // past the right edge.
        clipChildren = false
    }

    override fun createView() {
        // The base call runs toTransStatus before cartNumTv exists, so that first badge restyle
        // does nothing and the styling set below is the initial one.
        super.createView()
        cartNumTv = TextView(context).apply {
            setTextColor(Color.WHITE)
            textSize = 10f
            setTypeface(null, Typeface.BOLD)
            textAlignment = TEXT_ALIGNMENT_CENTER
            maxLines = 1
            setPadding(DensityUtil2.dp2px(4f),0, DensityUtil2.dp2px(4f),0)
            background = context.getDrawable(R.drawable.od_navbar_cart_dot_normal_bg)
            includeFontPadding = false
            // Hidden until a refresh event reports a positive count.
            visibility = View.GONE
        }
        val layoutParams = LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.RIGHT or Gravity.TOP
            setMargins(0, 0, -DensityUtil2.dp2px(4f), 0)
        }
        addView(cartNumTv, layoutParams)
    }

    override fun exposeView() {
        // Always sends the fixed cart spm, ignoring type and trackInfo, including when updateView
        // triggers an exposure.
        OfferDetailTracker.trackExposeWithSpm(context, "/1688.od_offerdetail.head.cart", "a262eq.8239380/24V2.head.cart")
    }

    override fun onDestroy() {
        if (context is DetailContextProvider) {
            // Unregisters only if registered, so a repeated call does nothing further.
            val eventBus = (context as DetailContextProvider).detailContext!!.eventBus
            eventBus.run {
                if (isRegistered(this@CartNavIcon)) {
                    unregister(this@CartNavIcon)
                }
            }
        }
    }

    /**
     * Any RefreshCartNumEvent triggers a fresh count query. The callback ignores num and reads
     * CartNumManager.cartCount.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(refreshCartNumEvent: RefreshCartNumEvent) {
        CartNumManager.queryCartCount(object : CartNumListener {
            override fun onCartNumUpdate(num: Int) {
                updateCartTextBg()
                updateCartNumUI()
            }
        })
    }

    override fun onItemClick() {
        var sk = ""
        if (context is DetailContextProvider) {
            val detailContext = (context as DetailContextProvider).detailContext!!
            sk = detailContext.getSessionKey()
        }
        // Example: session key "consign" or "distribution" gives the URL with scene=tao; an empty
        // or any other key gives the plain cart URL.
        val url = if (TextUtils.isEmpty(sk) || !("distribution" == sk || "consign" == sk)) {
            "http://cart.m.1688.com/page/popCart.html"
        } else {
            "http://cart.m.1688.com/page/popCart.html?scene=tao"
        }
        Navn.from().to(Uri.parse(url))
    }

    override fun toNormalStatus() {
        this.currentStatus = NORMAL_STATUS
        super.toNormalStatus()
        updateCartTextBg()
    }

    override fun toTransStatus() {
        this.currentStatus = TRAN_STATUS
        super.toTransStatus()
        updateCartTextBg()
    }

    override fun updateView(newData: JSONObject) {
        super.updateView(newData)
        val businessData = newData.getJSONObject("businessData")
        // False when businessData or the hasAtmosphere key is missing.
        this.hasPromotion = businessData?.getBoolean("hasAtmosphere") ?: false
        updateCartTextBg()
    }

    private fun updateCartNumUI() {
        // Example: a count of 7 shows "7", 100 or more shows "99+", and 0 or below hides the
        // badge.
        if (CartNumManager.cartCount > 0) {
            cartNumTv?.visibility = VISIBLE
            if (CartNumManager.cartCount >= 100) {
                cartNumTv?.text = "99+"
            } else {
                cartNumTv?.text = "" + CartNumManager.cartCount
            }
        } else {
            cartNumTv?.visibility = GONE
        }
    }

    private fun updateCartTextBg() {
        // Transparent status always uses the white style, whatever hasPromotion is.
        if (currentStatus == TRAN_STATUS) {
            cartNumTv?.apply {
                setTextColor(Color.WHITE)
                background = context.getDrawable(R.drawable.od_navbar_cart_dot_normal_bg)
            }
        } else if(currentStatus == NORMAL_STATUS) {
            // In normal status without a promotion the badge uses the white style.
            if (hasPromotion) {
                cartNumTv?.apply {
                    setTextColor(Color.parseColor("#FF5B00"))
                    background = context.getDrawable(R.drawable.od_navbar_cart_dot_promotion_bg)
                }
            } else {
                cartNumTv?.apply {
                    setTextColor(Color.WHITE)
                    background = context.getDrawable(R.drawable.od_navbar_cart_dot_normal_bg)
                }
            }
        }
    }

    companion object {
        /**
         * Values held in currentStatus to choose the badge style.
         */
        const val NORMAL_STATUS = 0

        const val TRAN_STATUS = 1

    }

}
