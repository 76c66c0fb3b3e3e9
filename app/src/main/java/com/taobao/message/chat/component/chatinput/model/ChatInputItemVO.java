/*
 * Describes one tool button of the chat input bar, filled either from JSON or through the setters,
 * with paired normal and selected values for title, icon and accessibility text. Identity rests on
 * actionName alone: equals and hashCode look at nothing else, so lists and maps treat two items
 * with the same action as one.
 */
package com.taobao.message.chat.component.chatinput.model;

import android.text.TextUtils;
import android.widget.LinearLayout;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.message.chat.component.chatinput.view.IChatInputView;

public class ChatInputItemVO {

    /**
     * Values for type, read from the JSON key iconType; TYPE_ICON is the default.
     */
    public static final int TYPE_ICONFONT = 2;
    public static final int TYPE_BTN = 1;
    public static final int TYPE_TEXT = 4;
    public static final int TYPE_ICON = 0;

    /**
     * Used for both width and height by the three-argument constructor; the no-argument
     * constructor keeps WRAP_CONTENT for both.
     */
    public static final int DEFAULT_ITEM_HEIGHT = 36;

    @JSONField(name = "title")
    public String title;
    @JSONField(name = "selectTitle")
    public String selectTitle;
    @JSONField(name = "iconType")
    public int type = TYPE_ICON;
    @JSONField(name = "iconURL")
    public String iconURL;
    @JSONField(name = "selectIconURL")
    public String selectIconURL;
    /**
     * Must stay non-null for hashCode, which calls actionName.hashCode(); the empty-string default
     * meets this.
     */
    @JSONField(name = "actionName")
    public String actionName = "";
    @JSONField(name = "position")
    public IChatInputView.ChatInputPosition position = IChatInputView.ChatInputPosition.LEFT;
    /**
     * Read from the JSON key showRedPoint, not showNewTip.
     */
    @JSONField(name = "showRedPoint")
    public boolean showNewTip = false;
    @JSONField(name = "newTipUrl")
    public String newTipUrl = "";
    public boolean showNewTipGif;
    public int width = LinearLayout.LayoutParams.WRAP_CONTENT;
    public int height = LinearLayout.LayoutParams.WRAP_CONTENT;
    public String tip;
    public String actionUrl = "";
    public int minVersion;
    public String contentDescription = "";
    public String selectContentDescription = "";


    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getMinVersion() {
        return minVersion;
    }

    public void setMinVersion(int minVersion) {
        this.minVersion = minVersion;
    }

    public ChatInputItemVO() {

    }

    /**
     * For example, new ChatInputItemVO(TYPE_ICONFONT, name, PANEL) gives a 36 by 36 item, while
     * every field it does not set keeps its default, such as an empty actionUrl.
     */
    public ChatInputItemVO(int type,String actionName,IChatInputView.ChatInputPosition position){
        this.type=type;
        this.actionName=actionName;
        this.position=position;
        this.height=DEFAULT_ITEM_HEIGHT;
        this.width=DEFAULT_ITEM_HEIGHT;
    }

    public void setContentDescription(String contentDescription,String selectContentDescription){
        this.contentDescription=contentDescription;
        this.selectContentDescription=selectContentDescription;
    }

    public void setIconUrl(String normalIcon,String selectIcon){
        this.iconURL=normalIcon;
        this.selectIconURL=selectIcon;
    }

    public void setTitle(String normalTitle,String selectTitle){
        this.title=normalTitle;
        this.selectTitle=selectTitle;
    }

    public void setActionUrl(String actionUrl){
        this.actionUrl=actionUrl;
    }

    @Override
    public boolean equals(Object obj) {
        // A null or foreign object is never equal, but two items whose actionName is null are
        // equal, because TextUtils.equals treats two nulls as equal.
        if (obj == null || !ChatInputItemVO.class.isInstance(obj)) {
            return false;
        }
        return TextUtils.equals(this.actionName, ((ChatInputItemVO) obj).actionName);
    }

    @Override
    public int hashCode() {
        return this.actionName.hashCode();
    }
}
