/*
 * Mutable holder that pairs a module, modulePoint and argument with a double value; toString lists
 * the four fields after their labels.
 */
package app.bridge.model;

import util.strings.FileNameUtil;

public final class ModuleValue {
    public String arg;
    public String module;
    public String modulePoint;
    public double value;

    @Override
    public final String toString() {
        StringBuilder sb = FileNameUtil.newBuilder(64, "[module:");
        sb.append(this.module);
        sb.append(" modulePoint:");
        sb.append(this.modulePoint);
        sb.append(" arg:");
        sb.append(this.arg);
        sb.append(" value:");
        // A whole number prints in Java's default double form, so 3 appears as 3.0.
        sb.append(this.value);
        sb.append("]");
        return sb.toString();
    }
}
