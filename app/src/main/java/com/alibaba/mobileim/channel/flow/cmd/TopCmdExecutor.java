/*
 * Runs a single top snapshot through the shell and returns its output as text; the argument list
 * is filled when getCommands is called, not when the object is constructed.
 */
package com.alibaba.mobileim.channel.flow.cmd;

import java.util.ArrayList;
import java.util.List;

public class TopCmdExecutor extends AbstractOutCmdExecutor {
    private List<String> cmds;

    public TopCmdExecutor() {
        cmds = new ArrayList<>();
    }

    protected String parseText(byte[] result) {

        return new String(result);
    }

    @Override
    protected Object parse(byte[] bytes) {
        return parseText(bytes);
    }

    @Override
    protected List<String> getCommands() {
        cmds.add("sh");
        cmds.add("-c");
        cmds.add("top -n 1");
        return cmds;
    }
}
