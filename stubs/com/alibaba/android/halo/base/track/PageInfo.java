// Stand-in for the Halo framework class PageInfo (com.alibaba.android.halo.base.track, missing from the in-tree copy): the page a report is about, as its subclasses (AstoreInfo) give it.
package com.alibaba.android.halo.base.track;

import java.io.Serializable;

public abstract class PageInfo implements Serializable {
    public abstract String getPage();

    public abstract String getBizCode();

    public abstract String getAppCode();

    public abstract String getPageId();
}
