/*
 * Holds one page of group search results as GroupInfo entries plus a flag saying whether more
 * exist. The list starts empty rather than null.
 */
package com.taobao.messagesdkwrapper.messagesdk.group.model;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class SearchGroupResult {
    public List<GroupInfo> groups;
    public boolean hasMore;

    public SearchGroupResult() {
        this.groups = new ArrayList<>();
        this.hasMore = false;
    }

    @Override
    public String toString() {
        return "SearchGroupResult{" + "groups=" + groups +
                ", hasMore=" + hasMore +
                '}';
    }
}
