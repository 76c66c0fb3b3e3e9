// Stand-in for the message SDK class com.taobao.message.chat.component.messageflow.view.extend.official.advertising.OfficialAdCardContent (outside code, not in the tree):
// the advertising card's view model, read from its message body.
package com.taobao.message.chat.component.messageflow.view.extend.official.advertising;

import com.taobao.message.datasdk.facade.message.newmsgbody.OfficialADCardBody;

public class OfficialAdCardContent {
    public String actionUrl;
    public String title;
    public String content;
    public String summary;
    public String iconUrl;

    public OfficialAdCardContent() {
    }

    public OfficialAdCardContent(OfficialADCardBody body) {
        if (body != null) {
            this.actionUrl = body.getActionUrl();
            this.title = body.getTitle() == null ? null : body.getTitle().toString();
            this.content = body.getContent();
            this.summary = body.getSummary();
            this.iconUrl = body.getIconUrl();
        }
    }
}
