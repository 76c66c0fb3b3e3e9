// Stand-in for the message SDK class com.taobao.message.datasdk.facade.message.param.TextParam (outside code, not in the tree):
// what a text message is made of: the text, its links, the ids it mentions (@), whether it mentions everyone, the
// message it quotes, and its ext and local ext.
package com.taobao.message.datasdk.facade.message.param;

import com.taobao.message.datasdk.facade.message.newmsgbody.Quote;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TextParam {
    private String mText;
    private String mUrls;
    private List<Target> mAtIds;
    private boolean mAtAll;
    private Quote mQuote;
    private Map<String, Object> mExt = new HashMap<>();
    private Map<String, Object> mLocalExt = new HashMap<>();

    public TextParam(String text) {
        this(text, null, null);
    }

    // atIds: the ids of the users mentioned, made into targets.
    public TextParam(String text, String urls, List<String> atIds) {
        mText = text;
        mUrls = urls;
        if (atIds != null) {
            mAtIds = new ArrayList<>(atIds.size());
            for (String id : atIds) {
                mAtIds.add(Target.obtain(id));
            }
        }
    }

    public String getText() { return mText; }
    public String getUrls() { return mUrls; }
    public List<Target> getAtIds() { return mAtIds; }
    public boolean isAtAll() { return mAtAll; }
    public void setAtAll(boolean atAll) { this.mAtAll = atAll; }
    public Quote getQuote() { return mQuote; }
    public void setQuote(Quote quote) { this.mQuote = quote; }
    public Map<String, Object> getExt() { return mExt; }
    public void setExt(Map<String, Object> ext) { this.mExt = ext; }
    public Map<String, Object> getLocalExt() { return mLocalExt; }
}
