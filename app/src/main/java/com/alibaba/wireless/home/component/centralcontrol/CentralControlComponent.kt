/*
 * Renders a home-page carousel of up to three cards (order management, often-purchased and
 * supplier new offers) from a JSON component payload, and advances them together on a timer.
 * onUpdate parses the payload and hides the view when the often-purchase or new-offer lists are
 * missing or empty. Otherwise it picks a two- or three-column layout by whether "orderManage"
 * exists, binds the background and reads the play settings before restarting the timer. The three
 * containers share one index, mgsIndexSel, which each show step uses and then increments. A
 * pull-down refresh pauses the timer and resumes it afterwards, and attach, detach and destroy
 * start or stop it; the payload is flagged "used" so rebinding the same object keeps the current
 * card.
 */
package com.alibaba.wireless.home.component.centralcontrol

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.cyber.v2.component.INativeComponent2
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.home.component.centralcontrol.model.CentralControlDo
import com.alibaba.wireless.home.component.centralcontrol.model.CentralControlDoUtil
import com.alibaba.wireless.home.component.centralcontrol.order.NewOfferContainer
import com.alibaba.wireless.home.component.centralcontrol.order.OftenPurchaseContainer
import com.alibaba.wireless.home.component.centralcontrol.order.OrderContainer
import com.alibaba.wireless.home.homepage.store.HomeDataBindingManager
import com.alibaba.wireless.home.utils.DxMeasureUtils
import com.alibaba.wireless.homebase.service.ServiceCenterRef
import com.alibaba.wireless.homebase.service.ServiceCenter
import com.alibaba.wireless.homebase.service.framework.pulldown.IPullDownListener
import com.alibaba.wireless.homebase.service.framework.pulldown.IPullDownListener.RefreshState
import com.alibaba.wireless.homebase.service.framework.pulldown.IPullDownRefreshService
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.image.fresco.view.AlibabaImageView
import com.alibaba.wireless.util.DensityUtil2
import com.taobao.uikit.utils.HandlerTimer
import service.ServiceLocator
import logging.AppLogger

class CentralControlComponent(context: Context, cyberContext: CyberContext) : FrameLayout(context), INativeComponent2 {
    var mTimer: HandlerTimer? = null
    private var roundPlay = false
    /**
     * Column widths and gap are converted from dp to pixels once, at construction.
     */
    private val doubleColumnWidth = DxMeasureUtils.dpToPixel(178.5f)
    private val threeColumnWidth = DxMeasureUtils.dpToPixel(136f)
    private val spacing = DxMeasureUtils.dpToPixel(6f)
    /**
     * Milliseconds between carousel steps; onUpdate replaces it with playInterval seconds × 1000 +
     * 400.
     */
    private var timeInterval: Long = 4500
    /**
     * Set true by the first timer tick and reset by each onUpdate; after a refresh the timer
     * restarts only if it has not ticked yet or infinite looping is allowed.
     */
    private var hasLoop = false
    private val pullDownListener: IPullDownListener = object : IPullDownListener {
        override fun changeToState(state: RefreshState) {
            // Pausing while the user pulls keeps the cards from changing during the gesture; the
            // timer object is kept.
            if (state == RefreshState.PULL_TO_REFRESH) {
                onTimerStop()
            } else if (state == RefreshState.NONE) {
                if (!hasLoop || canInfiniteLoop) {
                    onTimerStart()
                }
            }
        }
    }
    // whether the carousel keeps running after the first timer tick
    private var canInfiniteLoop = false
    private var componentContainer: FrameLayout? = null
    private var marqueeContainer: LinearLayout? = null
    private var orderContainer: OrderContainer? = null
    private var oftenPurchaseContainer: OftenPurchaseContainer? = null
    private var newOfferContainer: NewOfferContainer? = null
    private var componentContainerBg: AlibabaImageView? = null
    /**
     * Assigned from ServiceLocator in init; when it is null the background URL is never bound,
     * though the image view is still made visible.
     */
    private var imageService: ImageService?
    private var mgsIndexSel = 0

    //region Life Cycle
    override fun onCreate(context: Context, cyberContext: CyberContext) {
        AppLogger.debug(TAG, "onCreate")
    }

