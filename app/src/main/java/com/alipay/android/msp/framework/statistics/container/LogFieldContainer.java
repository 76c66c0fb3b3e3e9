/*
 * Holds a single field. putField replaces any earlier field, and format wraps that field's output
 * in the container markers or returns the placeholder when no field is set.
 */
package com.alipay.android.msp.framework.statistics.container;

import com.alipay.android.msp.framework.statistics.logfield.LogField;

public class LogFieldContainer extends AbstractLogFieldContainer {

    private LogField logField;

    public LogFieldContainer(int i) {
        super(i);
    }

    public LogFieldContainer(int i, LogField field) {
        super(i);
        logField = field;
    }

    public LogField getLogField() {
        return logField;
    }

    public void setLogField(LogField logField) {
        this.logField = logField;
    }

    @Override
    public String format() {
        if (logField == null) {
            return getDefault();
        } else {
            return defaultContainerStart + logField.format()
                    + defaultContainerEnd;
        }
    }

    @Override
    public void putField(LogField field) {
        logField = field;
    }
}
