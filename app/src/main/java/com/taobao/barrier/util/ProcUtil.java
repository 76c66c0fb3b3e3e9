/*
 * Reads the current process's name from its /proc cmdline entry and compares it with the package
 * name to tell whether the code runs in the app's main process.
 */
package com.taobao.barrier.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class ProcUtil {
    public static String processName() {
        BufferedReader cmdlineReader = null;

        String name = null;
        try {
            // ISO-8859-1 maps each byte to exactly one char, so the loop below sees the raw bytes.
            cmdlineReader =
                new BufferedReader(new InputStreamReader(
                    new FileInputStream(String.format("/proc/%d/cmdline", android.os.Process.myPid())),
                    "iso-8859-1"));

            StringBuilder sb = new StringBuilder();

            // cmdline is NUL-terminated; stop at the first 0 or end of stream
            int c;
            // read returns 0 at the terminating NUL and -1 at end of stream, and both end the
            // loop, so only the first argument is kept.
            while ((c = cmdlineReader.read()) > 0) {
                sb.append((char) c);
            }

            name = sb.toString();
        } catch (FileNotFoundException e) {

        } catch (UnsupportedEncodingException e) {

        } catch (IOException e) {

        } finally {
            if (null != cmdlineReader) {
                try {
                    cmdlineReader.close();
                } catch (IOException e) {
                }
            }
        }

        // Stays null if the file could not be opened or read; an empty file gives "".
        return name;
    }

    public static boolean isMainProc(Context context) {
        String procName = processName();
        // A null name, or a name with anything after the package name, yields false.
        return null != procName && procName.equals(context.getPackageName());
    }
}
