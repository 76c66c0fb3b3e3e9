/*
 * Gathers a device snapshot into text and writes it to phoneInfo.txt under filePath. The snapshot
 * holds the Android release, app version, model, available memory, CPU ABI, login id and one top
 * listing. Each entry is a label, a value and a CRLF. The result is always marked success and
 * carries no TipInfo.
 */
package com.alibaba.mobileim.channel.flow.processor;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.format.Formatter;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.flow.ProcessResult;
import com.alibaba.mobileim.channel.flow.TaskProcessor;
import com.alibaba.mobileim.channel.flow.cmd.TopCmdExecutor;
import com.alibaba.mobileim.channel.util.WXFileTools;

import java.io.UnsupportedEncodingException;

public class PhoneInfoFetchProcessor implements TaskProcessor {
    private static final String ENTER = "\r\n";
    private static final String PHONE_INFO_LOG = "phoneInfo.txt";
    private Context context;
    private String filePath;
    private String loginId;

    public PhoneInfoFetchProcessor(Context context, String filePath, String loginId) {
        this.context = context;
        this.filePath = filePath;
        this.loginId = loginId;
    }

    @Override
    public ProcessResult process() {
        ProcessResult processResult = new ProcessResult(200);
        StringBuilder builder = new StringBuilder();
        builder.append("android version:").append("Android " + Build.VERSION.RELEASE).append(ENTER);
        builder.append("app version:").append(getAppVersion()).append(ENTER);
        builder.append("phone type:").append(Build.MODEL).append(ENTER);
        builder.append("free memory:").append(fetchAvailMemory()).append(ENTER);
        builder.append("cpu ABI:").append(Build.CPU_ABI).append(ENTER);
        builder.append("login id:").append(loginId).append(ENTER);

        builder.append("top info---------").append(ENTER);
        TopCmdExecutor topCmdExecutor = new TopCmdExecutor();
        // The cast relies on TopCmdExecutor.parse returning the decoded String; the top output is
        // appended with no trailing line break.
        String result = (String) topCmdExecutor.executeCmd();
        builder.append(result);
        byte[] content = null;
        try {
            // Encodes the report as UTF-8; the catch uses the platform default charset instead.
            content = builder.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            content = builder.toString().getBytes();
        }
        WXFileTools.writeFile(filePath, PHONE_INFO_LOG, content);
        processResult.success = true;
        return processResult;
    }

    public String getAppVersion() {
        String appVersion = IMChannel.getIMVersion();
        if (appVersion ==null || appVersion.trim().equals("")) {
            appVersion = IMChannel.getIMVersion();
        }
        return appVersion;
    }

    /**
     * Reads ActivityManager.MemoryInfo and formats availMem, a byte count, as a readable size with
     * a unit, so about 1.5 billion bytes shows as a GB figure; context must be non-null.
     */
    private String fetchAvailMemory() {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        return Formatter.formatFileSize(context, info.availMem);
    }

    @Override
    public String getTaskDesc() {
        return "手机基本信息获取";
    }
}
