/*
 * Carries a tab code string from a tab click to EventBus subscribers; the code is set once at
 * construction and only read afterwards.
 */
package com.alibaba.wireless.search.aksearch.inputpage.event;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TabClickEvent {

    private String tabCode;

    /**
     * INDUSTRY_TAB is declared but is not among the values allowed by StringDef.
     */
    @StringDef({Tab.PRODUCT_TAB, Tab.FIND_FACTORY_TAB, Tab.FIND_MELLEREL_TAB})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Tab{
        String PRODUCT_TAB = "productTab";
        String FIND_FACTORY_TAB = "findFactoryTab";
        String FIND_MELLEREL_TAB = "findMellerelTab";
        String INDUSTRY_TAB = "industryTab";
    }

    /**
     * The parameter has no Tab annotation, so lint does not check what is passed here, and any
     * string, null included, is stored as given.
     */
    public TabClickEvent(String tabCode){
        this.tabCode = tabCode;
    }

    public String getTabCode() {
        return tabCode;
    }
}
