/*
 * Runs a list of command lines through a shell. executeCommand picks the first sh on PATH and
 * starts it in the given directory with the current environment plus any overrides. It writes each
 * command to the shell's stdin, then an exit line, reads the output to the end and waits for the
 * process. Output is discarded, and IO and interrupt failures are caught silently, so callers
 * learn nothing about success.
 */
package com.alibaba.wolverine.main;

import com.alibaba.wolverine.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

public class ProcessCommandUtil {
    /**
     * Used here as the separator when splitting the PATH variable.
     */
    public static final String PROCESS_PREFIX = ":";

    public static void executeCommand(File path, Map environment, String[] command) {
        // An empty command array does nothing and starts no shell.
        if (command.length > 0) {
            ProcessBuilder processBuilder = new ProcessBuilder();
            String envPath = System.getenv("PATH");
            if (envPath != null) {
                // Use the first "sh" found on PATH as the shell
                for (String pathStr : envPath.split(PROCESS_PREFIX)) {
                    File f = new File(pathStr, "sh");
                    if (f.exists()) {
                        String shellPath = f.getPath();
                        LogUtil.logD(shellPath);
                        processBuilder.command(shellPath).redirectErrorStream(true);
                        break;
                    }
                }
            }
            processBuilder.directory(path);
            Map<String, String> mEvn = processBuilder.environment();
            // The process environment is copied first and the caller's map second, so on a
            // duplicate key the caller's value wins.
            mEvn.putAll(System.getenv());
            if (environment != null) {
                mEvn.putAll(environment);
            }
            Process process = null;
            try {
                process = processBuilder.start();
            } catch (IOException e) {
            }
            if (process == null) {
                return;
            }
            try (OutputStream os = process.getOutputStream();
                 InputStream is = process.getInputStream()) {
                for (String tmp : command) {
                    LogUtil.logI(tmp);
                    // Each command ends with exactly one newline so the shell reads it as its own
                    // line. For example, "ls\n" is sent as is, while "ls" becomes "ls\n".
                    if (tmp.endsWith("\n")) {
                        os.write(tmp.getBytes());
                    } else {
                        os.write((tmp + "\n").getBytes());
                    }
                }
                os.write("exit 156\n".getBytes());
                os.flush();
                os.close();
                // The shell's output is drained so it never blocks on a full pipe.
                byte[] buf = new byte[1024];
                while (is.read(buf) != -1) {
                }
                // waitFor is called only after stdout has reached end of stream.
                process.waitFor();
            } catch (InterruptedException | IOException e2) {
            } finally {
                // The finally block ends the child process on every path after it started,
                // including after a normal wait.
                process.destroy();
            }
        }
    }
}
