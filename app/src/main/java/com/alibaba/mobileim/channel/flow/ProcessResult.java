// Stand-in for the IM SDK class ProcessResult (com.alibaba.mobileim.channel.flow.ProcessResult): the outcome of one step of a task flow. The tree holds the same class under the SDK's log library (com.alibaba.wxlib.log.flow.ProcessResult), which this one extends: its codes and fields are those.
package com.alibaba.mobileim.channel.flow;

public class ProcessResult extends com.alibaba.wxlib.log.flow.ProcessResult {
    public ProcessResult(int errorCode) {
        super(errorCode);
    }
}
