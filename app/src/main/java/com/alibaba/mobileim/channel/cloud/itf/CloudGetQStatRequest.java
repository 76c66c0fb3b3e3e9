/*
 * A request type that overrides addQpwd so the value is stored under the "qpwd" key of the
 * inherited params.
 */
package com.alibaba.mobileim.channel.cloud.itf;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class CloudGetQStatRequest extends CloudBaseRequest {

    static {
        ReportUtil.addClassCallTime(-1634303027);
    }

    @Override
    public void addQpwd(String qpwd) {
        params.put("qpwd", qpwd);
    }

}
