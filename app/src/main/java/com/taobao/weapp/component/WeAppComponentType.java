/*
 * Lists the built-in component type names, each tied to the class that renders it, and exposes
 * that class through the WeAppRegisterType contract. The constant names are the lookup keys, so
 * renaming one changes which type strings match; several names share a class.
 */
package com.taobao.weapp.component;

import com.taobao.weapp.component.defaults.WeAppBanner;
import com.taobao.weapp.component.defaults.WeAppButton;
import com.taobao.weapp.component.defaults.WeAppCountDownTimerView;
import com.taobao.weapp.component.defaults.WeAppDashedLineView;
import com.taobao.weapp.component.defaults.WeAppEditText;
import com.taobao.weapp.component.defaults.WeAppFrameLayout;
import com.taobao.weapp.component.defaults.WeAppGridView;
import com.taobao.weapp.component.defaults.WeAppImageView;
import com.taobao.weapp.component.defaults.WeAppLazyLinearLayout;
import com.taobao.weapp.component.defaults.WeAppLinearLayout;
import com.taobao.weapp.component.defaults.WeAppListView;
import com.taobao.weapp.component.defaults.WeAppRelativeLayout;
import com.taobao.weapp.component.defaults.WeAppScrollView;
import com.taobao.weapp.component.defaults.WeAppSimpleTabView;
import com.taobao.weapp.component.defaults.WeAppSingleTagList;
import com.taobao.weapp.component.defaults.WeAppSliderView;
import com.taobao.weapp.component.defaults.WeAppStickScrollView;
import com.taobao.weapp.component.defaults.WeAppTextView;
import com.taobao.weapp.component.defaults.WeAppUnScrollContainer;
import com.taobao.weapp.component.defaults.WeAppWaterfallView;
import com.taobao.weapp.component.defaults.WeAppWebView;
import com.taobao.weapp.register.WeAppRegisterType;

public enum WeAppComponentType implements WeAppRegisterType<Class<? extends WeAppComponent>> {

                               /**
                                * view and contanier both map to the base WeAppComponent class
                                * rather than a specialised subclass.
                                */
                               view(WeAppComponent.class),
                               contanier(WeAppComponent.class),
                               /**
                                * The name absoluteLayout is backed by WeAppRelativeLayout.
                                */
                               absoluteLayout(WeAppRelativeLayout.class),
                               frameLayout(WeAppFrameLayout.class),
                               linearLayout(WeAppLinearLayout.class),
                               scrollView(WeAppScrollView.class),
                               label(WeAppTextView.class),
                               image(WeAppImageView.class),
                               button(WeAppButton.class),
                               list(WeAppListView.class),
                               grid(WeAppGridView.class),
                               sliderView(WeAppSliderView.class),
                               webView(WeAppWebView.class),
                               waterfallView(WeAppWaterfallView.class),
                               dashedLine(WeAppDashedLineView.class),
                               banner(WeAppBanner.class),
                               simpleTabView(WeAppSimpleTabView.class),
                               singleTagList(WeAppSingleTagList.class),
                               stickScrollView(WeAppStickScrollView.class),
                               unScrollContainer(WeAppUnScrollContainer.class),
                               /**
                                * textField, textArea and password all create WeAppEditText; only
                                * the type name differs here.
                                */
                               textField(WeAppEditText.class),
                               textArea(WeAppEditText.class),
                               password(WeAppEditText.class),
                               countDown(WeAppCountDownTimerView.class),
                               lazylinearLayout(WeAppLazyLinearLayout.class),
                               /**
                                * The trailing comma before the semicolon is legal Java and lets
                                * entries be appended without touching the previous line.
                                */
                               ;

    private WeAppComponentType(Class<? extends WeAppComponent> clazz) {

        this.mComClazz = clazz;
    }

    /**
     * Set once by the constructor and never reassigned in this enum.
     */
    private Class<? extends WeAppComponent> mComClazz;

    /**
     * Returns the same class as getComponentClass.
     */
    public Class<? extends WeAppComponent> getType() {

        return getComponentClass();
    }

    public Class<? extends WeAppComponent> getComponentClass() {

        return this.mComClazz;
    }

    public String getName() {

        return this.name();
    }

    /**
     * Case-sensitive match against the constant name; a null value always yields false because
     * name() is never null, and isEqualTo("Label") is false for label.
     */
    public boolean isEqualTo(String value) {

        return value == null ? this.name() == null : getName().equals(value);
    }
}
