/*
 * Procedure that also records timings into a PerformanceTrack, but only when its topic contains
 * "pageLoad" or "weex_page". Each override calls the superclass first and returns its result
 * unchanged. Begin and end stamp the track with the current time, and two stage names per topic
 * family open and close the render node.
 */
package com.taobao.monitor.procedure;

import com.alibaba.wireless.performance.PerformanceTrack;
import com.alibaba.wireless.performance.PeriodConstants;
import com.taobao.monitor.impl.util.TimeUtils;

public class AliProcedureImpl extends ProcedureImpl {

    /**
     * Stays null for other topics, so every override checks it first and those procedures behave
     * exactly like ProcedureImpl.
     */
    private PerformanceTrack performanceTrack;

    AliProcedureImpl(String topic, IProcedure parent,
                     boolean independent, boolean parentNeedStats) {
        super(topic, parent, independent, parentNeedStats);
        if(topic().contains("pageLoad") || topic().contains("weex_page")){
            performanceTrack = new PerformanceTrack();
        }
    }

    @Override
    public IProcedure begin() {
        IProcedure procedureBegin =  super.begin();
        if(performanceTrack != null) {
            performanceTrack.begin(TimeUtils.currentTimeMillis());
        }
        return procedureBegin;
    }

    @Override
    public IProcedure end(boolean mandatory) {
        IProcedure procedureEnd =  super.end(mandatory);
        if(performanceTrack != null) {
            performanceTrack.end(TimeUtils.currentTimeMillis());
        }
        return procedureEnd;
    }

    @Override
    public IProcedure stage(String stage, long timestamp) {
        IProcedure procedureStage = super.stage(stage, timestamp);
        if(performanceTrack != null) {
            // A topic containing both markers takes only this branch. Here "loadStartTime" opens
            // the render node and "interactiveTime" closes it and marks the render as succeeded;
            // other stages reach only the superclass.
            if(topic().contains("pageLoad")) {
                if ("loadStartTime".equals(stage) && performanceTrack != null) {
                    performanceTrack.tree.type = "pageLoad";
                    performanceTrack.appendNodeStart(PeriodConstants.RENDER_NODE, timestamp);
                }
                if ("interactiveTime".equals(stage) && performanceTrack != null) {
                    performanceTrack.appendNodeEnd(PeriodConstants.RENDER_NODE, timestamp);
                    performanceTrack.tree.renderSucceed = true;
                }
            }else if(topic().contains("weex_page")) {
                // Weex pages use "wxStartDownLoadBundle" and "wxInteraction" the same way, with
                // tree type "weexLoad"; the stage timestamp is used, not the current time.
                if ("wxStartDownLoadBundle".equals(stage) && performanceTrack != null) {
                    performanceTrack.tree.type="weexLoad";
                    performanceTrack.appendNodeStart(PeriodConstants.RENDER_NODE, timestamp);
                }
                if ("wxInteraction".equals(stage) && performanceTrack != null) {
                    performanceTrack.appendNodeEnd(PeriodConstants.RENDER_NODE, timestamp);
                    performanceTrack.tree.renderSucceed = true;
                }
            }
        }
        return procedureStage;
    }
}
