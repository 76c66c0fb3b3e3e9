/*
 * Plain JSON-mapped holder of a producer's display metadata, which MLTProducer reads through its
 * getters.
 */
package com.taobao.taopai.business.template.mlt;

import androidx.annotation.Keep;

import com.alibaba.wireless.belrevia.Dog;

@Keep
public class MLTAttributeSet {
    /**
     * Typed as Object, so any JSON value shape is accepted here.
     */
    public Object name;
    public String cover;
    public String tag;
    public String desc;
    public String guide;
    public int type;
    public String resourceId;

    static {
        Dog.watch(144, "com.taobao.android:taopai_lab");
    }
}
