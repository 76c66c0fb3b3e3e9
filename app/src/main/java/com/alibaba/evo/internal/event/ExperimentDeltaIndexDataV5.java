/*
 * Holds one delta index entry read from JSON: the inclusive version range it covers, plus the data
 * file's URL and MD5. Its helpers read only the range.
 */
package com.alibaba.evo.internal.event;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.wireless.belrevia.Dog;

/**
 * 增量索引数据
 *
 *
 */
public class ExperimentDeltaIndexDataV5 {
    /**
     * 增量范围
     */
    @JSONField(name = "versionRange")
    public long[] versionRange;

    /**
     * 实验数据文件：URL
     */
    @JSONField(name = "file")
    public String file;

    /**
     * 实验数据文件：MD5
     */
    @JSONField(name = "md5")
    public String fileMd5;

    static {
        Dog.watch(97, "com.taobao.android:ut-abtest");
    }

    /**
     * 获取最大的实验版本号
     */
    public long getTargetVersion() {
        // versionRange must hold exactly two values, start then end; any other shape returns -1.
        // For example, [5, 9] gives 9.
        if (versionRange == null || versionRange.length != 2) {
            return -1;
        }
        return versionRange[1];
    }

    public boolean isInVersionRange(long version) {
        if (versionRange == null || versionRange.length != 2) {
            return false;
        }
        // Both ends are inclusive: with [5, 9], versions 5 and 9 match, while 4 and 10 do not.
        if (version < versionRange[0] || version > versionRange[1]) {
            return false;
        }
        return true;
    }
}
