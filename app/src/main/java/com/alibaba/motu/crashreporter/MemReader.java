/*
 * Captures the current process's memory and thread figures by reading its /proc status file and
 * keeping only selected lines, picked by zero-based position. Kept lines lose tabs and spaces and
 * are joined with "->" prefixes into one string. Any failure returns null.
 */
package com.alibaba.motu.crashreporter;

import com.alibaba.wireless.belrevia.Dog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class MemReader {

    static {
        Dog.watch(109, "com.taobao.android:crashreporter");
    }

    private static final int PID = android.os.Process.myPid();

    /**
     * Zero-based positions matching lineNo. They depend on the kernel's field order, not on field
     * names.
     */
    private static final int FD_SIZE = 9;
    private static final int VM_PEAK = 15;
    private static final int VM_SIZE = 16;
    private static final int VM_HWM = 18;
    private static final int VM_RSS = 19;
    private static final int VM_DATA = 20;
    private static final int VM_STACK = 21;
    private static final int VM_EXE = 22;
    private static final int VM_LIB = 23;
    private static final int THREADS = 29;

    // Line numbers of /proc/<pid>/status to collect; -1 terminates the list
    private static final int[] LINES = new int[]{
            FD_SIZE,
            VM_PEAK,
            VM_SIZE,
            VM_HWM,
            VM_RSS,
            VM_DATA,
            VM_STACK,
            VM_EXE,
            VM_LIB,
            THREADS,
            -1
    };

    public static final String readMemContent() {
        File statusFile = new File("/proc/" + PID + "/status");
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(statusFile));
            int nextIndex = 0;
            int lineNo = 0;
            // LINES must ascend because only the next wanted position is compared. The -1 sentinel
            // never equals lineNo, so ++nextIndex never runs past the array.
            int line = LINES[nextIndex];
            String s;
            StringBuilder sb = new StringBuilder();
            while ((s = br.readLine()) != null) {

                if (lineNo == line) {
                    line = LINES[++nextIndex];
                    // For example, "VmRSS:\t  1234 kB" becomes "VmRSS:1234kB".
                    String ready = s.replace("\t", "").replace(" ", "");
                    sb.append("->").append(ready);
                }

                lineNo++;
            }

            // A file with fewer lines yields a shorter string, or an empty one if it has ten lines
            // or fewer.
            return sb.toString();
        } catch (Throwable t) {
            // Returns null rather than partial output, so callers must handle null.
            return null;
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                }
            }
        }
    }

}
