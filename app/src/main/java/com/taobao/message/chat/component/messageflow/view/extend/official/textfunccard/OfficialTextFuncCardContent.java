/*
 * Turns an OfficialTextFuncCardBody message body into display-ready parts, all built once in the
 * constructor. Each styled text part becomes a TextCardItem, and the remark also carries an icon.
 * The attach line and the button become JumpItem and JumpBtn, each with its own action URL, and
 * the field rows are copied one by one. Any part the body lacks stays null, and the source body is
 * kept alongside the converted parts.
 */
package com.taobao.message.chat.component.messageflow.view.extend.official.textfunccard;

import com.taobao.message.chat.component.messageflow.view.extend.official.textcard.TextCardItem;
import com.taobao.message.chat.component.messageflow.view.extend.official.textcard.TextCardListItem;
import com.taobao.message.chat.component.messageflow.view.extend.official.textcard.TextCardRemarkItem;
import com.taobao.message.datasdk.facade.message.newmsgbody.OfficialTextFuncCardBody;
import com.taobao.message.datasdk.facade.message.newmsgbody.imba.OfficialTextCardListItem;

import java.util.ArrayList;
import java.util.List;

public class OfficialTextFuncCardContent{

    /**
     * Card-level target URL, copied unchanged from the body; separate from the attach and button
     * URLs.
     */
    public String actionUrl;
    public TextCardItem title;
    public TextCardItem date;
    public TextCardItem desc;
    public TextCardItem content;
    public TextCardRemarkItem remark;
    public JumpItem attach;
    public JumpBtn btn;
    public List<TextCardListItem> fields;
    public OfficialTextFuncCardBody body;

    /**
     * With a null body nothing is set, so every field, including body and fields, stays null.
     */
    public OfficialTextFuncCardContent(OfficialTextFuncCardBody body) {
        if(body != null) {
            this.body = body;
            this.actionUrl = body.getActionUrl();
            if(body.getTitle() != null){
                this.title = new TextCardItem(body.getTitle().value, body.getTitle().color);
            }
            if(body.getDate() != null){
                this.date = new TextCardItem(body.getDate().value, body.getDate().color);
            }
            if(body.getDesc() != null){
                this.desc = new TextCardItem(body.getDesc().value, body.getDesc().color);
            }
            if(body.getContent() != null){
                this.content = new TextCardItem(body.getContent().value, body.getContent().color);
            }
            if(body.getRemark() != null){
                this.remark = new TextCardRemarkItem(body.getRemark().value, body.getRemark().color,body.getRemark().icon);
            }
            if(body.getAttach() != null){
                this.attach = new JumpItem(body.getAttach().value, body.getAttach().color, body.getAttach().actionUrl);
            }
            if(body.getBtn() != null){
                this.btn = new JumpBtn(body.getBtn().value, body.getBtn().color, body.getBtn().actionUrl, body.getBtn().bgNormalColor);
            }
            // fields stays null when the body has no list, but becomes an empty list when the
            // body's list is empty, so readers should check both cases.
            if(body.getFields() != null){
                this.fields = new ArrayList<>();
                // Each element is read directly, so a null element in the body's list would throw
                // NullPointerException at item.name.
                for(OfficialTextCardListItem item : body.getFields()){
                    TextCardListItem listItem = new TextCardListItem(item.name, item.value, item.color);
                    this.fields.add(listItem);
                }
            }
        }
    }

    /**
     * A coloured text part with its own tap target, distinct from the card's actionUrl.
     */
    public static class JumpItem {
        public String value;
        public String color;
        public String actionUrl;

        public JumpItem(String value, String color, String actionUrl) {
            this.value = value;
            this.color = color;
            this.actionUrl = actionUrl;
        }
    }

    /**
     * A JumpItem that also carries the button's normal background colour.
     */
    public static class JumpBtn extends JumpItem{
        public String bgNormalColor;

        public JumpBtn(String value, String color, String actionUrl, String bgNormalColor) {
            super(value, color, actionUrl);
            this.bgNormalColor = bgNormalColor;
        }
    }


}
