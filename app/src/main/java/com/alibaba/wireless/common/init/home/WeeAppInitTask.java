/*
 * Configures a WeApp rendering engine at startup by filling two registries. String tags from
 * layout data are bound to component classes through WeAppConfig, and each component class is
 * bound to a factory through WeAppComponentFactoryManager that builds it from the activity, its
 * component data object, a view, the engine and a parameter map. Every class given a tag here also
 * gets a factory, and several library default classes get factories without a tag. The single pass
 * ends by setting the engine's base width. These registrations should be in place before the
 * engine builds any component that uses them.
 */
package com.alibaba.wireless.common.init.home;

import android.app.Activity;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.common.init.BaseInitTask;
import com.alibaba.wireless.common.modules.ui.weapp.AliHeadView;
import com.alibaba.wireless.common.modules.ui.weapp.WeAppImageViewExtender;
import com.alibaba.wireless.common.modules.ui.weapp.WeAppTradeMarketEmptyView;
import com.alibaba.wireless.common.modules.ui.weapp.WeAppTradeNavContainer;
import com.alibaba.wireless.common.modules.ui.weapp.WeAppV6Banner;
import com.alibaba.wireless.common.modules.ui.weapp.WeAppV6ImageTabBar;
import com.alibaba.wireless.common.modules.ui.weapp.WeAppV6TabBar;
import com.alibaba.wireless.common.modules.ui.weapp.WeAppV6TopBar;
import com.alibaba.wireless.common.modules.ui.weapp.countdown.CountDown;
import com.alibaba.wireless.common.modules.ui.weapp.countdown.CountDownEvent;
import com.alibaba.wireless.common.modules.ui.weapp.sticky.StickBar;
import com.alibaba.wireless.library.widget.crossui.component.view.WeAppBannerExtender;
import com.alibaba.wireless.library.widget.crossui.component.view.WeAppSliderViewExtender;
import com.taobao.weapp.WeAppConfig;
import com.taobao.weapp.WeAppEngine;
import com.taobao.weapp.component.WeAppComponent;
import com.taobao.weapp.component.WeAppComponentFactoryManager;
import com.taobao.weapp.component.defaults.WeAppButton;
import com.taobao.weapp.component.defaults.WeAppDashedLineView;
import com.taobao.weapp.component.defaults.WeAppLinearLayout;
import com.taobao.weapp.component.defaults.WeAppListView;
import com.taobao.weapp.component.defaults.WeAppRelativeLayout;
import com.taobao.weapp.component.defaults.WeAppTextView;
import com.taobao.weapp.component.defaults.WeAppUnScrollContainer;
import com.taobao.weapp.component.defaults.WeAppWaterfallView;
import com.taobao.weapp.data.dataobject.WeAppComponentDO;

import java.util.Map;

/**
 * Init task whose whole job happens in execute; it keeps no fields, so each run repeats the same
 * calls against the static registries.
 */
public class WeeAppInitTask extends BaseInitTask {

    /**
     * Returns the fixed key "weapp"; it is a constant, so every instance reports the same name.
     */
    @Override
    public String getTaskName() {
        return "weapp";
    }

