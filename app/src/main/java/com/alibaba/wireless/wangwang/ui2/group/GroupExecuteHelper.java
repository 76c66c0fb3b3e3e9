/*
 * Runs two contact-group operations over the socket channel for the current ego account: creating
 * a group and moving a contact into a group. Each method checks its input first, then builds an
 * IWxCallback that turns the channel's result or error into a call on the caller's
 * WXHandlerCallBack, so outcomes arrive asynchronously and neither method returns anything.
 */
package com.alibaba.wireless.wangwang.ui2.group;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.SocketChannel;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.mimsc.CntRspAddgroup;
import com.alibaba.mobileim.channel.itf.mimsc.CntRspChgContact;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.model.GroupModel;
import com.alibaba.wireless.wangwang.model.UserModel;
import com.alibaba.wireless.wangwang.service.contact.ContactService;
import com.alibaba.wireless.wangwang.ui2.WXHandlerCallBack;
import com.alibaba.wireless.wangwang.util.CollectionUtil;

import java.util.ArrayList;

public class GroupExecuteHelper {
    private Context mContext;

    public GroupExecuteHelper(Context context) {
        mContext = context;
    }

    /**
     * 新建组
     * 
     * @param cb
     *            执行的模块
     * @param id
     *            新建的父组id
     * @param name
     *            新建的组名
     */
    public void addGroup(final WXHandlerCallBack<GroupModel> cb, final int id, final String name) {
        // An empty or null name fails at once through cb and sends no request; with a null cb the
        // call just returns.
        if (TextUtils.isEmpty(name)) {
            if (cb != null) {
                cb.fail("", "", " 请填写组名");
            }
            return;
        }
        // Rejects a name already used by a group in the contact service's list; the equals check
        // is exact and case-sensitive, so names differing only in case are not treated as
        // duplicates.
        ArrayList<GroupModel> groups = (ArrayList) ContactService.getInstance().getGroupsAndFriends();
        if (!CollectionUtil.isEmpty(groups)) {
            for (GroupModel group : groups) {
                if (name.equals(group.getGroupName())) {
                    if (cb != null) {
                    	   cb.fail("", "", " 已有该组名");
                    }
                    return;
                }
            }
        }
        IWxCallback wxCallback = new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                // Only a result array of exactly one element is handled; any other length, or a
                // null array, ends without calling cb at all.
                if (result != null && result.length == 1) {
                    CntRspAddgroup addGroup = (CntRspAddgroup) result[0];
                    if (cb != null) {
                        // Copies id, name and parent id from the response's group info, so the
                        // caller gets the group as the server created it.
                        GroupModel group = new GroupModel();
                        group.setGroupId(addGroup.getGroupInfo().getGroupId());
                        group.setGroupName(addGroup.getGroupInfo().getGroupName());
                        group.setParentId(addGroup.getGroupInfo().getParentId());
                        cb.success(group);
                    }
                }
            }

            @Override
            public void onProgress(int i) {

            }

            @Override
            public void onError(int code, String msg) {
                if (cb != null) {
                    // The numeric error code goes as a string in the second argument, for example
                    // code 5 becomes "5"; the first argument is empty in every fail call here.
                    cb.fail("", "" + code, msg);
                }
            }

        };
        SocketChannel.getInstance().addGroup(WXAliContext.getInstance().getEgoAccount(),
                wxCallback, id, name, 10);
    }
    
    /**
     * 修改联系人的组
     * 
     * @param cb
     *            执行的模块
     * @param contact
     * @param gourpid
     *            要移入的分组id
     */
    public void changeGroup(final WXHandlerCallBack<Long> cb,final UserModel contact, final long gourpid) {
        // A null contact, or one missing its user id or nick name, returns silently without
        // notifying cb or sending a request.
        if (contact == null || TextUtils.isEmpty(contact.getUserId())
                || TextUtils.isEmpty(contact.getNickName())) {
            return;
        }
        // cb.success receives the requested gourpid, not a value read from the response. On error,
        // cb.fail receives the numeric error code as a string in the second argument.
        IWxCallback wxCallback = new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                // As in addGroup, a null result array or one not exactly one element long leaves
                // cb uncalled.
                if (result != null && result.length == 1) {
                    CntRspChgContact changeContact = (CntRspChgContact) result[0];
                    if (cb != null) {
                    	  cb.success(gourpid);
                    }
                }
            }

            @Override
            public void onProgress(int i) {

            }

            @Override
            public void onError(int code, String msg) {
                if (cb != null) {
                    cb.fail("", "" + code, msg);
                }
            }

        };
        SocketChannel.getInstance().chgContactInfo(WXAliContext.getInstance().getEgoAccount(),
                wxCallback, contact.getUserId(), contact.getNickName(), gourpid,
                WXType.WxContactOperate.move_contact, 10);
    }
}
