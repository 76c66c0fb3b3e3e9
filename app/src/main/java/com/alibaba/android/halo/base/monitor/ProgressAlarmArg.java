/*
 * AlarmArg variant: the short constructor passes an empty code, which leaves code null. The long
 * one also URL-encodes the description.
 */
package com.alibaba.android.halo.base.monitor;

public class ProgressAlarmArg extends AlarmArg {

    public ProgressAlarmArg(String action, String type, String status) {
        super(action, type, status, "");
    }

    public ProgressAlarmArg(String action, String type, String status, String code, String description) {
        super(action, type, status, code);
        setDescription(description);
    }
}
