/*
 * Serializable holder for pushed V5 configuration read from JSON. It carries the experiment index
 * data plus the full data's version, file URL and MD5, and its JSONField annotations map JSON keys
 * that differ from the field names.
 */
package com.alibaba.evo.internal.push;

import com.alibaba.evo.internal.event.ExperimentIndexDataV5;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;

/**
 * 实验V5索引数据
 *
 *
 */
public class PushConfigData implements Serializable {

    /**
     * 实验索引数据
     */
    @JSONField(name = "v31_exp")
    public ExperimentIndexDataV5 experimentDataV5Index;

    /**
     * 实验V5全量版本号
     */
    @JSONField(name = "expVersion")
    public long expVersion;

    /**
     * 实验V5全量数据URL
     */
    @JSONField(name = "compressedExpFile")
    public String expFile;

    /**
     * 最新实验V5全量数据MD5
     */
    @JSONField(name = "expFileMd5")
    public String expFileMd5;

    static {
        Dog.watch(97, "com.taobao.android:ut-abtest");
    }

}
