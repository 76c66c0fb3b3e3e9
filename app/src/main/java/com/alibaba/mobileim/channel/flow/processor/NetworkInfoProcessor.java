/*
 * Writes a network report to network.txt under filePath, containing the network type and the
 * output of netstat. When the status object says the network is unavailable, it returns early with
 * error code 201 and needBreak set, and writes nothing. A null status object skips both the
 * availability check and the type line.
 */
package com.alibaba.mobileim.channel.flow.processor;

import com.alibaba.mobileim.channel.flow.PhoneInfoStatus;
import com.alibaba.mobileim.channel.flow.ProcessResult;
import com.alibaba.mobileim.channel.flow.TaskProcessor;
import com.alibaba.mobileim.channel.flow.cmd.NetstatCmdExecutor;
import com.alibaba.mobileim.channel.util.WXFileTools;

import java.io.File;

public class NetworkInfoProcessor implements TaskProcessor {
    private static final String ENTER = "\r\n";
    private static final String NETWORK_LOG = "network.txt";
    private PhoneInfoStatus phoneInfoStatus;
    private String filePath;

    public NetworkInfoProcessor(PhoneInfoStatus statAdapter, String path) {
        this.phoneInfoStatus = statAdapter;
        this.filePath = path;
    }

    @Override
    public ProcessResult process() {
        ProcessResult processResult = new ProcessResult(200);
        if (phoneInfoStatus != null) {
            boolean isConnected = phoneInfoStatus.isNetworkAvailable();
            if (!isConnected) {
                // Removes what is at filePath before the early return.
                WXFileTools.deleteFile(new File(filePath));
                processResult.errorCode = 201;
                processResult.errorDesc = "您的网络未接通";
                processResult.needBreak = true;
                return processResult;
            }
        }
        StringBuilder builder = new StringBuilder();
        builder.append("network collect").append(ENTER);
        if (phoneInfoStatus != null) {
            builder.append("network type:").append(phoneInfoStatus.getNetworkType()).append(ENTER);
        }
        // The cast holds because NetstatCmdExecutor.parse returns the decoded String.
        String result = (String) new NetstatCmdExecutor().executeCmd();
        builder.append("net stat info:").append(ENTER);
        builder.append(result).append(ENTER);
        WXFileTools.writeFile(filePath, NETWORK_LOG, builder.toString().getBytes());
        // Success is set whatever netstat printed, and processResult.obj is left unset.
        processResult.success = true;
        return processResult;
    }

    @Override
    public String getTaskDesc() {
        return "网络状态获取";
    }
}
