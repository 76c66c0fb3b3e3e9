/*
 * Wraps one IndependentElement in a final field, so ElementMonitor's holder overload has its own
 * argument type.
 */
package eltelio;

import com.taobao.stable.probe.sdk.treelog.element.IndependentElement;

public final class IndependentElementHolder {
    public final IndependentElement element;

    public IndependentElementHolder(IndependentElement independentElement) {
        this.element = independentElement;
    }

}
