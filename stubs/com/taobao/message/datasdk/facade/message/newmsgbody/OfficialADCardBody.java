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
    private String mIconUrl;
    private CharSequence mHeaderTitle;
    private Object mHeaderIconUrl;
    private Object mHeaderAction;
    private CharSequence mFooterLeftTitle;
    private Object mFooterAction;
    private Object mFooterRightIconUrl;
    private Object mActionUrl;
    private Object mCardExt;
    private CharSequence mTitle;
    private Object mContent;
    private Object mBodySubtitle;
    private Object mSummary;
    private CharSequence mBodyTagText;
    private CharSequence mBodyTagTimestamp;
    public Object getActionUrl() { return mActionUrl; }
    public Object getBodySubtitle() { return mBodySubtitle; }
    public CharSequence getBodyTagText() { return mBodyTagText; }
    public CharSequence getBodyTagTimestamp() { return mBodyTagTimestamp; }
    public Object getCardExt() { return mCardExt; }
    public Object getContent() { return mContent; }
    public Object getFooterAction() { return mFooterAction; }
    public CharSequence getFooterLeftTitle() { return mFooterLeftTitle; }
    public Object getFooterRightIconUrl() { return mFooterRightIconUrl; }
    public Object getHeaderAction() { return mHeaderAction; }
    public Object getHeaderIconUrl() { return mHeaderIconUrl; }
    public CharSequence getHeaderTitle() { return mHeaderTitle; }
    public String getIconUrl() { return mIconUrl; }
    public Object getSummary() { return mSummary; }
    public CharSequence getTitle() { return mTitle; }
}
