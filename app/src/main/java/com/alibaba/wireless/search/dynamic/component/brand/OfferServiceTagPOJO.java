/*
 * Holds an icon and a text for a service tag, both annotated with isNotNull = false; only icon
 * also declares type URL.class.
 */
package com.alibaba.wireless.search.dynamic.component.brand;

import com.alibaba.wireless.data.FieldCheck;

import java.net.URL;

public class OfferServiceTagPOJO {
    @FieldCheck(isNotNull = false, type = URL.class)
    public String icon;
    @FieldCheck(isNotNull = false)
    public String text;

}
