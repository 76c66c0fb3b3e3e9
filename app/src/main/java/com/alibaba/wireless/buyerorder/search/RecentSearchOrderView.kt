/*
 * Shows a horizontally scrolling strip of recently searched orders as a native component, built
 * only when the hosting activity's intent selects an experience that shows order history.
 * Construction builds a header with a clear icon and a scrollable card row, then calls refresh;
 * onUpdate refreshes again. refresh and clear get results from RecentSearchOrderStore through
 * callbacks, rebuild or drop the cards, and then call updateContentState, which sizes and shows or
 * hides the whole view and asks ancestors to lay out again. Exposure tracking is deduplicated by a
 * signature of the shown order IDs, which a successful clear resets.
 */
package com.alibaba.wireless.buyerorder.search

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.wireless.R
import com.alibaba.wireless.cyber.v2.component.INativeComponent
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.nav.Navn
import com.alibaba.wireless.util.ToastUtils
import service.ServiceLocator

class RecentSearchOrderView(context: Context) : LinearLayout(context), INativeComponent {

    /**
     * LOADING keeps the view's height but hides it, CONTENT shows it, and EMPTY collapses it to
     * zero height and GONE.
     */
    enum class ContentState {
        LOADING,
        CONTENT,
        EMPTY
    }

    /**
     * Resolved once at construction; when false no children are built and onUpdate never
     * refreshes, so the view stays EMPTY for its whole life.
     */
    private val historyEnabled = resolveExperience(context).showsOrderHistory
    /**
     * The joined order IDs last reported for exposure; null means the next non-empty result is
     * always reported.
     */
    private var exposedSignature: String? = null
    /**
     * Set after the first store response or a successful clear; from then on refresh keeps the
     * current cards visible while reloading instead of hiding them again.
     */
    private var historyResolved = false
    /**
     * Lazy, so the store and image service are looked up only on first use and never when history
     * is disabled.
     */
    private val storeLazy = lazy {
        RecentSearchOrderStore.getInstance()
    }

    private val imageServiceLazy = lazy {
        ServiceLocator.get(ImageService::class.java)
    }
    private val content = LinearLayout(context)

