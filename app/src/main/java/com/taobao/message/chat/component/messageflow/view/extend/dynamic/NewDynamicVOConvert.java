/*
 * Reads a message's dynamic content from its ext map, given either as a JSONArray or as a JSON
 * string, and scans it for an entry whose platform is 2 or 3. An entry with templateId and
 * templateData changes the message and view object type, stores the parsed data in the local ext,
 * and returns null. An entry with value is inflated into a DynamicTemplate with status 3. Any
 * failure returns the template as built so far, except in debug builds, where it is rethrown.
 */
package com.taobao.message.chat.component.messageflow.view.extend.dynamic;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.kit.util.Env;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.wangxin.inflater.dynamic.DynamicInflater;
import com.taobao.wangxin.inflater.dynamic.DynamicInflaterBuilder;

public class NewDynamicVOConvert {
    private static final String DYNAMIC_MSG_CONTENT_KEY = "dynamic_msg_content";
    private static final String PLATFORM_KEY = "platform";
    private static final String VALUE = "value";
    public static final String TEMPLATE_ID ="templateId";
    public static final String TEMPLATE_DATA ="templateData";

    /**
     * One inflater is built from the application context for each converter instance and reused on
     * every convert call.
     */
    private DynamicInflater dynamicInflater = new DynamicInflaterBuilder(Env.getApplication()).build();

    public DynamicTemplate convert(MessageVO messageVO) {
        Message message = (Message) messageVO.originMessage;
        DynamicTemplate template = new DynamicTemplate();
        try {
            // A missing ext or a missing key returns the newly created empty template, not null.
            if (message.getExt() == null) {
                return template;
            }
            if (!message.getExt().containsKey(DYNAMIC_MSG_CONTENT_KEY)) {
                return template;
            }
            Object dataValue = message.getExt().get(DYNAMIC_MSG_CONTENT_KEY);
            JSONArray jsonArray = null;
            if (dataValue instanceof JSONArray) {
                jsonArray = (JSONArray) dataValue;
            } else if (dataValue instanceof String) {
                jsonArray = JSON.parseArray((String) dataValue);
            } else {
                // A null value makes getClass() throw instead, and the catch below handles either
                // exception the same way.
                throw new RuntimeException("dataValue type = " + dataValue.getClass().getName());
            }
            if (jsonArray == null) {
                return template;
            }
            for (Object object : jsonArray) {
                if (object instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) object;
                    // getInteger returns an Integer, so a missing platform fails on unboxing, and
                    // the catch then abandons the remaining entries.
                    int platform = jsonObject.getInteger(PLATFORM_KEY);
                    if (platform == 2 || platform == 3) {
                        if(jsonObject.containsKey(TEMPLATE_ID) && jsonObject.containsKey(TEMPLATE_DATA)) {
                            //BC消息
                            message.setMsgType(jsonObject.getInteger(TEMPLATE_ID));
                            // The type is read back from message so the view object carries
                            // exactly the value that was stored.
                            messageVO.msgType = message.getMsgType();
                            JSONObject data = JSON.parseObject(jsonObject.getString(TEMPLATE_DATA));
                            message.getLocalExt().put("pelritoConvertData", data);
                            message.getLocalExt().put("convertFrom","bc");
                            return null; //convert bc2app msgtype
                        } else if (jsonObject.containsKey(VALUE)) {
                            // The value is serialized back to a string, which is both kept on the
                            // template and passed to the inflater.
                            template.templateContent = JSON.toJSONString(jsonObject.get(VALUE));
                            template.mTemplate = dynamicInflater.inflateTemplate(template.templateContent);
                            if (template.mTemplate == null) {
                                //do noting for dynamic template inflate error.
                                return null;
                            } else {
                                template.status = 3;
                                // Only the first entry that inflates successfully is used, and any
                                // later entries are ignored.
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Outside debug builds the exception is dropped, and the template returns with
            // whatever fields were set before the failure.
            if (Env.isDebug()) {
                throw new RuntimeException(e);
            }
        }
        return template;
    }
}
