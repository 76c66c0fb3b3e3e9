/*
 * Registers the favorite page's view binders and component suppliers in one static call. Five
 * binders go into the SyncRegister held by BindingManager, each keyed by a view class. Eleven
 * suppliers go to ComponentRegister, keyed by strings such as favorite_tab, and each supplier
 * builds a new component on every get. Two lower-price event handlers are registered last, inside
 * a guard that keeps their failure from escaping.
 */
package app.track2;

import com.alibaba.wireless.favorite.offer.activity.v2.filter.view.FilterGridContainer;
import com.alibaba.wireless.favorite.offer.activity.v2.filter.view.FilterGridLayout;
import com.alibaba.wireless.favorite.widget.LanneNorView;
import com.alibaba.wireless.favorite.widget.FavTitleLabelImageView;
import com.alibaba.wireless.mvvm.binding.BindingManager;
import com.alibaba.wireless.mvvm.binding.SyncRegister;
import com.alibaba.wireless.roc.register.ComponentRegister;
import com.taobao.uikit.feature.view.TTextView;

import binder.FavTagViewBinder;
import binder.FavTitleLabelImageViewBinder;
import binder.TextViewBinder;
import logging.GlobalFlags;
import mvvm.view.FilterCountSync;
import mvvm.view.GridItemsSync;
import com.alibaba.wireless.favorite.offer.activity.v2.lowerprice.eventCenter.CancelSubscribeEvent;
import com.alibaba.wireless.favorite.offer.activity.v2.lowerprice.eventCenter.EditLowerPriceEvent;

public final class FavoriteComponentRegistry {
    public static void registerComponents() {
        // Every binder below is stored in this single static register, so these registrations
        // apply to each binding that goes through BindingManager.syncRegister.
        SyncRegister syncRegister = BindingManager.syncRegister;
        syncRegister.register(TTextView.class, new TextViewBinder());
        syncRegister.register(LanneNorView.class, new FavTagViewBinder());
        syncRegister.register(FavTitleLabelImageView.class, new FavTitleLabelImageViewBinder());
        syncRegister.register(FilterGridLayout.class, new GridItemsSync());
        syncRegister.register(FilterGridContainer.class, new FilterCountSync());
        // Each string key is paired with its supplier; a lookup with favorite_coupon_header, for
        // example, yields a FavoriteHeaderComponent because of CouponHeaderSupplier.
        ComponentRegister.register(
                "favorite_tab", new TabSupplier());
        ComponentRegister.register(
                "favorite_fastClear", new FastClearSupplier());
        ComponentRegister.register(
                "favorite_offerItem", new OfferItemSupplier());
        ComponentRegister.register(
                "favorite_gotoTop", new GotoTopSupplier());
        ComponentRegister.register(
                "favorite_list", new ListSupplier());
        ComponentRegister.register(
                "favorite_recommend_list", new RecommendListSupplier());
        ComponentRegister.register(
                "favorite_coupon_header", new CouponHeaderSupplier());
        ComponentRegister.register(
                "favorite_coupon_footer", new CouponFooterSupplier());
        ComponentRegister.register(
                "favorite_coupon_item", new CouponItemSupplier());
        ComponentRegister.register(
                "favorite_member_item", new MemberItemSupplier());
        ComponentRegister.register(
                "favorite_coupon_list", new CouponListSupplier());
        // Both handlers share one try, so an exception from the first skips the second. The
        // exception is swallowed, and the component and binder registrations above stay in place.
        try {
            com.taobao.android.dinamic.d.g("lower_price_cancel_subscribe", new CancelSubscribeEvent());
            com.taobao.android.dinamic.d.g("lower_price_change_edit", new EditLowerPriceEvent());
        } catch (Exception e) {
            // A stack trace is printed only when GlobalFlags.isDebuggable returns true; otherwise
            // the failure leaves no trace.
            if (GlobalFlags.isDebuggable()) {
                e.printStackTrace();
            }
        }
    }
}
