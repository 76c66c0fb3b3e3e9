/*
 * Contract for a view built from a title and a list of share apps, with a listener setter.
 */
package com.ut.share.view;

import com.ut.share.data.ShareAppInfo;

import java.util.List;

public interface ShareView {
    void makeView(String title, List<ShareAppInfo> shares);
    void setShareListener(ShareListener listener);
}
