package com.alibaba.wireless.divine.push;

import com.alibaba.fastjson.JSON;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.divine.DiagnoseService;
import com.alibaba.wireless.divine.model.DCommand;
import com.taobao.accs.base.TaoBaseService;

import java.util.List;

import service.ServiceLocator;

public class DiagnoseMessageService extends TaoBaseService {

    private static transient ISurgeon $surgeonFlag;

    /**
     * 数据到达回调
     *
     * @param serviceId  业务类型
     * @param dataId     消息ID
     * @param deviceId   指定设备
     * @param data       数据内容
     * @param extraInfo  扩展参数
     **/
    @Override
    public void onData(String serviceId, String dataId, String deviceId, byte[] data, ExtraInfo extraInfo) {
        // When the static hook supports index "1", the whole call is handed to it with this and
        // every argument, and the body below never runs.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, serviceId, dataId, deviceId, data, extraInfo});
            return;
        }

        // 1.解析ACCS传输参数
        if(null == data){
            return ;
        }

        List<DCommand> commandList = null;
        // Any decoding or parse failure leaves commandList null, so bad input ends quietly at the
        // null check below instead of throwing into the push channel.
        try{
            // The payload is read as UTF-8 JSON text holding an array of commands.
            String commands = new String(data,"utf-8");

            // The anonymous-style type token keeps the List<DCommand> element type, so fastjson
            // builds DCommand objects instead of plain maps.
            commandList = JSON.parseObject(commands,new CommandListType());
        }catch (Exception e){
            // ignore.
        }

        // Covers both a parse failure and JSON whose value is null.
        if(null == commandList){
            return ;
        }

        // If no DiagnoseService is registered, the decoded commands are discarded without error.
        DiagnoseService diagnoseService = ServiceLocator.get(DiagnoseService.class);
        if(null != diagnoseService){
            diagnoseService.executeCommand(commandList);
        }

    }

    /**
     * 指定目标<userId,deviceId>bind成功回调
     *
     * @param serviceId  业务类型
     * @param errorCode  0表示成功,其它表示失败
     * @param extraInfo  扩展参数
     **/
    @Override
    public void onBind(String serviceId, int errorCode, ExtraInfo extraInfo) {
        // Only the hook does anything here; with no hook installed, this callback does nothing.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, serviceId, errorCode, extraInfo});
        }
    }

    /**
     * 普通消息发送(send/sendResponse/ping)回调
     *
     * @param serviceId   业务类型
     * @param dataId      消息ID
     * @param errorCode   0表示成功,其它表示失败
     * @param data        响应内容
     * @param extraInfo   扩展参数
     **/
    @Override
    public void onResponse(String serviceId, String dataId, int errorCode, byte[] data, ExtraInfo extraInfo) {
        // Only the hook does anything here; with no hook installed, the response is ignored.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, serviceId, dataId, errorCode, data, extraInfo});
        }
    }

    /**
     * 普通消息发送
     *
     * @param serviceId  业务类型
     * @param dataId     消息ID
     * @param errorCode  0表示成功,其它表示失败
     * @param extraInfo  扩展参数
     **/
    @Override
    public void onSendData(String serviceId, String dataId, int errorCode, ExtraInfo extraInfo) {
        // Only the hook does anything here; with no hook installed, send results are ignored.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, serviceId, dataId, errorCode, extraInfo});
        }
    }

    /**
     * service 被解绑回调
     *
     * @param serviceId  业务类型
     * @param errorCode  0表示成功,其它表示失败
     * @param extraInfo  扩展参数
     **/
    @Override
    public void onUnbind(String serviceId, int errorCode, ExtraInfo extraInfo) {
        // Only the hook does anything here; with no hook installed, unbinding is ignored.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, serviceId, errorCode, extraInfo});
        }
    }
}
