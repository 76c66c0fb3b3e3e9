/*
 * Shows the cart entry of the bottom bar: a click opens a cart page, and a small badge over the
 * icon shows how many items are in the cart. The instance registers on the detail context's event
 * bus when it is built and unregisters in onDestroy. createItemView lets the base class build
 * mItemRootView and then adds the badge, which starts hidden. Each RefreshCartNumEvent asks
 * CartNumberManager for a fresh count and then redraws the badge from CartNumberManager.cartNum. A
 * count that arrives before the badge exists changes nothing, because every badge update uses safe
 * calls.
 */
package com.alibaba.wireless.detail_ng.components.bottombar.item.icons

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

import com.alibaba.wireless.R
import com.alibaba.wireless.detail_ng.components.bottombar.model.BaseItemModel
import com.alibaba.wireless.detail_ng.components.bottombar.model.BottomBarModel
import com.alibaba.wireless.detail_ng.components.bottombar.model.IconItemModel
import com.alibaba.wireless.detail_ng.context.DetailContext
import com.alibaba.wireless.detail_ng.context.DetailContextProvider
import com.alibaba.wireless.detail_ng.event.RefreshCartNumEvent
import com.alibaba.wireless.detail_ng.service.impl.addcart.CartNumListener
import com.alibaba.wireless.detail_ng.service.impl.addcart.CartNumberManager
import com.alibaba.wireless.nav.Navn
import com.alibaba.wireless.util.DisplayUtil

import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode

class CartIcon(detailContext: DetailContext) : BaseIconItem(detailContext) {

    /**
     * The isRegistered check keeps the same instance from being registered twice on the shared
     * bus, and onDestroy undoes this registration.
     */
    init {
        if (!detailContext.eventBus.isRegistered(this)) {
            detailContext.eventBus.register(this)
        }
    }

    /**
     * Badge view, which stays null until createExtendIconText first runs and is built at most once
     * per instance.
     */
    private var extendText: TextView? = null

    override fun onItemClick(
        view: View?,
        context: Context?,
        componentData: BottomBarModel?,
        bar: BaseItemModel?
    ) {
        // A non-empty link on an IconItemModel wins, and any other model type or an empty link
        // falls back to the fixed cart page.
        var modeLink =
            if (bar is IconItemModel && !TextUtils.isEmpty(bar.link)) bar.link else "http://cart.m.market.example/page/popCart.html";
        // The context must implement DetailContextProvider and hold a detailContext, otherwise the
        // cast or the !! throws before navigation happens.
        var sk = (context as DetailContextProvider).detailContext!!.getSessionKey()
        //分销或代发场景追加场景参数
        if (!TextUtils.isEmpty(sk) && ("distribution" == sk || "consign" == sk)) {
            // For example, with session key "consign" the default page gains "?scene=tao", while
            // other session keys leave the link unchanged.
            modeLink = Uri.parse(modeLink).buildUpon().appendQueryParameter("scene", "tao")
                .build().toString();
        }
        Navn.from().to(Uri.parse(modeLink));
    }

    override fun createItemView(
        context: Context?,
        position: Int,
        bottomBarModel: BottomBarModel?,
        itemModel: BaseItemModel?,
        parent: ViewGroup?,
        fullColumn: Boolean
    ): View {
        // The base call must run first, because it creates mItemRootView, which the badge is added
        // to and which is returned.
        super.createItemView(
            context,
            position,
            bottomBarModel,
            itemModel,
            parent,
            fullColumn
        )
        createExtendIconText(context, itemModel)
        return mItemRootView
    }

    private fun createExtendIconText(context: Context?, itemModel: BaseItemModel?) {
        // Later createItemView calls keep the badge built on the first call instead of adding a
        // second one.
        if (extendText != null) {
            return;
        }
        extendText = TextView(context);
        extendText!!.setTextColor(Color.WHITE);
        extendText!!.setTextSize(10f);
        extendText!!.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        extendText!!.setTypeface(null, Typeface.BOLD);
        extendText!!.setMaxLines(1);
        extendText!!.setPadding(
            DisplayUtil.dipToPixel(4f),
            0,
            DisplayUtil.dipToPixel(4f),
            0
        );
        extendText!!.setBackground(context?.getDrawable(R.drawable.od_navbar_cart_dot_normal_bg));
        extendText!!.setIncludeFontPadding(false);
        // The badge stays hidden until updateCartNumUI sees a positive count.
        extendText!!.setVisibility(View.GONE);
        var params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        // Pins the badge to the top-right corner of the root FrameLayout, 8dp down from the top
        // edge.
        params.gravity = Gravity.RIGHT or Gravity.TOP;
        params.setMargins(0, DisplayUtil.dipToPixel(8f), 0, 0);
        mItemRootView.addView(extendText!!, params);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(refreshCartNumEvent: RefreshCartNumEvent) {
        // The num passed to the listener is not used, and the badge reads
        // CartNumberManager.cartNum instead.
        CartNumberManager.refreshCartNum(object : CartNumListener {
            override fun onCartNumUpdate(num: Int) {
                updateCartNumUI();
            }
        })
    }

    private fun updateCartNumUI() {
        // For example, a count of 0 or less hides the badge, 7 shows "7", and 100 or 250 show
        // "99+".
        if (CartNumberManager.cartNum > 0) {
            extendText?.setVisibility(View.VISIBLE);
            if (CartNumberManager.cartNum >= 100) {
                extendText?.setText("99+");
            } else {
                extendText?.setText(CartNumberManager.cartNum.toString() + "");
            }
        } else {
            extendText?.setVisibility(View.GONE);
        }
    }

    override fun onDestroy() {
        // The check keeps unregister from being called on a bus this instance is no longer
        // registered with.
        if (detailContext.eventBus.isRegistered(this)) {
            detailContext.eventBus.unregister(this)
        }
    }
}
