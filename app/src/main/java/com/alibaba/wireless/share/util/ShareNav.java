package com.alibaba.wireless.share.util;

import android.content.Context;
import android.content.Intent;

import com.alibaba.wireless.share.model.ShareTokenModel;

public class ShareNav {
    /**
     * Opens the token dialog page with the model under "shareTokenModel", the key the page reads.
     */
    public static void goShareGenZhiTokenActivity(Context context, ShareTokenModel shareTokenModel) {
        Intent intent = new Intent(context, com.alibaba.wireless.share.ShareGenZhiTokenActivity.class);
        intent.putExtra("shareTokenModel", shareTokenModel);
        context.startActivity(intent);
    }
}
