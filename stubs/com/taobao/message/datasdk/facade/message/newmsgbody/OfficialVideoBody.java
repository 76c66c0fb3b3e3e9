// Stand-in for the message SDK class com.taobao.message.datasdk.facade.message.newmsgbody.OfficialVideoBody (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade.message.newmsgbody;

import java.util.Map;

public class OfficialVideoBody {
    public OfficialVideoBody() {
    }
    public OfficialVideoBody(Object p0) {
    }
    public OfficialVideoBody(Map<String,Object> p0) {
    }
    private Object mPicH;
    private Object mPicW;
    private Object mPic;
    private Object mUrl;
    private Object mDuration;
    public Object getDuration() { return mDuration; }
    public Object getPic() { return mPic; }
    public Object getPicH() { return mPicH; }
    public Object getPicW() { return mPicW; }
    public Object getUrl() { return mUrl; }
}
