/*
 * ShareEvent copies position and page from ShareArgs. @Target limits position to the six constants
 * 0 to 5, while page has no such limit.
 */
package com.alibaba.wireless.privatedomain.distribute;

import androidx.annotation.IntDef;

import com.alibaba.wireless.privatedomain.distribute.core.ShareArgs;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ShareEvent {

    @Target
    public int position;
    public int page;

    public ShareEvent(ShareArgs args) {
        position = args.position;
        page = args.page;
    }

    @IntDef({FOLLOW, DETAIL, SUPPLIER, DYNAMIC, CLAZZIFY, H5})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Target {

    }

    public static final int FOLLOW = 0;
    public static final int DETAIL = 1;
    public static final int SUPPLIER = 2;
    public static final int DYNAMIC = 3;
    public static final int CLAZZIFY = 4;
    public static final int H5 = 5;
}