    override fun onResume(context: Context, cyberContext: CyberContext) {}
    override fun onPause(context: Context, cyberContext: CyberContext) {}
    override fun onAttach(context: Context, cyberContext: CyberContext) {
        AppLogger.debug(TAG, "onAttach")
        // onTimerStart rebuilds the timer each time, so repeated attaches never leave two timers
        // running.
        onTimerStart()
    }

    override fun onDestroy(context: Context, cyberContext: CyberContext) {
        AppLogger.debug(TAG, "onDestroy")
        // The listener was registered in init, so it is unregistered here; detach alone keeps it.
        val center: ServiceCenter? = ServiceCenterRef.getInstance().center
        val pullDownService: IPullDownRefreshService? = center?.findSubService(
            IPullDownRefreshService::class.java
        )
        if (pullDownService != null) {
            pullDownService.removePullRefreshListener(pullDownListener)
        }
        onTimerStop()
    }

    override fun onDetach(context: Context, cyberContext: CyberContext) {
        AppLogger.debug(TAG, "onDetach")
        onTimerStop()
    }

    override fun onUpdate(context: Context, cyberContext: CyberContext, component: Component) {
        val data = component.data

        if (data == null) {
            AppLogger.debug(TAG, "data is null, set visibility to GONE")
            // Both GONE and a zero container height are applied, so the slot collapses.
            visibility = GONE
            hide()
            return
        }
        val orderManage: CentralControlDo? = CentralControlDoUtil.castToObject(data, "orderManage")
        val oftenPurchase: CentralControlDo? =
            CentralControlDoUtil.castToObject(data, "oftenPurchase")
        val supplierNewOffer: CentralControlDo? =
            CentralControlDoUtil.castToObject(data, "supplierNewOffer")
        if (!checkDataValid(oftenPurchase, supplierNewOffer)) {
            AppLogger.debug(TAG, "data inValid, set visibility to GONE")
            visibility = GONE
            hide()
            return
        } else if (visibility != VISIBLE) {
            visibility = VISIBLE
            show()
        }
        // Exposure handling runs only for a payload not yet flagged "used", so rebinding the same
        // object does not repeat it.
        if (isNewNetWorkData(data)) {
            CentralControlHelper.dealComponentExpose(component)
        }
        // Clearing hasLoop lets the pull-down listener restart the timer for this payload.
        hasLoop = false
        updateData(data, orderManage, oftenPurchase, supplierNewOffer)
        updateBg(data)

        // These fields and timeInterval must be set before onTimerStart below, which reads them
        // when building and starting the timer.
        roundPlay = data.getBooleanValue("roundPlay")
        canInfiniteLoop = data.getBooleanValue("loopPlay")
        try {
            var time = data.getDoubleValue("playInterval")
            // A non-positive interval falls back to 4 s; for example, 2.5 gives 2900 ms and 0
            // gives 4400 ms.
            if (time <= 0) {
                time = 4.0
            }
            timeInterval = (time * 1000 + 400).toLong()
        } catch (e: Exception) {
            AppLogger.error(TAG, "playInterval error", e)
        }
        onTimerStart()
        // Flags the payload as rendered; a later onUpdate with this object takes the showLast path
        // and skips exposure.
        data["used"] = true
    }

    //endregion
    private fun updateData(
        data: JSONObject,
        orderManage: CentralControlDo?,
        oftenPurchase: CentralControlDo?,
        supplierNewOffer: CentralControlDo?
    ) {
        // Three columns are used only when orderManage is present; this flag is also passed to
        // each container.
        val isEmpty = orderManage == null
        updateScale(isEmpty)
        orderContainer?.updateData(isEmpty, orderManage)
        oftenPurchaseContainer?.updateData(isEmpty, oftenPurchase)
        newOfferContainer?.updateData(isEmpty, supplierNewOffer)
        // New data restarts at card 0. Reused data steps back one index and redraws the card
        // already on screen: after showFirst and one tick the index is 2, and showLast shows 1 and
        // leaves it at 2.
        if (isNewNetWorkData(data)) {
            showFirst()
        } else {
            showLast()
        }
    }

