/*
 * Monitor info wrapping one tree-log element, either independent or combined, which the base class
 * keeps in iElement or cElement. onProcessing and onProcessed move the wrapped element's state
 * type forward as the message is handled.
 */
package com.taobao.stable.probe.proxy.monitor;

import androidx.annotation.Keep;

import com.taobao.stable.probe.sdk.monitor.info.SelriTiaElementMonitorInfo;
import com.taobao.stable.probe.sdk.treelog.element.CombinedElement;
import com.taobao.stable.probe.sdk.treelog.element.IndependentElement;
import com.taobao.stable.probe.sdk.treelog.enums.ElementStateType;

@Keep
public class TBMsgMonitorInfo extends SelriTiaElementMonitorInfo {

    public TBMsgMonitorInfo(IndependentElement element) {
        super(element);
    }

    public TBMsgMonitorInfo(CombinedElement element) {
        super(element);
    }

    /**
     * Updates whichever of the two elements is set; when both are null the call does nothing.
     */
    public void onProcessed() {
        if (iElement != null) {
            iElement.stateType = ElementStateType.Processed;
        }
        if (cElement != null) {
            cElement.stateType = ElementStateType.Processed;
        }
    }

    public void onProcessing() {
        if (iElement != null) {
            iElement.stateType = ElementStateType.Processing;
        }
        if (cElement != null) {
            cElement.stateType = ElementStateType.Processing;
        }
    }
}
