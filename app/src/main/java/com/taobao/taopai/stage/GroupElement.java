/*
 * A native group node that holds child elements. removeChildren detaches children one at a time
 * from the end until the list is empty, without releasing them.
 */
package com.taobao.taopai.stage;

public class GroupElement extends Element {
    @Override
    long doInitialize() {
        return nInitialize();
    }

    @Deprecated // use the appendChild method instead
    public void addChild(Element child) {
        this.appendChild(child);
    }

    public void removeChildren() {
        for (;;) {
            final Element child = getLastChild();
            if (null == child) {
                break;
            }
            removeChild(child);
        }
    }

    private static native long nInitialize();
}