    private fun checkDataValid(
        oftenPurchase: CentralControlDo?,
        supplierNewOffer: CentralControlDo?
    ): Boolean {
        // Valid only when both often-purchase and new-offer exist with non-empty item lists;
        // orderManage is not required.
        return oftenPurchase != null &&
                supplierNewOffer != null &&
                oftenPurchase.items != null &&
                (oftenPurchase.items == null || oftenPurchase.items!!.size != 0) && supplierNewOffer.items != null &&
                (supplierNewOffer.items == null || supplierNewOffer.items!!.size != 0)
    }

    private fun updateBg(data: JSONObject) {
        val staticDataConfig: JSONObject? = data.getJSONObject("staticDataConfig")
        val bgUrl = staticDataConfig?.getString("bgImageUrl")

        // An empty or missing bgImageUrl, or a missing staticDataConfig, hides the background.
        if (TextUtils.isEmpty(bgUrl)) {
            if (componentContainerBg != null) {
                componentContainerBg!!.visibility = GONE
            }
        } else {
            if (imageService != null) {
                // The image is requested at screen width by CONTAINER_HEIGHT in pixels.
                imageService!!.bindImage(
                    componentContainerBg,
                    bgUrl, DensityUtil2.screenWidth(), DxMeasureUtils.dpToPixel(
                        CONTAINER_HEIGHT
                    )
                )
            }
            if (componentContainerBg != null) {
                componentContainerBg!!.visibility = VISIBLE
            }
        }
    }

    private fun updateScale(isEmpty: Boolean) {
        if (isEmpty) {
            resetDoubleColumn()
        } else {
            resetThreeColumn()
        }
    }

    /**
     * Gives the background the full container height and the marquee row 6 dp side padding, a 2 dp
     * top margin and a 6 dp bottom margin.
     */
    fun initScale() {
        show()
        if (componentContainerBg != null) {
            val params: LayoutParams =
                componentContainerBg!!.layoutParams as LayoutParams
            params.height = DxMeasureUtils.dpToPixel(CONTAINER_HEIGHT)
            componentContainerBg!!.layoutParams = params
        }
        if (marqueeContainer != null) {
            marqueeContainer!!.setPadding(spacing, 0, spacing, 0)
            val params: LayoutParams =
                marqueeContainer!!.layoutParams as LayoutParams
            params.bottomMargin = DxMeasureUtils.dpToPixel(6f)
            params.topMargin = DxMeasureUtils.dpToPixel(2f)
            marqueeContainer!!.layoutParams = params
        }
    }

    private fun show() {
        if (componentContainer != null) {
            val params: LayoutParams =
                componentContainer!!.layoutParams as LayoutParams
            params.height = DxMeasureUtils.dpToPixel(CONTAINER_HEIGHT)
            componentContainer!!.layoutParams = params
        }
    }

    private fun hide() {
        if (componentContainer != null) {
            val params = componentContainer!!.layoutParams as LayoutParams
            // A zero height collapses the component without removing its children.
            params.height = DxMeasureUtils.dpToPixel(0f)
            componentContainer!!.layoutParams = params
        }
    }

    /**
     * Two-column layout: the order card is hidden and the other two take 178.5 dp each, separated
     * by a 6 dp right margin.
     */
    private fun resetDoubleColumn() {
        if (orderContainer != null) {
            orderContainer!!.visibility = GONE
        }
        if (oftenPurchaseContainer != null) {
            val params =
                oftenPurchaseContainer!!.layoutParams as LinearLayout.LayoutParams
            params.width = doubleColumnWidth
            params.rightMargin = spacing
            oftenPurchaseContainer!!.layoutParams = params
        }
        if (newOfferContainer != null) {
            val params = newOfferContainer!!.layoutParams
            params.width = doubleColumnWidth
            newOfferContainer!!.layoutParams = params
        }
    }

    /**
     * Three-column layout: the order card is 79 dp wide and the other two 136 dp, with 6 dp gaps
     * between them.
     */
    private fun resetThreeColumn() {
        if (orderContainer != null) {
            orderContainer!!.visibility = VISIBLE
        }
        if (orderContainer != null) {
            val params =
                orderContainer!!.layoutParams as LinearLayout.LayoutParams
            params.width = DxMeasureUtils.dpToPixel(79f)
            params.rightMargin = spacing
            orderContainer!!.layoutParams = params
        }
        if (oftenPurchaseContainer != null) {
            val params =
                oftenPurchaseContainer!!.layoutParams as LinearLayout.LayoutParams
            params.width = threeColumnWidth
            params.rightMargin = spacing
            oftenPurchaseContainer!!.layoutParams = params
        }
        if (newOfferContainer != null) {
            val params = newOfferContainer!!.layoutParams
            params.width = threeColumnWidth
            newOfferContainer!!.layoutParams = params
        }
    }

