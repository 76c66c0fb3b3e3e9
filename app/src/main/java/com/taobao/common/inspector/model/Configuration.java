/*
 * JSON-mapped root whose only field is the array of chipset entries.
 */
package com.taobao.common.inspector.model;

import com.alibaba.fastjson.annotation.JSONField;

public class Configuration {
    @JSONField(name = "chipsetCatalog")
    public ChipsetDescription[] chipsetCatalog;
}
