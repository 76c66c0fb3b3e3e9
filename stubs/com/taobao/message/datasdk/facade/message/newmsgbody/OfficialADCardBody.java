// Stand-in for the message SDK class com.taobao.message.datasdk.facade.message.newmsgbody.OfficialADCardBody (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade.message.newmsgbody;

import java.util.Map;

public class OfficialADCardBody {
    public OfficialADCardBody() {
    }
    public OfficialADCardBody(Object p0) {
    }
    public OfficialADCardBody(Map<String,Object> p0) {
    }
    public Object getActionUrl() { return null; }
    public Object getBodySubtitle() { return null; }
    public CharSequence getBodyTagText() { return null; }
    public CharSequence getBodyTagTimestamp() { return null; }
    public Object getCardExt() { return null; }
    public Object getContent() { return null; }
    public Object getFooterAction() { return null; }
    public CharSequence getFooterLeftTitle() { return null; }
    public Object getFooterRightIconUrl() { return null; }
    public Object getHeaderAction() { return null; }
    public Object getHeaderIconUrl() { return null; }
    public CharSequence getHeaderTitle() { return null; }
    public String getIconUrl() { return null; }
    public Object getSummary() { return null; }
    public CharSequence getTitle() { return null; }
}
