/*
 * Single-method callback that receives a ShareAppInfo for a share.
 */
package com.ut.share.view;

import com.ut.share.data.ShareAppInfo;

public interface ShareListener {
    void onShare(ShareAppInfo appInfo);
}
