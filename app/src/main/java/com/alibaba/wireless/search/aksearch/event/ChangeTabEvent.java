/*
 * Event object that names a tab to switch to, optionally with a vertical product flag; the two
 * nested annotations hold the string constants for those two values.
 */
package com.alibaba.wireless.search.aksearch.event;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ChangeTabEvent {
    /**
     * Source retention means these marker annotations are dropped at compile time, so they only
     * document allowed values; their fields are implicitly public static final.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Tab {
        static final String FIND_MELLEREL_TAB = "findMellerelTab";
        static final String FIND_FACTORY_TAB = "findFactoryTab";
        static final String PRODUCT_TAB = "productTab";
        static final String MRO_TAB = "mroTab";
        static final String INDUSTRY_TAB = "industryTab";
        static final String SUPER_SALE_TAB = "superSaleTab";
        static final String NEW_PRODUCT_TAB = "newProductTab";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface VerticalProductFlag {
        static final String PRODUCT = "wapmarket";
        static final String FACTORY = "wapfactory";
        static final String MRO = "wapindustry";
        static final String IMALL = "wapimall";
        static final String SUPER_SALE = "wapsupersale";

        static final String NEW_PRODUCT = "appnewproduct";

    }


    private String tabCode;

    private String verticalProductFlag;

    public ChangeTabEvent(String tabCode) {
        this.tabCode = tabCode;
    }

    /**
     * Use this form when the target tab also needs a vertical product flag; the one-argument form
     * leaves the flag null.
     */
    public ChangeTabEvent(String tabCode, String verticalProductFlag) {
        this.tabCode = tabCode;
        this.verticalProductFlag = verticalProductFlag;
    }

    public String getTabCode() {
        return tabCode;
    }
}
