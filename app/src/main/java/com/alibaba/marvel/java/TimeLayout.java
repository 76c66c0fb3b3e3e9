/*
 * Builds a rule string from repeated addRule calls, each appending "field:code;" where code is the
 * Layout's integer. The overload without a field name uses "_parent" as the field.
 */
package com.alibaba.marvel.java;

public class TimeLayout {
    public StringBuilder builder = new StringBuilder();

    private TimeLayout() {
    }

    static public TimeLayout create() {
        return new TimeLayout();
    }

    /**
     * Calls chain because each returns this; addRule(AlignEndToEnd, "a") then
     * addRule(AlignStartToStart) yields "a:2;_parent:1;".
     */
    public TimeLayout addRule(Layout layout, String dependentField) {
        builder.append(dependentField);
        builder.append(':');
        builder.append(layout.value());
        builder.append(';');
        return this;
    }

    public TimeLayout addRule(Layout layout) {
        builder.append("_parent");
        builder.append(':');
        builder.append(layout.value());
        builder.append(';');
        return this;
    }

    @Override
    public String toString() {
        return builder.toString();
    }

    /**
     * Only each constant's integer, never its name, is written into the rule string.
     */
    public enum Layout {
        AlignCenterToEnd(0),
        AlignStartToStart(1),
        AlignEndToEnd(2);

        int value;

        Layout(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }
}
