// Stand-in for the outside class FollowReqContext (com.taobao.relationship.mtop, not served): the members that the app calls, with plain default answers.
package com.taobao.relationship.mtop;

public class FollowReqContext {
    public FollowReqContext() {
    }

    public Object accountType;

    public Object option;

    public Object originBiz;

    public Object originPage;

    public Object pubAccountId;

    public Object type;
}
