/*
 * Builds a chat-page URL from a conversation content node's data map, read for this instance's
 * identifier. A null node yields an empty string.
 */
package com.taobao.message.support.conversation.func;

import com.taobao.message.tree.core.compute.Function;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.util.BaseMutilUserObject;
import com.taobao.message.tree.util.ContentNodeUtil;
import com.taobao.message.tree.util.ValueUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class ConvActionUrlFunc extends BaseMutilUserObject implements Function<ContentNode, String> {

    @Override
    public String apply(ContentNode contentNode) {
        if (contentNode == null) {
            return "";
        }

        Map<String, Object> data = ContentNodeUtil.getData(contentNode, getIdentifier());

        String targetId = ValueUtil.getString(data, "targetId",  "");
        try {
            // Only targetId is URL-encoded, so "a b" becomes "a+b". On an encoding failure it
            // becomes an empty string.
            targetId = URLEncoder.encode(targetId, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            targetId = "";
        }

        String entityType = ValueUtil.getString(data, "entityType", "");
        String targetType = ValueUtil.getString(data, "targetType", "-1");
        // Absent integers default to -1, so a node without cvsType yields cvsType=-1 in the URL.
        int cvsType = ValueUtil.getInteger(data, "cvsType", -1);
        String identifierType = ValueUtil.getString(data, "identifierType", "");

        int bizType = ValueUtil.getInteger(data, "bizType", -1);

        // Same query as BCActionUrlFunc but without ccode or needByPass. identifierType fills
        // datasourceType.
        return String.format("http://shortlink.example/n/im/dynamic/chat.html?entityType=%s&targetType=%s&cvsType=%d&targetId=%s&datasourceType=%s&bizType=%d",
                entityType, targetType, cvsType, targetId, identifierType, bizType);
    }

    public ConvActionUrlFunc(String identifier) {
        super(identifier);
    }
}
