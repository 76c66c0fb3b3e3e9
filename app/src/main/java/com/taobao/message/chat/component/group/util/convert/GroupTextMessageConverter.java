/*
 * Parses the message's JSON content, wraps its "text" field in a Text view model and marks it
 * quotable.
 */
package com.taobao.message.chat.component.group.util.convert;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.message.text.Text;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMessage;

public class GroupTextMessageConverter implements IGroupMessageConverter {

    @Override
    public void convert(GroupMessage groupMessage, MessageVO vo) {
        // Reads the raw content string, unlike the media converters, which read the original data
        // map.
        JSONObject jsonObject = JSON.parseObject(groupMessage.content);
        Text text= new Text(jsonObject.getString("text"));
        text.canQuote = true;
        vo.content = text;
    }
}
