/*
 * Holds a group ID and the IDs of messages to delete in that group; they default to 0 and an empty
 * list.
 */
package com.taobao.messagesdkwrapper.messagesdk.group.model;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

@Keep
public class DeleteMessageParam {
    public long groupId = 0;
    public List<Long> messageIdList = new ArrayList<Long>();

    @NonNull
    @Override
    public String toString() {
        return "DeleteMessageParam{" +
                "groupId=" + groupId +
                ", messageIdList=" + messageIdList +
                '}';
    }
}
