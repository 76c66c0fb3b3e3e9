/*
 * Plain mutable holder for one span's state: start and finish flags, module name, parent span name
 * and a finish status. It has no logic of its own; callers set and read the fields through the
 * constructors, getters and setters.
 */
package com.alibaba.wireless.performance.monitor;

public class SpanInfo {

    private String parentSpanName;

    private boolean finishTag;

    private boolean startTag;

    // 模块名
    private String moduleName;

    // 结束状态
    private String finishStatus = "unfinished";

    /**
     * Leaves finishStatus at its "unfinished" default, so a span built this way reports unfinished
     * until setFinishStatus is called.
     */
    public SpanInfo(boolean finishTag, boolean startTag, String moduleName, String parentSpanName) {
        this.finishTag = finishTag;
        this.startTag = startTag;
        this.moduleName = moduleName;
        this.parentSpanName = parentSpanName;
    }

    /**
     * Overrides the "unfinished" default with the given status; a null argument is stored as null.
     */
    public SpanInfo(boolean finishTag, boolean startTag, String moduleName, String parentSpanName, String finishStatus) {
        this.finishTag = finishTag;
        this.startTag = startTag;
        this.moduleName = moduleName;
        this.parentSpanName = parentSpanName;
        this.finishStatus = finishStatus;
    }

    public String getParentSpanName() {
        return parentSpanName;
    }

    public void setParentSpanName(String parentSpanName) {
        this.parentSpanName = parentSpanName;
    }

    public boolean isFinishTag() {
        return finishTag;
    }

    public void setFinishTag(boolean finishTag) {
        this.finishTag = finishTag;
    }

    public boolean isStartTag() {
        return startTag;
    }

    public void setStartTag(boolean startTag) {
        this.startTag = startTag;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getFinishStatus() {
        return finishStatus;
    }

    /**
     * Any string is accepted, with no check against the default or the flags.
     */
    public void setFinishStatus(String finishStatus) {
        this.finishStatus = finishStatus;
    }

}
