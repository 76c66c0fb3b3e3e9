/*
 * Holds one static string that any code can read or overwrite.
 */
package com.alibaba.wireless.cybertron.component.list.paging;

public class PagingUtils {
    /**
     * Null until assigned; one value shared process-wide, not per instance.
     */
    public static String pageLifecycleId;
}
