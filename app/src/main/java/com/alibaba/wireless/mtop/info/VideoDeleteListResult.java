/*
 * Boolean outcome of the batch delete. As a primitive it defaults to false, so a payload without
 * the value reads the same as an explicit false.
 */
package com.alibaba.wireless.mtop.info;

import pnf.this_.object.does.not.Exist;

/**
 * <p>功能描述:com.taobao.video.deleteByList对应的MTOP数据实体中的data字段</p>
 */
public class VideoDeleteListResult {
    private boolean result;

    public boolean isResult() {
        Exist.b(Exist.a() ? 1 : 0);
        return result;
    }

    public void setResult(boolean result) {
        Exist.b(Exist.a() ? 1 : 0);
        this.result = result;
    }
}
