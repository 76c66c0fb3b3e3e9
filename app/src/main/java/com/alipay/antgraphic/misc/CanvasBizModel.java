/*
 * Groups a canvas business type and business id with a map of extra info, all as public fields
 * with no checks.
 */
package com.alipay.antgraphic.misc;

import com.alibaba.wireless.belrevia.Dog;

import java.util.Map;

public class CanvasBizModel {
    public String canvasBizType;
    public String canvasBizId;

    public Map<String, Object> extraInfo;

    static {
        Dog.watch(525, "com.alipay.android.phone.wallet:antgraphic-standalone");
    }
}
