/*
 * Converts template messages (type 503) into a FlexTemplate for the chat message list. convert
 * reads the raw body string from the original data and has the shared DynamicInflater parse it
 * into a Template. It then asks getBaseTemplateMsg for a typed model keyed by the template id, and
 * only id 20013 gets one, a CloudAutoReplyTemplateMsg. The result goes into MessageVO.content with
 * the bubble turned off. Read status is shown only when the view config service allows it.
 */
package com.taobao.message.chat.component.messageflow.view.extend.template;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.chat.component.messageflow.IMessageViewConfigService;
import com.taobao.message.chat.component.messageflow.convert.ConvertContext;
import com.taobao.message.chat.component.messageflow.convert.ITypeMessageConverter;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.view.extend.template.model.BaseTemplateMsg;
import com.taobao.message.chat.component.messageflow.view.extend.template.model.CloudAutoReplyTemplateMsg;
import com.taobao.message.chat.component.messageflow.view.extend.template.model.FlexTemplate;
import com.taobao.message.chat.component.messageflow.view.extend.template.model.SubItem;
import com.taobao.message.datasdk.facade.message.newmsgbody.TemplateMsgBody;
import com.taobao.message.kit.link.MessageLinkGuardian;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.wangxin.inflater.data.bean.Template;
import com.taobao.wangxin.inflater.dynamic.DynamicInflater;
import com.taobao.wangxin.inflater.dynamic.DynamicInflaterBuilder;

import java.util.ArrayList;

public class TemplateMessageConverter implements ITypeMessageConverter {
    private static final String TAG = "TemplateMessageConverterI";
    /**
     * Built once per converter from the application context and reused for every message this
     * instance converts.
     */
    private DynamicInflater dynamicInflater;

    public TemplateMessageConverter() {
        dynamicInflater = new DynamicInflaterBuilder(Env.getApplication()).build();
    }

    /**
     * Returns a typed model only for template id 20013; every other id, a body that parses to
     * null, or a JSONException yields null, which convert stores as the template message anyway.
     */
    private BaseTemplateMsg getBaseTemplateMsg(int template1,String bodyString, ConvertContext convertContext) {
        switch (template1) {
            case 20013:
                CloudAutoReplyTemplateMsg  cloudAutoReplyTemplateMsg = new CloudAutoReplyTemplateMsg ();
                try {
                    JSONObject  jsonObject= JSON.parseObject(bodyString);
                    if (jsonObject != null) {
                        if (jsonObject.containsKey("alist")) {
                            ArrayList<SubItem> items = new ArrayList<>();
                            JSONArray jsonArray = jsonObject.getJSONArray("alist");
                            SubItem subItem=new SubItem();
                            // h is 1 while the current SubItem is still at its first element. Only
                            // that first element sets color, attr, size and action; later elements
                            // only append their label.
                            int h=1;
                            for (int i = 0; i < jsonArray.size(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                if (object != null) {
                                    if (object.containsKey("label")) {
                                        // Labels of consecutive elements join into one SubItem
                                        // until a "br" element. For example, alist
                                        // [{label:"A",color:"red"},{label:"B",br:true},{label:"C"}]
                                        // gives two items: "AB" with red color, and "C".
                                        if(h==1){
                                            subItem.setLabel(object.getString("label"));
                                        }else {
                                            if(!TextUtils.isEmpty(subItem.getLabel())){
                                                subItem.setLabel(subItem.getLabel()+object.getString("label"));
                                            }else{
                                            subItem.setLabel(object.getString("label"));
                                            }
                                        }
                                    }
                                    // An element that leaves the item with an empty label is
                                    // skipped before h is cleared. The next element is then still
                                    // treated as the item's first one.
                                    if(TextUtils.isEmpty(subItem.getLabel())){
                                        MessageLog.e(TAG,"item label is empty");
                                        continue;
                                    }
                                    if (object.containsKey("color")&&h==1) {
                                        subItem.setColor(object.getString("color"));
                                    }
                                    if (object.containsKey("attr")&&h==1) {
                                        subItem.setAttr(object.getString("attr"));
                                    }
                                    if (object.containsKey("size")&&h==1) {
                                        subItem.setSize(object.getString("size"));
                                    }
                                    if (object.containsKey("action")&&h==1) {
                                        subItem.setAction(object.getJSONArray("action"));
                                    }
                                    // A true "br" closes the current item and starts a fresh one
                                    // with h back at 1. Otherwise the item is added only when this
                                    // is the array's last element.
                                    if (object.containsKey("br")) {
                                        if (object.getBooleanValue("br")) {
                                            items.add(subItem);
                                            subItem = new SubItem();
                                            h = 1;
                                            continue;
                                        } else if (i == jsonArray.size() - 1) {
                                            items.add(subItem);
                                        }
                                    } else if (i == jsonArray.size() - 1) {
                                        items.add(subItem);
                                    }
                                    h=0;
                                }
                            }
                            cloudAutoReplyTemplateMsg.setItems(items);
                        }
                        if (jsonObject.containsKey("from")) {
                            cloudAutoReplyTemplateMsg.setFrom(jsonObject.getString("from"));
                        }
                        return cloudAutoReplyTemplateMsg;
                    }
                }catch (JSONException e){
                    MessageLinkGuardian.msgConvertMonitor("msg_convert_exception", convertContext.getAccount().getLongNick(), "BaseTemplateMsg_"+template1);
                }

            default:
                break;
        }
        return null;
    }

    private boolean isShowReadStatus(Message message, ConvertContext convertContext) {
        IMessageViewConfigService messageViewService = convertContext.getMessageViewConfigService();
        if (messageViewService != null) {
            return messageViewService.showReadStatus(message);
        }
        return false;
    }

    @Override
    public boolean convert(Message message, ConvertContext convertContext, MessageVO messageVO) {
        // Without original data there is no body to inflate, so the message is left for other
        // converters.
        if (message.getOriginalData() == null) {
            return false;
        }
        TemplateMsgBody  msgBody= new  TemplateMsgBody (message.getOriginalData());
        FlexTemplate  flexTemplate=new FlexTemplate();
        // Any exception from inflating or building the model rejects the message without touching
        // messageVO.
        try {
            String bodyString = msgBody.getOriginDataStr();
            Template template = dynamicInflater.inflateTemplate(bodyString);
            if(template==null){
                return false;
            }
            flexTemplate.setTemplate(template);
            // getTmpid picks the model type, and getTmp is the JSON body that getBaseTemplateMsg
            // parses.
            BaseTemplateMsg baseTemplateMsg=getBaseTemplateMsg(template.getTmpid(),template.getTmp(),convertContext);
            flexTemplate.setmTemplateMsg(baseTemplateMsg);
            flexTemplate.setTemplateContent(bodyString);
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        messageVO.content = flexTemplate;
        messageVO.needBubble = false;
        // Read status can only be switched off here, never on. It also ends up false when the
        // context has no view config service.
        messageVO.needReadStatus = messageVO.needReadStatus && isShowReadStatus(message, convertContext);
        return true;
    }

    @Override
    public boolean isSupport(int type) {
        // Only message type 503 is routed to this converter.
        return type == 503;
    }
}
