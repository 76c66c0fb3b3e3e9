/*
 * Page context that adds an offer id, a menu flag defaulting to false, and a data source string.
 */
package com.alibaba.wireless.detail_nested.page;

import android.content.Context;

import com.alibaba.wireless.roc.component.page.PageContext;

public class ODPageContext extends PageContext {
    public String offerId;
    public boolean isMenuOD = false;
    public String dataFrom;

    public ODPageContext(Context context) {
        super(context);
    }
}
