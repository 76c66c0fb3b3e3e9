/*
 * Runs netstat through the shell and returns its output as a String, using the base executor's
 * getCommands and parse hooks.
 */
package com.alibaba.mobileim.channel.flow.cmd;

import java.util.ArrayList;
import java.util.List;

public class NetstatCmdExecutor extends AbstractOutCmdExecutor {
    private List<String> cmds;

    public NetstatCmdExecutor() {
        cmds = new ArrayList<>();
        cmds.add("sh");
        cmds.add("-c");
        cmds.add("netstat");
    }

    /**
     * Decodes the bytes with the platform default charset.
     */
    protected String parseText(byte[] result) {
        return new String(result);
    }

    @Override
    protected Object parse(byte[] bytes) {
        return parseText(bytes);
    }

    @Override
    protected List<String> getCommands() {
        return cmds;
    }
}
