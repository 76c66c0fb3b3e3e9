/*
 * Builds share-channel models: getDefault returns a new list that holds only the social channel
 * from getSocial.
 */
package com.alibaba.wireless.offersupply.util;

import com.alibaba.wireless.share.micro.share.core.ChannelModel;

import java.util.ArrayList;
import java.util.List;

public final class ChannelModelHelper {

    private ChannelModelHelper() {
    }

    public static List<ChannelModel> getDefault() {
        List<ChannelModel> list = new ArrayList<ChannelModel>();
        list.add(getSocial());
        return list;
    }

    /**
     * 社交渠道
     */
    public static ChannelModel getSocial() {
        // Each call creates a new model with code "WG", an empty name and the social-channel label
        // text.
        ChannelModel social = new ChannelModel();
        social.code = "WG";
        social.name = "";
        social.label = "铺货到社交渠道";
        return social;
    }
}
