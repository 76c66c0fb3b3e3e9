/*
 * Declares source-retained string tags for history sources, each constant's value being equal to
 * its own name.
 */
package com.alibaba.wireless.divine_imagesearch.capture;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 历史来源
 */
@Retention(RetentionPolicy.SOURCE)
public @interface HistorySource {

    String TAKE_PICTURE = "TAKE_PICTURE";
    String QR_SCAN = "QR_SCAN";
    String SHOP_RECOGNIZE = "SHOP_RECOGNIZE";
}
