// Stand-in for the message SDK class com.taobao.message.uibiz.chat.selfhelpmenu.model.MPInputMenuItem (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uibiz.chat.selfhelpmenu.model;

public class MPInputMenuItem {
    private String mId;
    private String mType;
    private String mOwner;
    private int mClickNum;
    private String mAction;
    private String mTitle;
    private String mActionType;
    private boolean mShouldNotify;
    private String mIconUrl;
    public String getAction() { return mAction; }
    public String getActionType() { return mActionType; }
    public int getClickNum() { return mClickNum; }
    public String getIconUrl() { return mIconUrl; }
    public String getOwner() { return mOwner; }
    public String getTitle() { return mTitle; }
    public boolean isShouldNotify() { return mShouldNotify; }
    public void setAction(String p0) { this.mAction = p0; }
    public void setClickNum(int p0) { this.mClickNum = p0; }
    public void setOwner(String p0) { this.mOwner = p0; }
    public void setId(String p0) { this.mId = p0; }
    public void setTitle(String p0) { this.mTitle = p0; }
    public void setType(String p0) { this.mType = p0; }
    public void setIconUrl(String p0) { this.mIconUrl = p0; }
    public void setActionType(String p0) { this.mActionType = p0; }
}
