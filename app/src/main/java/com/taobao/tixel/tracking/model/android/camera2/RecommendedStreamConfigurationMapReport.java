/*
 * Holds one recommended stream-configuration entry for fastjson JSON reporting: the input format
 * codes and the use-case number, written under fixed keys.
 */
package com.taobao.tixel.tracking.model.android.camera2;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.wireless.belrevia.Dog;

public class RecommendedStreamConfigurationMapReport {
    @JSONField(name = "inputFormats")
    public int[] inputFormats;

    @JSONField(name = "recommendedUseCase")
    public int recommendedUseCase;

    static {
        Dog.watch(31, "com.taobao.android:taopai_sdk");
    }
}
