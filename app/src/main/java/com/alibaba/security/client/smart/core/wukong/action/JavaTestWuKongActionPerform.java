/*
 * Action performer whose accept only writes the received operand list to the debug log as JSON and
 * does nothing else. It reports a fixed action code and has nothing to release.
 */
package com.alibaba.security.client.smart.core.wukong.action;

import com.alibaba.security.client.smart.core.wukong.model.Operand;
import com.alibaba.security.common.log.Logging;
import com.alibaba.security.common.util.JsonUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;

public class JavaTestWuKongActionPerform extends BaseWuKongActionPerform {

    private static final String TAG = "JavaTestWuKongActionPerform";

    static {
        ReportUtil.addClassCallTime(-1182984125);
    }

    @Override
    public void accept(String conclusionId, String context, ArrayList<Operand> list) {
        Logging.d(TAG, "Wukong JavaTestWuKongActionPerform accept: " + JsonUtils.toJSONString(list));
    }

    @Override
    public String actionPerformCode() {
        return "JavaTestWuKongActionCode";
    }

    @Override
    public void release() {
    }

}
