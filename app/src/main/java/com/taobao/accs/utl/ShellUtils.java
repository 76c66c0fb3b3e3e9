/*
 * Runs a command by writing it to the stdin of an "sh" child process, optionally after a cd, then
 * appends whatever stdout the shell has buffered to the caller's StringBuilder. It returns true
 * when no exception was thrown; otherwise the exception message is appended instead.
 */
package com.taobao.accs.utl;

import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * 执行shell命令类
 */
public final class ShellUtils {
    /**
     * shell操作
     */
    public static boolean execShell(String strDir, String cmd, StringBuilder returnStr) {
        boolean isSuccess = false;
        Log.w("TAG.", cmd);
        Process localProcess = null;
        try {
            localProcess = Runtime.getRuntime().exec("sh");
            DataInputStream localDataInputStream = new DataInputStream(localProcess.getInputStream());
            DataOutputStream localDataOutputStream = new DataOutputStream(localProcess.getOutputStream());
            // A null, empty or whitespace-only directory skips the cd, so the command runs in the
            // shell's starting directory.
            if (strDir != null && !"".equals(strDir.trim())) {
                localDataOutputStream.writeBytes("cd " + strDir + "\n");
            }
            // The trailing '&' runs cmd in the background, so waitFor returns without waiting for
            // cmd to finish, and its output may be cut short.
            localDataOutputStream.writeBytes(cmd + " &\n");
            // Without this exit the shell keeps waiting on stdin and waitFor below would not
            // return.
            localDataOutputStream.writeBytes("exit \n");
            localDataOutputStream.flush();
            localProcess.waitFor();
            // Reads only the bytes already buffered after exit, in one read, and decodes them with
            // the default charset.
            int iAvailable = localDataInputStream.available();
            byte[] arrayOfByte = new byte[iAvailable];
            int read = localDataInputStream.read(arrayOfByte);
            String strMsg = new String(arrayOfByte);
            if (strMsg.length() != 0) {
                returnStr.append(strMsg);
            }
            // The command's exit status is never checked and stderr is never read, so true only
            // means no exception occurred.
            isSuccess = true;
        } catch (Exception e) {
            // A null message yields "Exception:null".
            String strMsg = "Exception:" + e.getMessage();
            returnStr.append(strMsg);
        } finally {
            // Each stream is closed in its own try so one failing close does not skip the rest or
            // destroy.
            if (localProcess != null) {
                try {
                    localProcess.getInputStream().close();
                } catch (Exception ignored) {
                }
                try {
                    localProcess.getOutputStream().close();
                } catch (Exception ignored) {
                }
                try {
                    localProcess.getErrorStream().close();
                } catch (Exception ignored) {
                }
                localProcess.destroy();
            }
        }
        return isSuccess;
    }

}
