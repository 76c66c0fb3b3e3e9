/*
 * Wraps one CombinedElement in a final field, so ElementMonitor's holder overload has its own
 * argument type.
 */
package eltelio;

import com.taobao.stable.probe.sdk.treelog.element.CombinedElement;

public final class CombinedElementHolder {
    public final CombinedElement element;

    public CombinedElementHolder(CombinedElement combinedElement) {
        this.element = combinedElement;
    }

}
