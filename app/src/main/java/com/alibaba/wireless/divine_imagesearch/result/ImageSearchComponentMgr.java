/*
 * Registers the image search result page's UI components with the component registry. init checks
 * sInit so the three registration steps run only on the first call. Of those steps, only
 * registerComponents registers anything: it maps the "image_search_category_card" type to a
 * supplier of CategoryFilterComponent.
 */
package com.alibaba.wireless.divine_imagesearch.result;

import com.alibaba.wireless.divine_imagesearch.result.component.category.CategoryFilterComponent;
import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.register.ComponentRegister;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ImageSearchComponentMgr {

    static {
        ReportUtil.addClassCallTime(516067672);
    }

    /**
     * A plain static flag, read and set in init with no synchronization.
     */
    private static boolean sInit = false;

    private ImageSearchComponentMgr() {
    }

    public static void init() {
        if (!sInit) {
            sInit = true;

            registerComponents();
            registerDinamic();
            registerEvent();
        }
    }

    private static void registerComponents() {
        // Register the image search category card component
        ComponentRegister.register("image_search_category_card", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                // Each call to get builds a new component from the application Context, so the
                // supplier holds no Activity.
                return new CategoryFilterComponent(AppUtil.getApplication());
            }
        });
    }

    private static void registerDinamic() {

    }

    private static void registerEvent() {

    }
}
