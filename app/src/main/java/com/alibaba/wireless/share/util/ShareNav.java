package com.alibaba.wireless.share.util;

import android.content.Context;

import com.alibaba.wireless.share.model.ShareTokenModel;

public class ShareNav {
    /**
     * Has an empty body: both arguments are ignored and nothing is launched.
     */
    public static void goShareGenZhiTokenActivity(Context context, ShareTokenModel shareTokenModel) {
    }
}
