/*
 * Pairs the models from an app-info request with the channel name the request engine reports for
 * them.
 */
package com.alibaba.triver.center.channel;

import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;
import java.util.List;

public class AppInfoResult implements Serializable {

    public List<TriverAppModel> data;
    public String channel;

    static {
        Dog.watch(4, "com.taobao.android:triver");
    }

    public AppInfoResult(String channel, List<TriverAppModel> data) {
        this.data = data;
        this.channel = channel;
    }
}
