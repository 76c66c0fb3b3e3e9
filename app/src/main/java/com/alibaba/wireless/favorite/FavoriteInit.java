/*
 * Startup wiring for the favorites feature, done through side effects on shared registries. It
 * keeps no state of its own. init first registers view sync adapters with SyncManager.REGISTER for
 * five view types, then component factories with ComponentRegister under string keys, then two
 * Dinamic event handlers. None of these keys or view types is registered by this class until init
 * has run.
 */
package com.alibaba.wireless.favorite;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.favorite.component.fastclear.FavoriteFastClearComponent;
import com.alibaba.wireless.favorite.component.favoritelist.FavoriteListComponent;
import com.alibaba.wireless.favorite.component.floatbutton.GotoTopComponent;
import com.alibaba.wireless.favorite.component.offeritem.FavoriteOfferItemComponent;
import com.alibaba.wireless.favorite.component.recommendlist.RecommendListComponent;
import com.alibaba.wireless.favorite.component.tab.FavoriteTabComponent;
import com.alibaba.wireless.favorite.coupon.component.couponitem.CouponItemComponent;
import com.alibaba.wireless.favorite.coupon.component.footer.CouponFooterComponent;
import com.alibaba.wireless.favorite.coupon.component.header.CouponHeaderComponent;
import com.alibaba.wireless.favorite.coupon.component.list.CouponListComponent;
import com.alibaba.wireless.favorite.coupon.component.memberitem.MemberItemComponent;
import com.alibaba.wireless.favorite.offer.activity.v2.filter.view.FilterGridContainer;
import com.alibaba.wireless.favorite.offer.activity.v2.filter.view.FilterGridContainerSync;
import com.alibaba.wireless.favorite.offer.activity.v2.filter.view.FilterGridLayout;
import com.alibaba.wireless.favorite.offer.activity.v2.filter.view.FilterGridLayoutSync;
import com.alibaba.wireless.favorite.offer.activity.v2.lowerprice.eventCenter.CancelSubscribeEvent;
import com.alibaba.wireless.favorite.offer.activity.v2.lowerprice.eventCenter.EditLowerPriceEvent;
import com.alibaba.wireless.favorite.support.LanneNorViewSync;
import com.alibaba.wireless.favorite.support.FavTitleLabelImageViewSync;
import com.alibaba.wireless.favorite.support.TTextViewSync;
import com.alibaba.wireless.favorite.widget.LanneNorView;
import com.alibaba.wireless.favorite.widget.FavTitleLabelImageView;
import com.alibaba.wireless.mvvm.binding.SyncManager;
import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.register.ComponentRegister;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.dinamic.Dinamic;
import com.taobao.uikit.feature.view.TTextView;

public class FavoriteInit {

  public static void init() {
    // Pairs each view class with its matching Sync object. These calls sit outside any try block,
    // so an exception here stops init before the components and event handlers are registered.
    SyncManager.REGISTER.register(TTextView.class, new TTextViewSync());
    SyncManager.REGISTER.register(LanneNorView.class, new LanneNorViewSync());
    SyncManager.REGISTER.register(FavTitleLabelImageView.class, new FavTitleLabelImageViewSync());
    SyncManager.REGISTER.register(FilterGridLayout.class, new FilterGridLayoutSync());
    SyncManager.REGISTER.register(FilterGridContainer.class, new FilterGridContainerSync());
    registerComponent();
    registerEventHandler();
  }

  private static void registerEventHandler() {
    // Failures are caught so they do not escape init. The stack trace is printed only when
    // Global.isDebug() returns true; otherwise the error is dropped silently. Both calls share one
    // try, so if the first throws, the second is never registered.
    try {
      Dinamic.registerEventHandler("lower_price_cancel_subscribe", new CancelSubscribeEvent());
      Dinamic.registerEventHandler("lower_price_change_edit", new EditLowerPriceEvent());
    } catch (Exception e) {
      if (Global.isDebug()) {
        e.printStackTrace();
      }
    }
  }

  private static void registerComponent() {
    // Each key is mapped to a Supplier rather than an instance, so a component is built only when
    // get() is called, and every call builds a new one. Each component is constructed with the
    // application context obtained through AppUtil, not an Activity context.
    ComponentRegister.register("favorite_tab", new Supplier<RocUIComponent>() {
      @Override
      public FavoriteTabComponent get() {
        return new FavoriteTabComponent(AppUtil.getApplication().getApplicationContext());
      }
    });

    ComponentRegister.register("favorite_fastClear", new Supplier<RocUIComponent>() {
      @Override
      public FavoriteFastClearComponent get() {
        return new FavoriteFastClearComponent(AppUtil.getApplication().getApplicationContext());
      }
    });

    ComponentRegister.register("favorite_offerItem", new Supplier<RocUIComponent>() {
      @Override
      public FavoriteOfferItemComponent get() {
        return new FavoriteOfferItemComponent(AppUtil.getApplication().getApplicationContext());
      }
    });

    ComponentRegister.register("favorite_gotoTop", new Supplier<RocUIComponent>() {
      @Override
      public RocUIComponent get() {
        return new GotoTopComponent(AppUtil.getApplication().getApplicationContext());
      }
    });

    ComponentRegister.register("favorite_list", new Supplier<RocUIComponent>() {
      @Override
      public RocUIComponent get() {
        return new FavoriteListComponent(AppUtil.getApplication().getApplicationContext());
      }
    });

    ComponentRegister.register("favorite_recommend_list", new Supplier<RocUIComponent>() {
      @Override
      public RocUIComponent get() {
        return new RecommendListComponent(AppUtil.getApplication().getApplicationContext());
      }
    });

    // The remaining keys follow the same pattern for the coupon and member views. Each string is
    // the name under which its component can later be looked up, so renaming a key here breaks
    // lookups that still use the old name.
    ComponentRegister.register("favorite_coupon_header", new Supplier<RocUIComponent>() {
      @Override
      public RocUIComponent get() {
        return new CouponHeaderComponent(AppUtil.getApplication().getApplicationContext());
      }
    });

    ComponentRegister.register("favorite_coupon_footer", new Supplier<RocUIComponent>() {
      @Override
      public RocUIComponent get() {
        return new CouponFooterComponent(AppUtil.getApplication().getApplicationContext());
      }
    });

    ComponentRegister.register("favorite_coupon_item", new Supplier<RocUIComponent>() {
      @Override
      public RocUIComponent get() {
        return new CouponItemComponent(AppUtil.getApplication().getApplicationContext());
      }
    });
    ComponentRegister.register("favorite_member_item", new Supplier<RocUIComponent>() {
      @Override
      public RocUIComponent get() {
        return new MemberItemComponent(AppUtil.getApplication().getApplicationContext());
      }
    });
    ComponentRegister.register("favorite_coupon_list", new Supplier<RocUIComponent>() {
      @Override
      public RocUIComponent get() {
        return new CouponListComponent(AppUtil.getApplication().getApplicationContext());
      }
    });
  }
}
