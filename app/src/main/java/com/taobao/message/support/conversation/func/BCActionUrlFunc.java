/*
 * Builds a chat-page URL for a conversation content node by reading the node's data map for this
 * instance's identifier and placing selected fields into a fixed query string. A null node yields
 * an empty string.
 */
package com.taobao.message.support.conversation.func;

import android.annotation.SuppressLint;

import com.taobao.message.tree.core.compute.Function;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.util.BaseMutilUserObject;
import com.taobao.message.tree.util.ContentNodeUtil;
import com.taobao.message.tree.util.ValueUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class BCActionUrlFunc extends BaseMutilUserObject implements Function<ContentNode, String> {

    @SuppressLint("DefaultLocale")
    @Override
    public String apply(ContentNode contentNode) {
        if (contentNode == null) {
            return "";
        }

        Map<String, Object> data = ContentNodeUtil.getData(contentNode, getIdentifier());

        String targetId = ValueUtil.getString(data, "targetId",  "");
        try {
            // URL-encodes targetId, so "a b" becomes "a+b". If UTF-8 were rejected, the value
            // falls back to an empty string.
            targetId = URLEncoder.encode(targetId, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            targetId = "";
        }

        String ccode = ValueUtil.getString(data, "ccode", "");
        try {
            ccode = URLEncoder.encode(ccode, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            ccode = "";
        }

        // Only targetId and ccode are encoded, and these values go into the query as read. Missing
        // fields become empty strings, or -1 for targetType, cvsType and bizType.
        String entityType = ValueUtil.getString(data, "entityType", "");
        String targetType = ValueUtil.getString(data, "targetType", "-1");
        int cvsType = ValueUtil.getInteger(data, "cvsType", -1);
        String identifierType = ValueUtil.getString(data, "identifierType", "");

        int bizType = ValueUtil.getInteger(data, "bizType", -1);

        // identifierType is sent as datasourceType. Unlike ConvActionUrlFunc, this URL also
        // carries ccode and needByPass=false.
        return String.format("http://shortlink.example/n/im/dynamic/chat.html?entityType=%s&targetType=%s&cvsType=%d&targetId=%s&datasourceType=%s&bizType=%d&ccode=%s&needByPass=false",
                entityType, targetType, cvsType, targetId, identifierType, bizType, ccode);
    }

    public BCActionUrlFunc(String identifier) {
        super(identifier);
    }
}
