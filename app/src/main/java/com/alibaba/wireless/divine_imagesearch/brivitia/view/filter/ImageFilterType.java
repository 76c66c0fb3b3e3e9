/*
 * Two filter kinds, SN_FILTER and RIGHT_FILTER, carrying no data.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.filter;

public enum ImageFilterType {
    SN_FILTER,
    RIGHT_FILTER
}
