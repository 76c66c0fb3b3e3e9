/*
 * Chooses the UI component name that renders each message in a flow. Listeners registered through
 * configComponentMapping are asked first, in registration order, and the first non-empty name
 * wins. Otherwise, for the data sources im_cc, imba and im_bc, the name comes from the unit center
 * service, using the template fetched for the message type. Any result that is still empty becomes
 * the degrade component. Both services are fetched once in the constructor, so a service missing
 * at that point makes every template lookup on this instance return null.
 */
package com.taobao.message.chat.component.messageflow.message;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.message.chat.component.messageflow.UiTraceMonitor;
import com.taobao.message.chat.component.messageflow.base.IGetItemNameListener;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.kit.core.DelayInitContainer;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.unit.center.templatesync.ITemplateSyncService;
import com.taobao.unit.center.templatesync.unitcenter.IUnitCenterService;
import com.taobao.unit.center.templatesync.unitcenter.UnitCenterLayoutConvertService;
import com.taobao.unit.center.templatesync.unitcenter.model.UnitCenterParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 消息匹配
 *
 */
public class ComponentMapping implements IGetItemNameListener {
    /**
     * Used by isNewBCTemplateMsg, which compares strictly: a msgType of 10001 counts, but 10000
     * itself does not.
     */
    private static final int BC_NEW_TEMPLATE_START_ID = 10000;//大于10000表示走新模版
    private static final String TAG = "ComponentMapping";

    private ITemplateSyncService templateSyncService;
    private IUnitCenterService unitCenterService ;
    private String mDataSource;
    private int mBizType;

    public ComponentMapping(String dataSource,int bizType) {
        // Either service may come back null; getMappingComponentName then returns null and the
        // message degrades.
        this.templateSyncService = DelayInitContainer.getInstance().get(ITemplateSyncService.class);
        this.unitCenterService = DelayInitContainer.getInstance().get(IUnitCenterService.class);
        mDataSource = dataSource;
        mBizType = bizType;
    }

    /**
     * 自定义匹配
     * 备注 同步加载
     */
    private static List<IGetItemNameListener> sProcessList = new ArrayList<>();

    public static void configComponentMapping(IGetItemNameListener iGetItemNameListener) {
        synchronized (ComponentMapping.class) {
            sProcessList.add(iGetItemNameListener);
        }
        MessageLog.e(TAG, "configComponentMapping|" + iGetItemNameListener.toString());
    }

    @Override
    public String getItemName(MessageVO messageVO) {
        // Listener calls run while the class lock is held, so a slow listener blocks registration
        // and lookups on other threads.
        synchronized (ComponentMapping.class) {
            for (IGetItemNameListener processlistner : sProcessList) {
                String compName = processlistner.getItemName(messageVO);
                if (!TextUtils.isEmpty(compName)) {
                    return compName;
                }
            }
        }
        String compName = null;
        // Other data sources skip template mapping and get the degrade name unless a listener has
        // matched.
        boolean isCCMsg = "im_cc".equals(mDataSource) || "imba".equals(mDataSource)|| "im_bc".equals(mDataSource);
        //魔板渲染
        if(isCCMsg) {
            compName = getMappingComponentName(messageVO);
        }
        //如果未定义
        if(TextUtils.isEmpty(compName)){
            compName = "component.message.flowItem.degrade";
            MessageLog.e("card@degrade", "消息被降级 getItemName() called with: messageVO = [" + messageVO + "]");
        }
        return compName;
    }

    /**获取对应的组件名称*/
    private String getMappingComponentName(MessageVO messageVO) {
        String compName = null;
        // The cast requires originMessage to be an SDK Message.
        Message message = (Message)messageVO.originMessage;
        if(templateSyncService == null || unitCenterService == null) {
            return null;
        }
        String layout = templateSyncService.getTemplateData(messageVO.msgType);
        UnitCenterParams params = new UnitCenterParams();
        // A bizType of -1 is only logged; it is still sent on as the key "-1".
        if(mBizType == -1){
            MessageLog.e(TAG,"error bizType:"+mBizType);
        }
        params.key = String.valueOf(mBizType);
        params.msgData = message;
        // The message's original data is serialized to a JSON string with fastjson and passed
        // alongside the Message object.
        params.jsonMsgData = JSON.toJSONString(message.getOriginalData());
        params.templateData = layout;
        params.convertService = UnitCenterLayoutConvertService.getInstance();
        compName = unitCenterService.onUnitCenterName(params,message);

        if(!TextUtils.isEmpty(compName)) {
            UiTraceMonitor.getInstance().trace("ComponentMapping getItemName() layout=" + layout + ",name=" + compName, messageVO);
        }else {//降级，允许监控
            // On an empty name, monitoring is switched on before the trace, so the degrade is
            // traced and reported to monitorDegrade.
            UiTraceMonitor.getInstance().setOpen(true);
            UiTraceMonitor.getInstance().trace("ComponentMapping 消息被降级 getItemName() layout=" + layout + ",name=" + compName, messageVO);
            UiTraceMonitor.getInstance().monitorDegrade();
            return null;
        }

        return compName;
    }

    /**是否bc转cc*/
    private boolean isBCConvertCCMsg(Map localExt,Map ext) {
        boolean isBcMessage = false;
        if(ext != null && ext.get("convertFrom") != null && com.taobao.message.kit.util.TextUtils.equals("bc",(CharSequence)ext.get("convertFrom"))){
            isBcMessage = true;
        }
        if(localExt != null && localExt.get("convertFrom") != null && com.taobao.message.kit.util.TextUtils.equals("bc",(CharSequence)localExt.get("convertFrom"))){
            isBcMessage = true;
        }
        return isBcMessage;
    }

    //是否新bc模版消息
    private boolean isNewBCTemplateMsg(MessageVO messageVO){
        // A null messageVO yields false.
        if(messageVO != null && messageVO.msgType > BC_NEW_TEMPLATE_START_ID){
            return true;
        }
        return false;
    }
}
