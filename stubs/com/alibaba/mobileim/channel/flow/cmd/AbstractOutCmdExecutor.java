// Stand-in for the IM SDK class AbstractOutCmdExecutor (com.alibaba.mobileim.channel.flow.cmd.AbstractOutCmdExecutor): runs a shell command of the diagnosis flow (logcat, netstat, top: getCommands) and hands what it printed to parse; executeCmd gives parse's result, or null when the command cannot run.
package com.alibaba.mobileim.channel.flow.cmd;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;

public abstract class AbstractOutCmdExecutor {

    protected abstract List<String> getCommands();

    protected abstract Object parse(byte[] bytes);

    public Object executeCmd() {
        Process process = null;
        try {
            process = new ProcessBuilder(getCommands()).redirectErrorStream(true).start();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            InputStream in = process.getInputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            process.waitFor();
            return parse(out.toByteArray());
        } catch (Exception e) {
            return null;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }
}
