// Stand-in for the message SDK class com.taobao.message.chat.component.messageflow.view.extend.official.textcard.OffiicialTextCardContent (outside code, not in the tree):
// the text card's view model, built from its message body as OfficialTextFuncCardContent is; a part the body lacks stays null.
package com.taobao.message.chat.component.messageflow.view.extend.official.textcard;

import com.taobao.message.datasdk.facade.message.newmsgbody.OfficialTextCardBody;
import com.taobao.message.datasdk.facade.message.newmsgbody.imba.OfficialTextCardListItem;

import java.util.ArrayList;
import java.util.List;

public class OffiicialTextCardContent {
    public String actionUrl;
    public TextCardItem title;
    public TextCardItem date;
    public TextCardItem desc;
    public TextCardItem remark;
    public String footText;
    public String footIcon;
    public List<TextCardListItem> fields;
    public OfficialTextCardBody body;

    public OffiicialTextCardContent() {
    }

    public OffiicialTextCardContent(OfficialTextCardBody body) {
        if (body == null) {
            return;
        }
        this.body = body;
        this.actionUrl = body.getActionUrl();
        this.footText = body.getFootText();
        this.footIcon = body.getFootIcon();
        if (body.getTitle() != null) {
            this.title = new TextCardItem(body.getTitle().value, body.getTitle().color);
        }
        if (body.getDate() != null) {
            this.date = new TextCardItem(body.getDate().value, body.getDate().color);
        }
        if (body.getDesc() != null) {
            this.desc = new TextCardItem(body.getDesc().value, body.getDesc().color);
        }
        if (body.getRemark() != null) {
            this.remark = new TextCardItem(body.getRemark().value, body.getRemark().color);
        }
        if (body.getFields() != null) {
            this.fields = new ArrayList<>();
            for (OfficialTextCardListItem item : body.getFields()) {
                this.fields.add(new TextCardListItem(item.name, item.value, item.color));
            }
        }
    }
}
