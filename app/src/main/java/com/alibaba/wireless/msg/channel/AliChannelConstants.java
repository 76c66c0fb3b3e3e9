/*
 * Channel ids shared by the channel classes and NotificationChannelMgr. The two _OLD ids are the
 * ones deleteOldChannels removes. Renaming a current id leaves the channel created under the old
 * value on devices.
 */
package com.alibaba.wireless.msg.channel;

import com.alibaba.wireless.belrevia.Dog;

public class AliChannelConstants {
    static {
        Dog.watch(501, "com.alibaba.wireless:divine_msg");
    }
    public static final String CHANNEL_WW = "alibaba_im_noitification";
    public static final String CHANNEL_WW_OLD = "alibaba_ww_noitification";
    public static final String CHANNEL_AGOO = "alibaba_activity_notification";
    public static final String CHANNEL_AGOO_OLD = "alibaba_agoo_notification";
    public static final String CHANNEL_WW_BUSINESS = "alibaba_im_business_noitification";
    public static final String CHANNEL_DEFAULT = "alibaba_def_notification";
}
