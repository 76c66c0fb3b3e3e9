/*
 * Specializes the generic data source for MUSLogBean entries and passes the maximum size through
 * unchanged.
 */
package com.taobao.android.muise_sdk.tool.log;

import com.alibaba.wireless.belrevia.Dog;

/**
 * 日志的数据缓存
 **/
public class LogDataSource extends BaseDataSource<MUSLogBean> {
    static {
        Dog.watch(290, "com.taobao.android:muise_sdk");
    }

    public LogDataSource(int maxSize) {
        super(maxSize);
    }
}
