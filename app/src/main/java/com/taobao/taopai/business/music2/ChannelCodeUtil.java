/*
 * Returns the music channel id for list requests: the value from the params, or 1 when the params
 * are null or the id is still Integer.MAX_VALUE.
 */
package com.taobao.taopai.business.music2;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.business.common.model.TaopaiParams;

public class ChannelCodeUtil {

    static {
        Dog.watch(143, "com.taobao.android:taopai_business");
    }

    public static int getMusicChannelId(TaopaiParams taopaiParams) {
        return taopaiParams != null && taopaiParams.musicSelectPageChannelId != Integer.MAX_VALUE ? taopaiParams.musicSelectPageChannelId : 1;
    }

}
