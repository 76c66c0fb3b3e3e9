/*
 * Callback contract for page timing events: a listener receives the page name, a status code from
 * the constants below, and a time value.
 */
package com.alibaba.android.halo.base.monitor;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public interface IPageListener {
    int INIT_TIME = 0;
    int DRAW_START = 1;
    int VISIBLE = 2;
    int INTERACTIVE = 3;
    int SKI_INTERACTIVE = 4;

    void onPageChanged(String page, int status, long diffTime);

    /**
     * Kept only in source, for marking parameters that carry one of these status codes.
     */
    @Documented
    @Target(ElementType.PARAMETER)
    @Retention(RetentionPolicy.SOURCE)
    @interface PageStatus {}
}
