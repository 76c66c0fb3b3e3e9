/*
 * Base for log containers. Each container has an integer index used to order containers, and it
 * formats its fields between the shared container start and end markers. Subclasses decide through
 * putField how many fields one container holds.
 */
package com.alipay.android.msp.framework.statistics.container;

import com.alipay.android.msp.framework.statistics.constants.StatisticConstants;
import com.alipay.android.msp.framework.statistics.formatter.ILogFormatter;
import com.alipay.android.msp.framework.statistics.logfield.LogField;

public abstract class AbstractLogFieldContainer implements ILogFormatter, Comparable<AbstractLogFieldContainer> {

    protected int index;
    protected static String defaultContainerStart = StatisticConstants.CONTAINER_START[0];
    protected static String defaultContainerEnd = StatisticConstants.CONTAINER_END[0];

    public AbstractLogFieldContainer(int i) {
        index = i;
    }

    public int getIndex() {
        return index;
    }

    public static String getDefault() {
        // Placeholder for an empty container: the start marker, a single "-", then the end marker.
        return defaultContainerStart + "-" + defaultContainerEnd;
    }

    /**
     * 结果字段须放入容器内
     *
     * @param field
     */
    public abstract void putField(LogField field);

    @Override
    public int compareTo(AbstractLogFieldContainer another) {
        // A null argument compares as equal instead of throwing.
        if (another == null) {
            return 0;
        }
        if (getIndex() > another.getIndex()) {
            return 1;
        } else if (getIndex() < another.getIndex()) {
            return -1;
        }
        return 0;
    }
}
