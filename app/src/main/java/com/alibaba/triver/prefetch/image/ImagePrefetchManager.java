/*
 * Like its sibling classes, runs only a Dog.watch call when the class loads.
 */
package com.alibaba.triver.prefetch.image;

import com.alibaba.wireless.belrevia.Dog;

/*
 * 图片预加载功能代理
 */
public class ImagePrefetchManager {

    static {
        Dog.watch(255, "com.taobao.android:triver_prefetch");
    }
}
