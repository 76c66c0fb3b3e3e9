/*
 * Tracking record that carries one integer error code for the lite VM, chosen from the four
 * constants below.
 */
package com.alibaba.security.client.smart.core.track.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class LiteVmTrackLog extends BaseTrackLog {

    /**
     * 参数报错
     */
    public static final int LRCLiteVMErrorParameter = 1;
    /**
     * 接口报错
     */
    public static final int LRCLiteVMErrorInterface = 2;
    /**
     * 实例报错
     */
    public static final int LRCLiteVMErrorInstance = 3;
    /**
     * 结果集报错
     */
    public static final int LRCLiteVMErrorResult = 4;

    /**
     * Defaults to 0, which matches none of the constants 1 to 4, so an unset record differs from
     * every listed error.
     */
    @JSONField(name = "error")
    private int error;

    static {
        ReportUtil.addClassCallTime(-1053063172);
    }

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

}
