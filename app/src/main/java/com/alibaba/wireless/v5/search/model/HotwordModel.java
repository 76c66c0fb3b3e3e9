/*
 * Hot-word entry with a validity window, a URL and a pwd string, whose equals lets it match the
 * plain string equal to pwd.
 */
package com.alibaba.wireless.v5.search.model;

import android.text.TextUtils;

import com.alibaba.wireless.util.timestamp.TimeStampManager;

public class HotwordModel {
    public long startTime;
    public long endTime;
    public String url;
    public String pwd;

    /**
     * 仅在有效期内且pwd、url不为空时，与pwd相同的字符串视为相等
     */
    @Override
    public boolean equals(Object obj) {
        long currentTime = TimeStampManager.getServerTime();
        // Both bounds are exclusive against server time.
        if (currentTime > startTime && currentTime < endTime && !TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(url)) {
            return pwd.equals(obj.toString());
        } else {
            return false;
        }
    }

}
