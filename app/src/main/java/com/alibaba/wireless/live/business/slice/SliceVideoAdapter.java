/*
 * Forces the videoClipCDNIpEnable3 setting of the DWInteractive group to "false" and passes every
 * other config lookup to the parent adapter.
 */
package com.alibaba.wireless.live.business.slice;

import com.taobao.taolive.sdk.utils.VideoViewAdapter;

public class SliceVideoAdapter extends VideoViewAdapter {

    @Override
    public String getConfig(String groupName, String key, String defaultVal) {

        if("DWInteractive".equals(groupName) && key.equals("videoClipCDNIpEnable3")){
            return "false";
        }

        return super.getConfig(groupName, key, defaultVal);
    }

}
