/*
 * Pairs an image string with a list of ChannelSetting entries.
 */
package com.alibaba.wireless.share.model;

import java.util.List;

public class DynamicChannelModel {

    public String image;

    public List<ChannelSetting> settings;
}
