/*
 * Request parameters for setting a live reminder, with a default channel, a resource title and a
 * URL.
 */
package com.alibaba.wireless.live.business.list.mtop;

import android.text.TextUtils;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.AppUtil;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LiveRemindParams implements IMTOPDataObject {
    public String channelId = "huodongzhongxin";
    /**
     * Read from app resources when the object is built, so the application must already be
     * available.
     */
    public String title = AppUtil.getApplication().getResources().getString(R.string.live_remind_title);
    public String url = "";

    /**
     * Null or empty arguments keep the defaults; for example ("", "x") keeps the default channelId
     * and sets url to "x".
     */
    public LiveRemindParams(String id, String url) {
        if (!TextUtils.isEmpty(id)) {
            this.channelId = id;
        }
        if (!TextUtils.isEmpty(url)) {
            this.url = url;
        }
    }
}
