/*
 * Turns an auto-reply JSON string into a CloudAutoReplyTemplateMsg by walking its "alist" array of
 * fragments and merging them into SubItem entries. A fragment carrying "br": true closes the
 * current SubItem and starts a new one. Fragments in between append their labels to it. Invalid
 * JSON yields null. JSON without "alist" yields a message whose items stay null, and
 * AutoReplyViewCreator.getView treats both cases as nothing to show.
 */
package com.alibaba.mobileim.extra.autoreply;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 自动回复消息解析
 *
 */
public class AutoReplyItemParser {

    /**
     * Example: [{"label":"Hi
     * ","color":"red"},{"label":"there","color":"blue","br":true},{"label":"Bye"}] gives two
     * items, "Hi there" in red and "Bye"; the blue is dropped because only the first fragment of
     * an item sets styling. An "action" value that is not an array throws JSONException, which
     * turns the whole result into null.
     */
    public static CloudAutoReplyTemplateMsg parseAutoReplyMsg(String content) {
       CloudAutoReplyTemplateMsg cloudMsg = new CloudAutoReplyTemplateMsg();
       try {
            JSONObject json = new JSONObject(content);
            if (json != null && json.has("alist")) {
                ArrayList<SubItem> items = new ArrayList<SubItem>();
                JSONArray array = json.getJSONArray("alist");

                SubItem item = new SubItem();

                // br is true whenever the next fragment starts a new item, which is at the
                // beginning and right after a closing fragment. While it is true, the fragment's
                // label replaces the item's label and its color, attr, size and action are taken.
                // While it is false, only the label is appended.
                boolean br = true;

                for (int i = 0; i < array.length(); i++) {
                    JSONObject itemJson = array.optJSONObject(i);
                    if (itemJson != null) {
                        if (itemJson.has("label")) {
                            if (br) {
                                item.setLabel(itemJson.optString("label"));
                            } else {
                                if (!TextUtils.isEmpty(item.getLabel())) {
                                    item.setLabel(item.getLabel() + itemJson.optString("label"));
                                } else {
                                    item.setLabel(itemJson.optString("label"));
                                }
                            }
                        }
                        if (itemJson.has("color")) {
                            if (br)
                                item.setColor(itemJson.optString("color"));
                        }
                        if (itemJson.has("attr")) {
                            if (br)
                                item.setAttr(itemJson.optString("attr"));
                        }
                        if (itemJson.has("size")) {
                            if (br)
                                item.setSize(itemJson.optString("size"));
                        }
                        if (itemJson.has("action")) {
                        	if(br)
                        		item.setAction(itemJson.getJSONArray("action"));	
                        }
                        if (itemJson.has("br")) {
                            if (itemJson.optBoolean("br", false)) {
                                br = true;
                                items.add(item);
                                item = new SubItem();
                            } else {
                                br = false;
                                // The last fragment has no following br to close the item, so it
                                // is added here. A trailing fragment with br true was already
                                // added above, so no empty item appears.
                                if (i == array.length() - 1) {
                                    items.add(item);
                                }
                            }
                        } else {
                            br = false;
                            if (i == array.length() - 1) {
                                items.add(item);
                            }
                        }
                    }
                }
                cloudMsg.setItems(items);
            }
        } catch (JSONException e) {
            cloudMsg = null;
        }
        return cloudMsg;
    }

}
