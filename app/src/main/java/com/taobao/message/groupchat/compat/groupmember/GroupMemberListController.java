package com.taobao.message.groupchat.compat.groupmember;

import com.taobao.message.chat.component.forward.BaseController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The group member list's search source: the rows the list shows (members and their letter
 * titles), searched as one group under "0". The list is the page's own, so a rebuilt list is
 * searched as it then stands.
 */
public class GroupMemberListController extends BaseController<Object> {

    private final List<Object> mMemberList;

    public GroupMemberListController(List<Object> memberList) {
        mMemberList = memberList;
    }

    @Override
    protected ConcurrentHashMap<String, List<Object>> generateDataForSearch() {
        ConcurrentHashMap<String, List<Object>> mapForSearch = new ConcurrentHashMap<>();
        mapForSearch.put("0", new ArrayList<>(mMemberList));
        return mapForSearch;
    }

    @Override
    protected String getProviderType() {
        return "im_cc";
    }

    @Override
    protected List<Object> setDefaultData() {
        return mMemberList;
    }
}
