/*
 * Collects diagnostic logs by copying the /data/anr directory into filePath, then has logcat write
 * its recent lines to logcat.txt in that same directory. The result is always marked success and
 * carries a fixed TipInfo.
 */
package com.alibaba.mobileim.channel.flow.processor;

import com.alibaba.mobileim.channel.flow.ProcessResult;
import com.alibaba.mobileim.channel.flow.TaskProcessor;
import com.alibaba.mobileim.channel.flow.cmd.LogcatCmdExecutor;
import com.alibaba.mobileim.channel.util.WXFileTools;

import java.io.File;

public class LogProcessor implements TaskProcessor {
    private static final String DATA_ANR = "/data/anr";
    private static final String LOGCAT_TXT = "logcat.txt";

    private String filePath;

    public LogProcessor(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public ProcessResult process() {
        ProcessResult processResult = new ProcessResult(200);
        File dstDir = new File(filePath);
        File srcDir = new File(DATA_ANR);

        WXFileTools.copyDirectory(srcDir, dstDir);

        // logcat writes the file itself through its -f option, so the value returned by executeCmd
        // is not used.
        LogcatCmdExecutor logcatCmdExecutor = new LogcatCmdExecutor(filePath + File.separator + LOGCAT_TXT);
        logcatCmdExecutor.executeCmd();

        TipInfo info = new TipInfo();
        info.infoTitle = "日志处理";
        info.infoDetail = "log copy success";
        processResult.obj = info;
        processResult.success = true;
        return processResult;
    }

    @Override
    public String getTaskDesc() {
        return "日志处理";
    }
}
