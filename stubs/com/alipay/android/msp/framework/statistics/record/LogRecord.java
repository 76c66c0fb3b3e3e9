// Stand-in for the payment SDK class com.alipay.android.msp.framework.statistics.record.LogRecord (not served):
// a log record of field containers kept by the field's id, each at its slot index; it formats as the containers in
// slot order, joined by the container separator between the record markers (StatisticConstants).
package com.alipay.android.msp.framework.statistics.record;

import com.alipay.android.msp.framework.statistics.constants.StatisticConstants;
import com.alipay.android.msp.framework.statistics.container.AbstractLogFieldContainer;
import com.alipay.android.msp.framework.statistics.container.LogArrayFieldContainer;
import com.alipay.android.msp.framework.statistics.container.LogFieldContainer;
import com.alipay.android.msp.framework.statistics.formatter.ILogFormatter;
import com.alipay.android.msp.framework.statistics.logfield.LogField;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class LogRecord implements ILogFormatter {
    protected Map<String, AbstractLogFieldContainer> fieldContainerMap = new ConcurrentHashMap<String, AbstractLogFieldContainer>();

    public abstract void putField(LogField field);

    /** Puts the field into its id's container at the index; newContainer (or no container yet) starts a fresh one. */
    public void putField(int index, boolean newContainer, LogField field) {
        if (field == null || field.getId() == null) {
            return;
        }
        AbstractLogFieldContainer container = fieldContainerMap.get(field.getId());
        if (newContainer || container == null) {
            container = field.isSupportArray() ? new LogArrayFieldContainer(index) : new LogFieldContainer(index);
            fieldContainerMap.put(field.getId(), container);
        }
        container.putField(field);
    }

    public void putField(int index, LogField field) {
        putField(index, false, field);
    }

    @Override
    public String format() {
        List<AbstractLogFieldContainer> containers = new ArrayList<AbstractLogFieldContainer>(fieldContainerMap.values());
        Collections.sort(containers);
        StringBuilder sb = new StringBuilder(StatisticConstants.RECORD_START[0]);
        for (int i = 0; i < containers.size(); i++) {
            if (i > 0) {
                sb.append(StatisticConstants.CONTAINER_SEPARATOR[0]);
            }
            sb.append(containers.get(i).format());
        }
        sb.append(StatisticConstants.RECORD_END[0]);
        return sb.toString();
    }
}
