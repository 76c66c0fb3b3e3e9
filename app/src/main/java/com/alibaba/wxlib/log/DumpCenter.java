/*
 * Keeps a static registry of IDumpListener objects and routes dump requests to them by argument.
 * addListener is synchronized and keeps at most one listener per concrete class. dump prints the
 * registered names for "list" and sends "traffic" requests only to the current process's traffic
 * listener. It sends "all" to every listener with args[0] replaced by that listener's simple name,
 * and otherwise calls the listeners whose simple name equals args[0]. dumpToFile runs the "all"
 * path with no file descriptor.
 */
package com.alibaba.wxlib.log;

import android.util.Log;

import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

public final class DumpCenter {

    private static List<IDumpListener> sEntitys;

    static {
        ReportUtil.addClassCallTime(585413440);
        sEntitys = new ArrayList<IDumpListener>();
    }

    /**
     * Duplicates are detected by fully qualified class name, so a second instance of an already
     * registered class is ignored.
     */
    public synchronized static void addListener(IDumpListener listener) {
        String name = listener.getClass().getName();
        for (IDumpListener entity : sEntitys) {
            if (entity.getClass().getName().equals(name)) {
                return;
            }
        }
        sEntitys.add(listener);
    }

    /**
     * 所有watch的对象通过该方法统一接收反馈管理。
     *
     * @param fd   outputted file description
     * @param pw   output writer
     * @param args 内部向类命令行输如的参数
     */
    public static void dump(FileDescriptor fd, PrintWriter pw, String[] args) {
       try{
           // Null or empty args print nothing.
           if (args == null || args.length <= 0) {
               return;
           }
           //列出所有支持dump的类
           if ("list".equals(args[0])) {
               pw.println("dump classes list:");
               for (IDumpListener entity : sEntitys) {
                   pw.println(entity.getClass().getSimpleName());
               }
               return;
           }
           //dump当前进程的流量统计信息
           if (args.length > 1 && "traffic".equals(args[1])) {
               String[] arg = new String[args.length];
               for (IDumpListener entity : sEntitys) {
                   arg[0] = entity.getClass().getSimpleName();
                   // Groups as (main process and not TrafficDumpUtil) or (TCMS service process and
                   // not TCMPushIO); in any other process no listener is skipped.
                   if (SysUtil.isMainProcess() && !arg[0].equals("TrafficDumpUtil")
                           || SysUtil.isTCMSServiceProcess(SysUtil.sApp) && !arg[0].equals("TCMPushIO")) {
                       continue;
                   }
                   if (args.length > 1) {
                       // The copy keeps args[1..] and overwrites only arg[0] with the listener's
                       // simple name, e.g. {"x", "traffic"} becomes {"TrafficDumpUtil",
                       // "traffic"}.
                       System.arraycopy(args, 1, arg, 1, args.length - 1);
                   }
                   entity.dump(fd, pw, arg);
               }
               return;
           }
           if ("all".equals(args[0])) {
               pw.println("dump all classes info:");
               String[] arg = new String[args.length];
               for (IDumpListener entity : sEntitys) {
                   arg[0] = entity.getClass().getSimpleName();
                   if (args.length > 1) {
                       System.arraycopy(args, 1, arg, 1, args.length - 1);
                   }
                   entity.dump(fd, pw, arg);
               }
               return;
           }
           for (IDumpListener entity : sEntitys) {
               if (entity.getClass().getSimpleName().equals(args[0])) {
                   entity.dump(fd, pw, args);
               }
           }
       }catch (Throwable ex){
           // A failure in one listener stops the remaining listeners and is logged as a warning.
           BaseLog.w("DumpCenter","dump crash.",ex);
       }
    }

    public static void dumpToFile(PrintWriter pw) {
        try{
            // fd is null here, so listeners reached this way get output only through pw.
            dump(null, pw, new String[]{"all"});
            Log.d("DumpCenter", "dumpToFile ok.");
        }catch (Throwable e){
        }

    }

    public interface IDumpListener {
        /**
         * APP调该方法，输出需要的信息
         *
         * @param fd   输出的文件描述符
         * @param pw   输出流
         * @param args 内部向类命令行输如的参数
         */
        public void dump(FileDescriptor fd, PrintWriter pw, String[] args);
    }

}
