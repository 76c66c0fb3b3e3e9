/*
 * Three string play modes for the tab entity's Lottie type fields.
 */
package com.alibaba.wireless.launch.home.bar.databean;

public @interface LottieType {
    //播放一次
    String ONCE = "once";

    //往复播放
    String REVERSE = "reverse";

    //循环播放
    String CYCLE = "cycle";
}
