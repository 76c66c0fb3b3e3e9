/*
 * Rebuilds a tree of category models from a JSON array. Nested "categoryModels" arrays are parsed
 * recursively. Each element's "context" becomes a node whose payload is a folder or a
 * conversation, chosen by its type string. An element that raises a JSONException is logged and
 * dropped, and the rest are still returned.
 */
package com.taobao.message.chat.component.category.cache;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.chat.component.category.model.CategoryModel;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.tree.core.model.NodeImpl;
import com.taobao.message.tree.folder.Folder;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户端协议解析
 *
 */
public class CategoryParser {

    private static final String TAG = "CategoryParser";

    static {
        Dog.watch(297, "com.taobao.android:message_chat");
    }

    /**
     * Exceptions from parseArray itself propagate; only per-element JSONExceptions are caught
     * below.
     */
    public static List<CategoryModel> parse(String json) {
        JSONArray jsonArray = JSON.parseArray(json);
        return parse(jsonArray);
    }

    private static List<CategoryModel> parse(JSONArray jsonArray) {
        // A null array gives null, while an empty array gives an empty list.
        if (jsonArray == null) {
            return null;
        } else {
            List<CategoryModel> models = new ArrayList<>();
            for (int i = 0; i < jsonArray.size(); i++) {
                // The catch sits inside the loop, so a failing element drops only itself: if
                // element 2 of 3 fails, two models are returned.
                try {
                    JSONObject dataLinkedHashMap = jsonArray.getJSONObject(i);
                    CategoryModel model = new CategoryModel();
                    model.actionUrl = dataLinkedHashMap.getString("actionUrl");
                    model.component = dataLinkedHashMap.getString("component");
                    JSONObject dMap = dataLinkedHashMap.getJSONObject("data");
                    if (dMap != null) {
                        model.data.putAll(dMap);
                    }
                    JSONArray arr = dataLinkedHashMap.getJSONArray("categoryModels");
                    // A missing or empty child array leaves `categoryModels` at its default value.
                    if (arr != null && arr.size() > 0) {
                        model.categoryModels = parse(arr);
                    }
                    // A node is attached even when "context" is absent, so each returned model has
                    // a non-null context.
                    NodeImpl node = new NodeImpl();
                    model.context = node;

                    JSONObject contexMap = dataLinkedHashMap.getJSONObject("context");
                    if (contexMap != null) {
                        node.setNodeId(contexMap.getString("nodeId"));
                        node.setParentId(contexMap.getString("parentId"));
                        node.setType(contexMap.getString("type"));
                        node.setUniqueKey(contexMap.getString("uniqueKey"));
                        // The same "data" entries also go into the node's view map.
                        if (dMap != null) {
                            node.getViewMap().putAll(dMap);
                        }

                        String type = node.getType();
                        if ("folder".equals(type)) {
                            JSONObject valueMap = contexMap.getJSONObject("object");
                            Folder folder = new Folder();
                            folder.setFolderId(valueMap.getString("folderId"));
                            node.setObject(folder);
                        } else if ("conv-im_cc".equals(type) || "conv-im_bc".equals(type) || "conv-imba".equals(type)) {
                            JSONObject convMap = contexMap.getJSONObject("object");
                            Conversation conversation = new Conversation();
                            conversation.setConversationCode(convMap.getString("conversationCode"));
                            JSONObject convIdMap = convMap.getJSONObject("conversationIdentifier");
                            if (convIdMap != null) {
                                String bizType = convIdMap.getString("bizType");
                                String entityType = convIdMap.getString("entityType");
                                JSONObject targetMap = convIdMap.getJSONObject("target");
                                // Without a "target", no identifier is set, and bizType and
                                // entityType are discarded.
                                if (targetMap != null) {
                                    Target target = Target.obtain(targetMap.getString("type"), targetMap.getString("targetId"));
                                    conversation.setConversationIdentifier(new ConversationIdentifier(target, bizType, entityType));
                                }
                            }
                            conversation.setChannelType(convMap.getString("channelType"));
                            // fastjson's getLongValue and getIntValue give 0 for missing keys.
                            conversation.setModifyTime(convMap.getLongValue("modifyTime"));
                            conversation.setStatus(convMap.getIntValue("status"));
                            node.setObject(conversation);
                        } else {
                            // Unknown types are only logged; the model is still added, with a node
                            // that has no payload.
                            MessageLog.e(TAG, "not support type");
                        }
                    }
                    models.add(model);
                } catch (JSONException e) {
                    MessageLog.e(TAG, e.toString());
                }
            }
            return models;
        }
    }
}