    private fun showFirst() {
        mgsIndexSel = 0
        orderContainer?.showFirst(mgsIndexSel)
        oftenPurchaseContainer?.showFirst(mgsIndexSel)
        newOfferContainer?.showFirst(mgsIndexSel)
        mgsIndexSel++
    }

    private fun showLast() {
        // The guard keeps the index from going below zero when nothing has been shown yet.
        if (mgsIndexSel > 0) {
            mgsIndexSel--
        }
        orderContainer?.showFirst(mgsIndexSel)
        oftenPurchaseContainer?.showFirst(mgsIndexSel)
        newOfferContainer?.showFirst(mgsIndexSel)
        mgsIndexSel++
    }

    // data already rendered once is flagged with "used"
    private fun isNewNetWorkData(data: JSONObject): Boolean {
        // getBoolean yields null for a missing key, so a payload without the flag counts as new.
        return data.getBoolean("used") != true
    }

    //region Timer
    private fun initTimer() {
        // The previous timer is stopped before it is replaced, so only the newest one can fire.
        if (mTimer != null) {
            mTimer!!.stop()
        }
        // Each tick advances the cards and records that the loop ran; without loopPlay, the first
        // tick also pauses the timer, so only one step happens.
        mTimer = HandlerTimer(timeInterval) {
            showNext()
            hasLoop = true
            if (!canInfiniteLoop) {
                onTimerStop()
            }
        }
    }

    private fun onTimerStart() {
        initTimer()
        // The timer is always created, but it starts only when roundPlay is on and
        // HomeDataBindingManager.requestFromNet is true.
        val canStart = mTimer != null && roundPlay && HomeDataBindingManager.requestFromNet
        if (canStart) {
            mTimer!!.start()
        }
    }

    private fun onTimerStop() {
        if (mTimer != null) {
            mTimer!!.pause()
        }
    }

    private fun showNext() {
        // The index wraps to 0 before it could overflow past Int.MAX_VALUE.
        if (mgsIndexSel < 0 || mgsIndexSel == Int.MAX_VALUE) {
            mgsIndexSel = 0
        }
        orderContainer?.showNext(mgsIndexSel)
        oftenPurchaseContainer?.showNext(mgsIndexSel)
        newOfferContainer?.showNext(mgsIndexSel)
        mgsIndexSel++
    }
    //endregion

    //region Init
    private fun initPullDownListener() {
        // If the service center or pull-down service is unavailable, no listener is added and
        // refreshes never pause the carousel.
        val center: ServiceCenter? = ServiceCenterRef.getInstance().center
        var pullDownService: IPullDownRefreshService? =
            center?.findSubService(IPullDownRefreshService::class.java)
        if (pullDownService != null) {
            pullDownService.addPullRefreshListener(pullDownListener)
        }
    }

    //endregion
    companion object {
        const val TAG = "CentralControlComponent"
        /**
         * Height in dp, converted at each use.
         */
        val CONTAINER_HEIGHT = 110f
    }

    /**
     * This block comes last in the class, so all property initializers, including widths, spacing
     * and pullDownListener, have run before the layout, column setup and listener registration
     * below use them.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.central_control_commponent_container, this)
        componentContainer =
            findViewById<View>(R.id.central_control_component_layout) as FrameLayout
        marqueeContainer = findViewById<View>(R.id.marquee_container) as LinearLayout
        orderContainer = findViewById<View>(R.id.order_container) as OrderContainer
        oftenPurchaseContainer =
            findViewById<View>(R.id.often_purchase_container) as OftenPurchaseContainer
        newOfferContainer = findViewById<View>(R.id.new_offer_container) as NewOfferContainer
        componentContainerBg = findViewById<View>(
            R.id.central_control_component_bg
        ) as AlibabaImageView
        imageService = ServiceLocator.get(ImageService::class.java)
        initScale()
        resetThreeColumn()
        initPullDownListener()
    }
}
