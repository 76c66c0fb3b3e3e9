package com.alibaba.wireless.zenlarex.performance.reswarmup;

import android.taobao.windvane.export.cache.memory.model.ResourceItemModel;

/**
 * A warm-up resource that also carries the md5 its content is checked against.
 */
public class ResourceItemModelExt extends ResourceItemModel {
    public String md5;
}