    init {
        if (historyEnabled) {
            // Runs before any child exists so the view already reserves its height, hidden, while
            // the first load is pending.
            updateContentState(ContentState.LOADING)
            orientation = VERTICAL
            // Start padding only; the header gets a 16dp end margin to line up the clear icon,
            // while the scroll row runs to the right edge.
            setPadding(dp(16), 0, 0, dp(BOTTOM_SPACING_DP))
            contentDescription = "ordersearch_recent_orders"

            val header = LinearLayout(context).apply {
                orientation = HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
            }
            header.addView(
                TextView(context).apply {
                    text = "历史搜过的订单"
                    textSize = 14f
                    includeFontPadding = false
                    gravity = Gravity.CENTER_VERTICAL
                    setTextColor(Color.parseColor("#DE000000"))
                    paint.isFakeBoldText = true
                },
                LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            )
            // Zero-width spacer with weight 1 pushes the clear icon to the end of the header.
            header.addView(View(context), LayoutParams(0, 0, 1f))
            header.addView(
                ImageView(context).apply {
                    scaleType = ImageView.ScaleType.CENTER_INSIDE
                    setImageResource(R.drawable.order_list_search_history_clear_v2)
                    contentDescription = "ordersearch_recent_orders_clear"
                    setOnClickListener { clear() }
                },
                LayoutParams(dp(14), dp(14))
            )
            addView(header, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                marginEnd = dp(16)
            })

            content.orientation = HORIZONTAL
            addView(
                android.widget.HorizontalScrollView(context).apply {
                    isHorizontalScrollBarEnabled = false
                    isFillViewport = false
                    // The row is WRAP_CONTENT wide so it can grow past the scroll view's width and
                    // scroll.
                    addView(content, LayoutParams(LayoutParams.WRAP_CONTENT, dp(90)))
                },
                LayoutParams(LayoutParams.MATCH_PARENT, dp(90)).apply {
                    topMargin = dp(TITLE_CONTENT_SPACING_DP)
                }
            )
            // Called last, after content has been added to the hierarchy, because the callback
            // fills content.
            refresh()
        } else {
            updateContentState(ContentState.EMPTY)
        }
    }

    override fun onUpdate(context: Context, cyberContext: CyberContext, component: Component) {
        if (historyEnabled) refresh()
    }

    override fun onDestroy(context: Context, cyberContext: CyberContext) = Unit

    private fun clear() {
        // Clearing the signature means the same orders are reported again if they come back later.
        store().clear { success ->
            if (success) {
                exposedSignature = null
                historyResolved = true
                content.removeAllViews()
                updateContentState(ContentState.EMPTY)
            } else {
                ToastUtils.showToast(0, "清空失败，请稍后重试", false)
            }
        }
    }

    private fun refresh() {
        if (!historyResolved) {
            updateContentState(ContentState.LOADING)
        }
        // Every response rebuilds all cards from scratch; only the final card drops its trailing
        // margin.
        store().refresh(Int.MAX_VALUE) { orders ->
            content.removeAllViews()
            orders.forEachIndexed { index, order ->
                content.addView(createCard(order, last = index == orders.lastIndex))
            }
            historyResolved = true
            updateContentState(if (orders.isEmpty()) ContentState.EMPTY else ContentState.CONTENT)
            // Exposure is reported only once per distinct set of shown orders
            val signature = orders.joinToString("|") { it.orderId }
            if (orders.isNotEmpty() && exposedSignature != signature) {
                exposedSignature = signature
                BusinessTracker.Analytics.trackExposure(orders.map { it.orderId })
            }
        }
    }

    /**
     * Lays out this view and at most four ancestors; once a parent is not a View the loop keeps
     * going as a no-op.
     */
    private fun requestLayoutThroughParents() {
        requestLayout()
        var view: View? = parent as? View
        repeat(MAX_LAYOUT_PARENT_DEPTH) {
            view?.requestLayout()
            view = view?.parent as? View
        }
    }

    private fun updateContentState(state: ContentState) {
        // Header and row share one fixed height: at density 2, (28 + 120) dp gives (148 × 2 +
        // 0.5).toInt() = 296 px, and EMPTY gives 0.
        val height = if (state == ContentState.EMPTY) 0 else dp(BOTTOM_SPACING_DP + CONTENT_HEIGHT_DP)
        val currentParams = layoutParams
        val params = currentParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        // Existing params are changed and reassigned only when width or height differ, so repeated
        // calls with the same state do not reset layoutParams.
        if (currentParams == null || params.width != LayoutParams.MATCH_PARENT || params.height != height) {
            params.width = LayoutParams.MATCH_PARENT
            params.height = height
            layoutParams = params
        }
        minimumHeight = height
        visibility = when (state) {
            ContentState.LOADING -> View.INVISIBLE
            ContentState.CONTENT -> View.VISIBLE
            ContentState.EMPTY -> View.GONE
        }
        requestLayoutThroughParents()
        // Runs the same pass again after the current frame, for ancestors that measure after this
        // call.
        post { requestLayoutThroughParents() }
    }

    private fun createCard(order: RecentSearchOrder, last: Boolean): View {
        return LinearLayout(context).apply {
            orientation = VERTICAL
            contentDescription = "ordersearch_recent_order_card"
            background = roundedBackground(0, 6f)
            // Clips the image and time label to the 6dp rounded, transparent background.
            clipToOutline = true
            setOnClickListener {
                BusinessTracker.Analytics.trackClick(order.orderId)
                // The order ID is URI-encoded before it is added as the last query parameter.
                Navn.from().to(
                    Uri.parse(
                        "https://orders.example/app/ctf-page/order-detail/index.html?disableNav=YES&needLogin=true&__immersive__=1&__existtitle__=1&__removesafearea__=1&__spm=a262eq.29091277&orderId=${Uri.encode(order.orderId)}"
                    )
                )
            }
            addView(
                FrameLayout(context).apply {
                    addView(
                        ImageView(context).apply {
                            scaleType = ImageView.ScaleType.CENTER_CROP
                            contentDescription = "ordersearch_recent_order_image"
                            // A blank image URL leaves the image empty instead of binding it.
                            if (order.firstItemImg.isNotBlank()) {
                                imageService().bindImage(this, order.firstItemImg)
                            }
                        },
                        FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                    )
                    addView(
                        View(context).apply {
                            // Faint overlay drawn over the whole image.
                            setBackgroundColor(Color.parseColor("#05000000"))
                        },
                        FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                    )
                },
                LayoutParams(dp(70), dp(70))
            )
            addView(
                TextView(context).apply {
                    text = SearchTimeFormatter.formatSearchAge(order.lastSearchAtMs)
                    textSize = 11f
                    includeFontPadding = false
                    maxLines = 1
                    gravity = Gravity.CENTER
                    setTextColor(Color.parseColor("#DE000000"))
                    setBackgroundColor(Color.parseColor("#F2F4F6"))
                    contentDescription = "ordersearch_recent_order_time"
                },
                LayoutParams(dp(70), dp(20))
            )
            // 70dp wide and 90dp tall: a 70dp image over a 20dp time label, matching the 90dp row.
            layoutParams = LayoutParams(dp(70), dp(90)).apply {
                marginEnd = if (last) 0 else dp(10)
            }
        }
    }

    // Unwraps the context chain to read the experiment group from the hosting activity's intent
    private fun resolveExperience(context: Context): OrderSearchExperiment {
        var current: Context? = context
        // Walks at most eight wrapper levels; a non-wrapper context, a null base context or
        // running out of depth all give LEGACY.
        repeat(MAX_CONTEXT_DEPTH) {
            when (current) {
                is Activity -> return OrderSearchExperiment.fromIntentValue(
                    current.intent?.getStringExtra("orderSearchExperimentGroup")
                )
                is ContextWrapper -> current = current.baseContext
                else -> return OrderSearchExperiment.LEGACY
            }
        }
        return OrderSearchExperiment.LEGACY
    }

    /**
     * Rounds to the nearest pixel: 10dp at density 2.625 is 26.25 + 0.5 = 26.75, truncated to 26.
     */
    private fun dp(value: Int): Int = (value * resources.displayMetrics.density + 0.5f).toInt()

    private fun roundedBackground(color: Int, radiusDp: Float): GradientDrawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(color)
            cornerRadius = radiusDp * resources.displayMetrics.density
        }
    }

    private fun store(): RecentSearchOrderStore {
        return storeLazy.value
    }

    private fun imageService(): ImageService {
        return imageServiceLazy.value
    }

    companion object {
        private const val MAX_CONTEXT_DEPTH = 8
        private const val MAX_LAYOUT_PARENT_DEPTH = 4
        private const val BOTTOM_SPACING_DP = 28
        /**
         * Used only in the view's own height in updateContentState, not in the row, which is 90dp.
         */
        private const val CONTENT_HEIGHT_DP = 120
        private const val TITLE_CONTENT_SPACING_DP = 10
    }
}
