/*
 * Adds a cart-count badge to the cart item of a bottom bar and opens a cart page when the item is
 * tapped. The constructor registers the item on the page's event bus. createView then builds the
 * badge once and pins it to the top-right of the root view returned by the parent class. Each
 * CartRefreshEvent triggers CartNumManager.queryCartCount, and its callback calls refreshBadge,
 * which rereads CartNumManager.cartCount and shows or hides the badge. onDestroy unregisters from
 * the bus; before createView has run, refreshBadge changes nothing because the badge is still
 * null.
 */
package bottombar.item

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import app.cart2.CartNumManager
import app.detail4.DetailPageState
import com.alibaba.wireless.R
import com.alibaba.wireless.detail_ng.components.bottombar.model.BottomBarModel
import com.alibaba.wireless.detail_ng.components.bottombar.model.IconItemModel
import com.alibaba.wireless.detail_ng.context.DetailContextProvider
import com.alibaba.wireless.detail_ng.service.impl.addcart.CartNumListener
import com.alibaba.wireless.nav.Navn
import com.alibaba.wireless.util.DensityUtil2
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode
import cart.CartRefreshEvent
import barmodel.BarItemModel

class CartBottomBarItem(detailContext: DetailPageState) : BottomBarItemView(detailContext) {

    /**
     * Stays null until the first createView call and is kept afterwards, so only the root view
     * from that first call ever receives the badge.
     */
    private var cartBadge: TextView? = null

    init {
        // The check stops a second registration of the same item on the bus.
        if (!detailContext.eventBus.isRegistered(this)){
            detailContext.eventBus.register(this)
        }
    }

    override fun createView(context: Context?, position: Int, bottomBarModel: BottomBarModel?,
                            itemModel: BarItemModel?, parent: ViewGroup?, isSelected: Boolean): View {
        // The parent's view must be a ViewGroup for this cast to work, and the badge's gravity and
        // margins only take effect if it is a FrameLayout.
        val mItemRootView = super.createView(context, position, bottomBarModel, itemModel, parent, isSelected) as ViewGroup
        if (cartBadge == null) {
            //创建购物车角标
            cartBadge = TextView(context)
            cartBadge!!.setTextColor(Color.WHITE)
            cartBadge!!.textSize = 10f
            cartBadge!!.textAlignment = View.TEXT_ALIGNMENT_CENTER
            cartBadge!!.setTypeface(null, Typeface.BOLD)
            cartBadge!!.maxLines = 1
            cartBadge!!.setPadding(DensityUtil2.dp2px(4f), 0, DensityUtil2.dp2px(4f), 0)
            cartBadge!!.background =
                context?.getDrawable(R.drawable.od_navbar_cart_dot_normal_bg)
            cartBadge!!.includeFontPadding = false
            // The badge stays hidden until refreshBadge finds a positive cart count.
            cartBadge!!.visibility = View.GONE
            //添加角标，属性设置
            val badgeParam = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // This puts the badge in the top-right corner, 8dp below the item's top edge.
            badgeParam.gravity = Gravity.RIGHT or Gravity.TOP
            badgeParam.setMargins(0, DensityUtil2.dp2px(8f), 0, 0)
            mItemRootView.addView(cartBadge, badgeParam)
        }
        return mItemRootView
    }

    /**
     * Unregistering stops the bus from delivering CartRefreshEvent to an item whose page is gone.
     */
    override fun onDestroy() {
        if (detailContext.eventBus.isRegistered(this)) {
            //解注册
            detailContext.eventBus.unregister(this)
        }
    }

    override fun onItemClick(
        view: View?,
        context: Context?,
        bottomBarModel: BottomBarModel?,
        itemModel: BarItemModel?,

        ) {
        // The item's own link is used only when the model is an IconItemModel with a non-empty
        // link; otherwise a fixed cart page URL is used.
        val link =
            if ((itemModel is IconItemModel) && !TextUtils.isEmpty(itemModel.link)) itemModel.link else "http://cartpage.shop.example/page/popCart.html"
        (context as DetailContextProvider).detailContext!!.sessionKey.let {
            // For the "distribution" and "consign" session keys, "scene=tao" is added to the
            // link's query, after any query the link already has.
            if (!TextUtils.isEmpty(it) && ("distribution" == it || "consign" == it)) {
                Uri.parse(link).buildUpon().appendQueryParameter("scene", "tao").build().toString()
            } else {
                link
            }
        }
            .let {
                // The final string, with or without the extra scene parameter, is parsed again and
                // handed to Navn for navigation.
                Navn.from().to(Uri.parse(it))
            }

    }

    /**
     * The event bus delivers this handler on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(refreshCartNumEvent: CartRefreshEvent) {
        // The callback ignores cartNum; refreshBadge rereads CartNumManager.cartCount
        // instead.
        CartNumManager.queryCartCount(object :CartNumListener{
            override fun onCartNumUpdate(cartNum: Int) {
                refreshBadge(this@CartBottomBarItem)
            }

        })
    }

    /**
     * refreshBadge sits in the companion object, so it is given the item explicitly and updates
     * that item's badge.
     */
    companion object {
        /**
         * 购物车角标刷新，显示购物车数量
         */
        private fun refreshBadge(b: CartBottomBarItem) {
            // For example, a count of 0 hides the badge, 7 shows "7", 99 shows "99", and 100 or
            // 250 both show "99+".
            if (CartNumManager.cartCount > 0) {
                b.cartBadge?.visibility = View.VISIBLE
                if (CartNumManager.cartCount >= 100) {
                    b.cartBadge?.text = "99+"
                } else {
                    b.cartBadge?.text = CartNumManager.cartCount.toString() + ""
                }
            } else {
                b.cartBadge?.visibility = View.GONE
            }
        }
    }
}
