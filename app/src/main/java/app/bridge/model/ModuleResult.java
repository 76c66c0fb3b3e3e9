/*
 * Mutable holder for a module call's outcome: the module and modulePoint names, the argument, a
 * success flag and an error code, with a labelled toString.
 */
package app.bridge.model;

import android.taobao.windvane.jsbridge.api.a_2;

import util.strings.FileNameUtil;

public final class ModuleResult {
    public String arg;
    public String detail;
    public String errorCode;
    public String module;
    public String modulePoint;
    public boolean success;

    @Override
    public final String toString() {
        StringBuilder sb = FileNameUtil.newBuilder(64, "[module:");
        sb.append(this.module);
        sb.append(" modulePoint:");
        sb.append(this.modulePoint);
        sb.append(" arg:");
        sb.append(this.arg);
        sb.append(" isSuccess:");
        sb.append(this.success);
        sb.append(" errorCode:");
        // The builder, the error code and the closing "]" are passed to a_2.b, and its return
        // value is the resulting string.
        return a_2.b(sb, this.errorCode, "]");
    }
}
