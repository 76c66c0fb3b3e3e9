/*
 * Holds one comment returned in a comment-list page: its text, target type, user id and numeric
 * comment id, all as public fields with no checks.
 */
package com.taobao.message.groupchat.interactive.impl.pullcomments;

import com.alibaba.wireless.belrevia.Dog;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CommentData implements IMTOPDataObject{
    public String content;
    public String targetType;
    public String userId;
    public Long commentId;

    static {
        Dog.watch(430, "com.taobao.android:message_groupchat");
        Dog.watch(40, "com.taobao.android:mtopsdk_allinone");
    }
}
