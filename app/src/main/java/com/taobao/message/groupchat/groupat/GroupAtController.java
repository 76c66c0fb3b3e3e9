package com.taobao.message.groupchat.groupat;

import com.taobao.message.chat.component.forward.BaseController;
import com.taobao.message.chat.component.forward.ForwardingData;
import com.taobao.message.chat.component.forward.MsgCenterForwardingDataObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The rows of the @-mention picker: one per group member that GroupAtHelper hands over
 * (MessageBoxShareContact), shown and searched in the order given.
 */
public class GroupAtController extends BaseController<Object> {

    private final List<Object> mMemberList = new ArrayList<>();

    public void setGroupListData(List groupMembers) {
        mMemberList.clear();
        if (groupMembers == null) {
            return;
        }
        for (Object member : groupMembers) {
            if (!(member instanceof MessageBoxShareContact)) {
                continue;
            }
            MessageBoxShareContact contact = (MessageBoxShareContact) member;
            ForwardingData data = new ForwardingData();
            data.setUserId(contact.getUserId());
            data.setNickName(contact.getNick());
            data.setName(contact.getDisplayName());
            data.setHeadUrl(contact.getHeadUrl());
            data.setHeadIcon(contact.getHeadIcon());
            data.setContactType(contact.getContactType());
            data.setUpdateTime(contact.getUpdateTime());
            MsgCenterForwardingDataObject row = new MsgCenterForwardingDataObject();
            row.setForwardingData(data);
            mMemberList.add(row);
        }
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
