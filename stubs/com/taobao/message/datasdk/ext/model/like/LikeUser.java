// Stand-in for the message SDK class com.taobao.message.datasdk.ext.model.like.LikeUser (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.ext.model.like;

public class LikeUser {
    public String headUrl;
    public String nickName;
    public String userId;
}
