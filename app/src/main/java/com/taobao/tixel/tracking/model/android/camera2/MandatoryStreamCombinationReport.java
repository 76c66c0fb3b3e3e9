/*
 * Holds one camera stream-combination entry for fastjson JSON reporting: its description text and
 * whether it is reprocessable, under fixed keys.
 */
package com.taobao.tixel.tracking.model.android.camera2;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.wireless.belrevia.Dog;

public class MandatoryStreamCombinationReport {
    @JSONField(name = "description")
    public CharSequence description;

    @JSONField(name = "reprocessable")
    public boolean reprocessable;

    static {
        Dog.watch(31, "com.taobao.android:taopai_sdk");
    }
}
