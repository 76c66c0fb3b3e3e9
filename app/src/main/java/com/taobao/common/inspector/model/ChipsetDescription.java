/*
 * JSON-mapped record for one chipset entry: an id, its CPU description, and arrays of platform and
 * hardware strings.
 */
package com.taobao.common.inspector.model;

import com.alibaba.fastjson.annotation.JSONField;

public class ChipsetDescription {
    @JSONField(name = "id")
    public String id;

    @JSONField(name = "cpu")
    public CPUDescription cpu;

    @JSONField(name = "platform")
    public String[] platform;

    @JSONField(name = "hardware")
    public String[] hardware;
}
