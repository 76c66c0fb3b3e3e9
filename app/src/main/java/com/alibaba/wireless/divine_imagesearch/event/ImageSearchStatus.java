/*
 * Two-valued outcome of an image search: SUCCESS or FAIL.
 */
package com.alibaba.wireless.divine_imagesearch.event;

public enum ImageSearchStatus {
    SUCCESS,
    FAIL
}
