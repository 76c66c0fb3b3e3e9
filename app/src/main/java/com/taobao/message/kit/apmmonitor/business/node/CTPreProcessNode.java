/*
 * Acts as the first node of a count-monitor chain: it logs its own name in debug builds and hands
 * the input on unchanged.
 */
package com.taobao.message.kit.apmmonitor.business.node;

import com.taobao.message.kit.apmmonitor.business.data.CountMonitorData;
import com.taobao.message.kit.apmmonitor.toolbox.ChainNode;
import com.taobao.message.kit.util.MessageLog;

public class CTPreProcessNode extends ChainNode<CountMonitorData,Boolean> {

    @Override
    public Object handle(CountMonitorData input) {
        if (MessageLog.isDebug()) {
            MessageLog.d("mmonitors", "CTPreProcessNode");
        }
        return input;
    }

}
