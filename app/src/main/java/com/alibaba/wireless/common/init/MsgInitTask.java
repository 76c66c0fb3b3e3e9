/*
 * Init job named "msg" that, when executed, registers request constants for three channel APIs
 * with RequestConstants; it does not override isMainThread, so it reports false.
 */
package com.alibaba.wireless.common.init;

import com.alibaba.wireless.msg.request.RequestConstants;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;

import java.util.HashMap;
import java.util.Map;

class MsgInitTask extends BaseInitTask {

    public MsgInitTask() {
    }

    @Override
    public void execute(String id) {
        //消息Request初始化
        initRequest();
    }

    @Override
    public String getTaskName() {
        return "msg";
    }

    /**
     * Each API name maps to its own map holding an MtopApi under the key "mtop", with the same
     * name and version "3.0". One combined map is passed to setRequestConstants in a single call,
     * so adding an API means adding one more entry before that call.
     */
    private void initRequest(){
        Map<String,Map<String,Object>> requestConstants = new HashMap<String,Map<String,Object>>();
        Map<String,Object> constant1 = new HashMap<String,Object>();
        MtopApi mtopApi1 = new MtopApi();
        mtopApi1.API_NAME = "mtop.ali.Channel.getAllChannels";
        mtopApi1.VERSION = "3.0";
        constant1.put("mtop",mtopApi1);
        requestConstants.put("mtop.ali.Channel.getAllChannels",constant1);
        Map<String,Object> constant2 = new HashMap<String,Object>();
        MtopApi mtopApi2 = new MtopApi();
        mtopApi2.API_NAME = "mtop.ali.Channel.getAllMessagesOfChannel";
        mtopApi2.VERSION = "3.0";
        constant2.put("mtop",mtopApi2);
        requestConstants.put("mtop.ali.Channel.getAllMessagesOfChannel",constant2);
        Map<String,Object> constant3 = new HashMap<String,Object>();
        MtopApi mtopApi3 = new MtopApi();
        mtopApi3.API_NAME = "mtop.ali.Channel.getAllChannelDefines";
        mtopApi3.VERSION = "3.0";
        constant3.put("mtop",mtopApi3);
        requestConstants.put("mtop.ali.Channel.getAllChannelDefines",constant3);
        RequestConstants.getInstance().setRequestConstants(requestConstants);
    }
}
