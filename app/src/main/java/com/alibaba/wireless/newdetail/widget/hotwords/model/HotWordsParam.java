/*
 * Request parameters for the hot-words call: only offerId varies per request, while the business
 * name, method and spm code are fixed constants.
 */
package com.alibaba.wireless.newdetail.widget.hotwords.model;

import androidx.annotation.Keep;

@Keep
public class HotWordsParam {

    public String offerId;

    /**
     * bizName:  "home_search"
     */
    public final String bizName = "home_search";

    /**
     * method: "newdShadeWords"
     */
    public final String method = "newdShadeWords";


    /**
     * spmc: "a262eq.27735402.newDsearchBox.0"
     */

    public final String spmc = "a262eq.27735402.newDsearchBox.0";
}