    /**
     * Runs every registration in one straight sequence with no branches or error handling, and the
     * action argument is never read. A throw from any register call stops the sequence, so later
     * tags, factories and BASE_WIDTH are then left unset.
     */
    @Override
    public void execute(String action) {
        // Sets a drawable resource as the engine's default image, given before any component that
        // might need it is registered.
        WeAppConfig.registerDefaultImage(R.drawable.v5_miss);
        // Binds the event name "countdownOver" to CountDownEvent. This is the only event
        // registered here, and its name pairs with the CountDown component that gets the
        // "countdown" tag two lines below.
        WeAppConfig.registerEvent("countdownOver", CountDownEvent.class);
        // Tag-to-class bindings start here. Each tag is one string key, so changing a tag means
        // changing the layout data that uses it as well. A tag only names a class; the object
        // itself is built by the factory registered for that class further down.
        WeAppConfig.registerComponent("nogapbanner", WeAppBannerExtender.class);
        WeAppConfig.registerComponent("countdown", CountDown.class);
        WeAppConfig.registerComponent("multiSwitch", StickBar.class);
        WeAppConfig.registerComponent("image", WeAppImageViewExtender.class);
        WeAppConfig.registerComponent("tradenav", WeAppTradeNavContainer.class);
        WeAppConfig.registerComponent("v6tabbar", WeAppV6TabBar.class);
        WeAppConfig.registerComponent("v6topbar", WeAppV6TopBar.class);
        WeAppConfig.registerComponent("v6imagetabbar", WeAppV6ImageTabBar.class);
        WeAppConfig.registerComponent("trademarketempty", WeAppTradeMarketEmptyView.class);
        // "banner" points to the same class as "nogapbanner", so both tags resolve to
        // WeAppBannerExtender and share the one factory registered for it below.
        WeAppConfig.registerComponent("banner", WeAppBannerExtender.class);
        WeAppConfig.registerComponent("sliderView", WeAppSliderViewExtender.class);
        WeAppConfig.registerComponent("v6homebanner", WeAppV6Banner.class);
        // "v6newuserspecial" is the last tag; it maps to AliHeadView, whose factory is the first
        // one registered below.
        WeAppConfig.registerComponent("v6newuserspecial", AliHeadView.class);
        // Factory registrations start here, keyed by class rather than by tag. Each anonymous
        // factory passes its five arguments unchanged to the component's constructor and returns a
        // new instance on every call, so no component object is shared between calls. A class that
        // gets a tag but no entry here would have nothing in this file to construct it.
        WeAppComponentFactoryManager.register(AliHeadView.class, new WeAppComponentFactoryManager.IWeAppComponentFactory() {
            @Override
            public WeAppComponent getWeAppComponent(Activity activity, WeAppComponentDO weAppComponentDO, View view, WeAppEngine weAppEngine, Map<String, Object> stringObjectMap) {
                return new AliHeadView(activity, weAppComponentDO, view, weAppEngine, stringObjectMap);
            }
        });

        // Factory for the class behind the "v6homebanner" tag, following the same pass-through
        // pattern as the one above.
        WeAppComponentFactoryManager.register(WeAppV6Banner.class, new WeAppComponentFactoryManager.IWeAppComponentFactory() {
            @Override
            public WeAppComponent getWeAppComponent(Activity activity, WeAppComponentDO weAppComponentDO, View view, WeAppEngine weAppEngine, Map<String, Object> stringObjectMap) {
                return new WeAppV6Banner(activity, weAppComponentDO, view, weAppEngine, stringObjectMap);
            }
        });

        // One factory serves both the "banner" and "nogapbanner" tags, because both resolve to
        // this class.
        WeAppComponentFactoryManager.register(WeAppBannerExtender.class, new WeAppComponentFactoryManager.IWeAppComponentFactory() {
            @Override
            public WeAppComponent getWeAppComponent(Activity activity, WeAppComponentDO weAppComponentDO, View view, WeAppEngine weAppEngine, Map<String, Object> stringObjectMap) {
                return new WeAppBannerExtender(activity, weAppComponentDO, view, weAppEngine, stringObjectMap);
            }
        });

        // Builds CountDown for the "countdown" tag; the "countdownOver" event registered earlier
        // carries the same name prefix.
        WeAppComponentFactoryManager.register(CountDown.class, new WeAppComponentFactoryManager.IWeAppComponentFactory() {
            @Override
            public WeAppComponent getWeAppComponent(Activity activity, WeAppComponentDO weAppComponentDO, View view, WeAppEngine weAppEngine, Map<String, Object> stringObjectMap) {
                return new CountDown(activity, weAppComponentDO, view, weAppEngine, stringObjectMap);
            }
        });

        // The "multiSwitch" tag resolves to StickBar, so layout data using that tag is built by
        // this factory.
        WeAppComponentFactoryManager.register(StickBar.class, new WeAppComponentFactoryManager.IWeAppComponentFactory() {
            @Override
            public WeAppComponent getWeAppComponent(Activity activity, WeAppComponentDO weAppComponentDO, View view, WeAppEngine weAppEngine, Map<String, Object> stringObjectMap) {
                return new StickBar(activity, weAppComponentDO,view,weAppEngine,stringObjectMap);
            }
        });
        WeAppComponentFactoryManager.register(WeAppImageViewExtender.class, new WeAppComponentFactoryManager.IWeAppComponentFactory() {
            @Override
            public WeAppComponent getWeAppComponent(Activity activity, WeAppComponentDO weAppComponentDO,View view,WeAppEngine weAppEngine,Map<String,Object> stringObjectMap) {
                return new WeAppImageViewExtender(activity,weAppComponentDO,view,weAppEngine,stringObjectMap);
            }
        });

        WeAppComponentFactoryManager.register(WeAppTradeNavContainer.class, new WeAppComponentFactoryManager.IWeAppComponentFactory() {
            @Override
            public WeAppComponent getWeAppComponent(Activity activity, WeAppComponentDO weAppComponentDO, View view, WeAppEngine weAppEngine, Map<String, Object> stringObjectMap) {
                return new WeAppTradeNavContainer(activity,weAppComponentDO,view,weAppEngine,stringObjectMap);
            }
        });

        WeAppComponentFactoryManager.register(WeAppV6TabBar.class, new WeAppComponentFactoryManager.IWeAppComponentFactory() {
            @Override
            public WeAppComponent getWeAppComponent(Activity activity, WeAppComponentDO weAppComponentDO, View view, WeAppEngine weAppEngine, Map<String, Object> stringObjectMap) {
                return new WeAppV6TabBar(activity, weAppComponentDO, view, weAppEngine, stringObjectMap);
            }
        });

        WeAppComponentFactoryManager.register(WeAppV6TopBar.class, new WeAppComponentFactoryManager.IWeAppComponentFactory() {
            @Override
            public WeAppComponent getWeAppComponent(Activity activity, WeAppComponentDO weAppComponentDO, View view, WeAppEngine weAppEngine, Map<String, Object> stringObjectMap) {
                return new WeAppV6TopBar(activity, weAppComponentDO, view, weAppEngine, stringObjectMap);
            }
        });

        WeAppComponentFactoryManager.register(WeAppV6ImageTabBar.class, new WeAppComponentFactoryManager.IWeAppComponentFactory() {
            @Override
            public WeAppComponent getWeAppComponent(Activity activity, WeAppComponentDO weAppComponentDO, View view, WeAppEngine weAppEngine, Map<String, Object> stringObjectMap) {
                return new WeAppV6ImageTabBar(activity, weAppComponentDO, view, weAppEngine, stringObjectMap);
            }
        });
        // Last factory for a class that has a tag in this file; the registrations that follow
        // cover library default components.
        WeAppComponentFactoryManager.register(WeAppTradeMarketEmptyView.class, new WeAppComponentFactoryManager.IWeAppComponentFactory() {
            @Override
            public WeAppComponent getWeAppComponent(Activity activity, WeAppComponentDO weAppComponentDO, View view, WeAppEngine weAppEngine, Map<String, Object> stringObjectMap) {
                return new WeAppTradeMarketEmptyView(activity, weAppComponentDO, view, weAppEngine, stringObjectMap);
            }
        });

        // From here the factories cover library classes such as WeAppButton and WeAppListView that
        // get no tag in this method. They are registered by class in the same way, so the manager
        // can build them through these factories.
        WeAppComponentFactoryManager.register(WeAppButton.class, new WeAppComponentFactoryManager.IWeAppComponentFactory() {
            @Override
            public WeAppComponent getWeAppComponent(Activity activity, WeAppComponentDO weAppComponentDO, View view, WeAppEngine weAppEngine, Map<String, Object> stringObjectMap) {
                return new WeAppButton(activity, weAppComponentDO, view, weAppEngine, stringObjectMap);
            }
        });

        WeAppComponentFactoryManager.register(WeAppListView.class, new WeAppComponentFactoryManager.IWeAppComponentFactory() {
            @Override
            public WeAppComponent getWeAppComponent(Activity activity, WeAppComponentDO weAppComponentDO, View view, WeAppEngine weAppEngine, Map<String, Object> stringObjectMap) {
                return new WeAppListView(activity, weAppComponentDO, view, weAppEngine, stringObjectMap);
            }
        });

        WeAppComponentFactoryManager.register(WeAppRelativeLayout.class, new WeAppComponentFactoryManager.IWeAppComponentFactory() {
            @Override
            public WeAppComponent getWeAppComponent(Activity activity, WeAppComponentDO weAppComponentDO, View view, WeAppEngine weAppEngine, Map<String, Object> stringObjectMap) {
                return new WeAppRelativeLayout(activity, weAppComponentDO, view, weAppEngine, stringObjectMap);
            }
        });

        WeAppComponentFactoryManager.register(WeAppWaterfallView.class, new WeAppComponentFactoryManager.IWeAppComponentFactory() {
            @Override
            public WeAppComponent getWeAppComponent(Activity activity, WeAppComponentDO weAppComponentDO, View view, WeAppEngine weAppEngine, Map<String, Object> stringObjectMap) {
                return new WeAppWaterfallView(activity, weAppComponentDO, view, weAppEngine, stringObjectMap);
            }
        });

        WeAppComponentFactoryManager.register(WeAppLinearLayout.class, new WeAppComponentFactoryManager.IWeAppComponentFactory() {
            @Override
            public WeAppComponent getWeAppComponent(Activity activity, WeAppComponentDO weAppComponentDO, View view, WeAppEngine weAppEngine, Map<String, Object> stringObjectMap) {
                return new WeAppLinearLayout(activity, weAppComponentDO, view, weAppEngine, stringObjectMap);
            }
        });

        WeAppComponentFactoryManager.register(WeAppTextView.class, new WeAppComponentFactoryManager.IWeAppComponentFactory() {
            @Override
            public WeAppComponent getWeAppComponent(Activity activity, WeAppComponentDO weAppComponentDO, View view, WeAppEngine weAppEngine, Map<String, Object> stringObjectMap) {
                return new WeAppTextView(activity, weAppComponentDO, view, weAppEngine, stringObjectMap);
            }
        });

        WeAppComponentFactoryManager.register(WeAppDashedLineView.class, new WeAppComponentFactoryManager.IWeAppComponentFactory() {
            @Override
            public WeAppComponent getWeAppComponent(Activity activity, WeAppComponentDO weAppComponentDO, View view, WeAppEngine weAppEngine, Map<String, Object> stringObjectMap){
                return new WeAppDashedLineView(activity, weAppComponentDO, view, weAppEngine, stringObjectMap);
            }
        });

        // WeAppSliderViewExtender comes from the widget library but does have a tag, "sliderView",
        // so it sits between the default components while still serving a tag.
        WeAppComponentFactoryManager.register(WeAppSliderViewExtender.class, new WeAppComponentFactoryManager.IWeAppComponentFactory() {
            @Override
            public WeAppComponent getWeAppComponent(Activity activity, WeAppComponentDO weAppComponentDO, View view, WeAppEngine weAppEngine, Map<String, Object> stringObjectMap) {
                return new WeAppSliderViewExtender(activity, weAppComponentDO, view, weAppEngine, stringObjectMap);
            }
        });

        // Final factory registration; WeAppUnScrollContainer, like the other defaults from this
        // point on, gets no tag here.
        WeAppComponentFactoryManager.register(WeAppUnScrollContainer.class, new WeAppComponentFactoryManager.IWeAppComponentFactory() {
            @Override
            public WeAppComponent getWeAppComponent(Activity activity, WeAppComponentDO weAppComponentDO, View view, WeAppEngine weAppEngine, Map<String, Object> stringObjectMap) {
                return new WeAppUnScrollContainer(activity, weAppComponentDO, view, weAppEngine, stringObjectMap);
            }
        });


        // Assigns a static float in WeAppConfig after all registrations. Because it is shared
        // static state, any component that reads BASE_WIDTH before this task has run would see
        // whatever value it held before.
        WeAppConfig.BASE_WIDTH = 720f;
    }
}
