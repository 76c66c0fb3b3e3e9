/*
 * Public-field holder for one diagnose message as passed to response listeners;
 * AssistActionActivity reads its opcode and result fields.
 */
package com.alibaba.mobileim.assisttool.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

/**
 * 指令模型
 */
public class DiagnoseAssistBean {
    public String cmd;
    public int seqId;
    public String operand;
    public String opcode;
    public boolean isResponse;
    public JSONObject result;

    static {
        ReportUtil.addClassCallTime(-1032639229);
    }
}
