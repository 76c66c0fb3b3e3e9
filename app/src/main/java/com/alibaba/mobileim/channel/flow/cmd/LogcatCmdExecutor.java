/*
 * Describes a shell command that dumps recent logcat lines into a file at the given path, and
 * hands the base executor its arguments through getCommands.
 */
package com.alibaba.mobileim.channel.flow.cmd;

import java.util.ArrayList;
import java.util.List;

public class LogcatCmdExecutor extends AbstractOutCmdExecutor {
    private List<String> cmds;

    public LogcatCmdExecutor(String path) {
        cmds = new ArrayList<>();
        cmds.add("sh");
        cmds.add("-c");
        // -t 10000 prints the last 10000 lines and then exits; -f sends them to path.
        String builder = "logcat -t 10000 -f " + path +
                " -v threadtime " +
                " -s *:*";
        cmds.add(builder);
    }

    protected String parseText(byte[] result) {

        return null;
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
