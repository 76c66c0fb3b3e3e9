/*
 * Creates marketing widgets from a type string: getComponent looks the type up in a static
 * registry of suppliers and builds a new widget. It returns null for an empty or unknown type, so
 * callers must check the result. The registry holds one entry, which maps "bidbrand" to
 * OfferPagerWidget.
 */
package com.alibaba.wireless.search.v6search.card;

import android.text.TextUtils;

import com.alibaba.wireless.search.v6search.card.widget.SearchMarketingWidget;
import com.alibaba.wireless.search.v6search.card.widget.offerpager.OfferPagerWidget;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

public class WidgetFactory {
    static {
        ReportUtil.addClassCallTime(-1976574217);
    }

    /**
     * Filled once in the static block below; lookups are exact, case-sensitive string matches.
     */
    private static HashMap<String, Supplier<? extends SearchMarketingWidget>> S_COMPONENT_MAP = new HashMap<>();
    static {
        S_COMPONENT_MAP.put("bidbrand", new Supplier<SearchMarketingWidget>() {
            @Override
            public SearchMarketingWidget get() {
                return new OfferPagerWidget();
            }
        });
    }

    public static SearchMarketingWidget getComponent(String type){
        if (TextUtils.isEmpty(type)){
            return null;
        }

        Supplier<? extends SearchMarketingWidget> supplier = S_COMPONENT_MAP.get(type);
        if (supplier == null){
            return null;
        }

        // Each call builds a new widget instance, so no widget is shared between layouts.
        return supplier.get();
    }
}
