/*
 * Receives the server's contact-group list, records success or failure in a state field, and
 * notifies a completion listener in each case. The accepted reply is kept, and dealWithGroupRsp
 * later copies it into a shared in-memory group list and the groups table for the current account.
 * That copy runs only when the server timestamp differs from the one stored on the account. It
 * replaces both the list contents and the database rows, and falls back to a single default group
 * when the server sends none.
 */
package com.alibaba.mobileim.lib.presenter.contact.callback;

import android.content.ContentValues;
import android.content.Context;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspGetWwGroup;
import com.alibaba.mobileim.channel.itf.mimsc.UserGroup;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.gingko.presenter.contact.IGroup;
import com.alibaba.mobileim.lib.model.contact.Group;
import com.alibaba.mobileim.lib.model.datamodel.DataBaseUtils;
import com.alibaba.mobileim.lib.model.provider.ContactsConstract;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.openim.core.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

/***
 * Get Group List Asynchronous callback
 *
 */
public class GetGroupsCallback implements IWxCallback {

    private static final String TAG;

    private CompleteCallBack mListener;
    /**
     * Starts at STATE_INIT; callers read it after onFinish to decide whether dealWithGroupRsp may
     * run.
     */
    private CONTACTS_STATE mState = CONTACTS_STATE.STATE_INIT;
    /**
     * Stays null until onSuccess receives a reply with return code 0.
     */
    private ImRspGetWwGroup mGroups;

    static {
        ReportUtil.addClassCallTime(-660354355);
        ReportUtil.addClassCallTime(851513030);
        TAG = GetGroupsCallback.class.getSimpleName();
    }

    public GetGroupsCallback(CompleteCallBack listener) {
        this.mListener = listener;
    }

    public CONTACTS_STATE getState() {
        return mState;
    }

    public void setState(CONTACTS_STATE state) {
        this.mState = state;
    }

    @Override
    public void onSuccess(Object... arg0) {
        if (arg0 != null && 1 == arg0.length) {
            ImRspGetWwGroup groups = (ImRspGetWwGroup) arg0[0];
            // Only return code 0 is accepted here.
            if (groups != null && groups.getRetcode() == 0) {
                mGroups = groups;
                mState = CONTACTS_STATE.STATE_SUCCESS;
                // The listener is notified before the group names are logged, so logging does not
                // delay it.
                mListener.onFinish();
                WxLog.d(TAG, "GetGroupsCallback, timeStamp = " + mGroups.getTimestamp());
                ArrayList<UserGroup> groupList = mGroups.getGroupList();
                if (groupList != null) {
                    WxLog.d(TAG, "groupSize = " + groupList.size());
                    StringBuilder sb = new StringBuilder();
                    sb.append("groupName = ");
                    for (UserGroup group : groupList) {
                        sb.append(group.getGroupName() + ", ");
                    }
                    WxLog.d(TAG, sb.toString());
                } else {
                    WxLog.d(TAG, "groups = null");
                }
            } else {
                mState = CONTACTS_STATE.STATE_FAILED;
                mListener.onFinish();
                if (IMChannel.DEBUG) {
                    String errorMsg = "";
                    if (groups != null) {
                        errorMsg = "getGroups failed  retCode =" + groups.getRetcode();
                    } else
                        errorMsg = "getGroups failed ";
                    WxLog.e(TAG, errorMsg);
                }
            }
        } else {
            mState = CONTACTS_STATE.STATE_FAILED;
            mListener.onFinish();
            if (IMChannel.DEBUG)
                WxLog.d(TAG, "failed");
        }
    }

    /**
     * 处理联系人分组到数据库
     */
    public boolean dealWithGroupRsp(List<IGroup> cache, Account account) {
        // Requires a reply already stored by onSuccess, because mGroups is dereferenced directly.
        boolean needToUpdate = false;
        Context context = IMChannel.getApplication();
        int timeStamp = mGroups.getTimestamp();
        WxLog.d(TAG, "dealWithGroupRsp, timeStamp = " + timeStamp + ", localStamp = "
                + account.getWwGroupTimeStamp());
        // With a saved timestamp of 7 and a reply timestamp of 7, the method returns false and
        // neither the cache nor the database is touched.
        if (timeStamp != account.getWwGroupTimeStamp()) {
            // 时间戳不同，才去操作分组信息
        } else {
            // 时间戳同，不操作分组信息
            return false;
        }

        ArrayList<UserGroup> groupList = mGroups.getGroupList();
        // When the reply has no list, the cache and the database are left as they are, but the
        // timestamp is still saved and true is returned.
        if (groupList != null) {
            // Each step locks the shared list so that readers on other threads never iterate it
            // while it is being cleared or refilled.
            synchronized (cache) {
                cache.clear();
                for (UserGroup userGroup : groupList) {
                    // Null entries from the server are dropped, so the list can end up empty even
                    // if the server list was not.
                    if (userGroup != null) {
                        Group group = new Group();
                        group.setId(userGroup.getGroupId());
                        group.setName(userGroup.getGroupName());
                        group.setParentId(userGroup.getParentId());
                        cache.add(group);
                    }
                }
            }

            // 每次更新联系人分组之前，先删除原始数据
            DataBaseUtils.deleteValue(context, ContactsConstract.Groups.CONTENT_URI, account.getWXContext().getID(),
                    null, null);
            synchronized (cache) {
                // An empty result still yields one row, a group with id 0 and parent 0 whose name
                // is the localized "undefined group" string.
                if (cache.size() == 0) {
                    // 添加一个id为0的默认分组
                    Group defalutGroup = new Group();
                    defalutGroup.setId(0L);
                    defalutGroup.setName(context
                            .getString(R.string.contacts_in_undefined_group));
                    defalutGroup.setParentId(0L);
                    cache.add(defalutGroup);
                }
            }

            List<ContentValues> values = new ArrayList<ContentValues>();
            synchronized (cache) {
                for (int i = 0, count = cache.size(); i < count; i++) {
                    // The cast holds because the list was just refilled with Group objects only.
                    Group group = (Group) cache.get(i);
                    if (group != null) {
                        ContentValues value = group.getContentValues();
                        values.add(value);
                    }
                }
            }

            // Rows are inserted only when at least one value exists; with the default group above
            // this is always true.
            if (!values.isEmpty()) {
                ContentValues[] finalValues = values.toArray(new ContentValues[values.size()]);
                DataBaseUtils.insertValue(context, ContactsConstract.Groups.CONTENT_URI, account.getWXContext()
                        .getID(), finalValues);
            }
        }
        needToUpdate = true;

        account.setWwGroupTimeStamp(timeStamp);

        return needToUpdate;
    }

    @Override
    public void onError(int arg0, String arg1) {
        mListener.onFinish();
        if (IMChannel.DEBUG)
            WxLog.d(TAG, "onError code=" + arg0 + " info=" + arg1);
    }

    @Override
    public void onProgress(int arg0) {
    }
}
