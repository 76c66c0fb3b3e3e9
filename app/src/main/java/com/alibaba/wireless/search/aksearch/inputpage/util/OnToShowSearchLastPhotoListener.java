/*
 * Declares two no-argument callbacks, toShowLastPhoto and haveNewSession, for an implementer to
 * receive.
 */
package com.alibaba.wireless.search.aksearch.inputpage.util;

public interface OnToShowSearchLastPhotoListener {
    void toShowLastPhoto();
    void haveNewSession();
}
