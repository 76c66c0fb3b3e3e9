/*
 * Receives the server's contact-list reply, records whether the fetch succeeded in a shared state
 * field, and tells a completion listener on every outcome. The reply is kept in mWwContactRsp;
 * afterwards dealWithContactRsp may be called to merge it into the contact cache. Each contact's
 * id is normalized, its cached Contact is updated, and all ids are handed to an
 * AsyncUpdateUserTask started on the main thread. The account's stored contact timestamp gates the
 * merge, so an unchanged list is skipped.
 */
package com.alibaba.mobileim.lib.presenter.contact.callback;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.mimsc.ContactInfo;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspGetUnionContact;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.gingko.presenter.contact.cache.ContactsCache;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.lib.presenter.contact.ContactManager;
import com.alibaba.mobileim.lib.presenter.contact.task.AsyncUpdateUserTask;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

/***
 * Get Contact Asynchronous callback
 *
 */
public class GetContactsCallback implements IWxCallback {

    public static final String TAG;
    private CompleteCallBack mListener;
    /**
     * Starts at STATE_INIT and is set only by onSuccess or setState; callers read it after
     * onFinish to tell success from failure.
     */
    private CONTACTS_STATE mGetContactState = CONTACTS_STATE.STATE_INIT;
    /**
     * Holds the last accepted reply; it stays null until onSuccess accepts one.
     */
    private ImRspGetUnionContact mWwContactRsp;
    private ContactManager mContactManager;

    static {
        ReportUtil.addClassCallTime(1887604044);
        ReportUtil.addClassCallTime(851513030);
        TAG = GetContactsCallback.class.getSimpleName();
    }

    public GetContactsCallback(CompleteCallBack listener, ContactManager manager) {
        this.mListener = listener;
        this.mContactManager = manager;
    }

    public CONTACTS_STATE getState() {
        return mGetContactState;
    }

    public void setState(CONTACTS_STATE mGetContactState) {
        this.mGetContactState = mGetContactState;
    }

    @Override
    public void onError(int code, String info) {
        // The listener is notified but mGetContactState is not changed here.
        mListener.onFinish();
        if (IMChannel.DEBUG)
            WxLog.d(TAG, "onError code=" + code + " info=" + info);
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onSuccess(Object... result) {
        if (result != null && 1 == result.length) {
            ImRspGetUnionContact contactList = (ImRspGetUnionContact) result[0];
            // Both return code 0 and -2 count as success; any other code, or a null reply, falls
            // through to the failure branch.
            if (contactList != null && (contactList.getRetcode() == 0 || contactList.getRetcode() == -2)) {
                mWwContactRsp = contactList;
                mGetContactState = CONTACTS_STATE.STATE_SUCCESS;
                // The state is set before onFinish so the listener already sees STATE_SUCCESS.
                mListener.onFinish();
                return;
            }
            String errorMsg = "";
            if (contactList != null) {
                errorMsg = "get contact err =" + contactList.getRetcode();
            } else
                errorMsg = "get contact err";
            WxLog.w(TAG, errorMsg);

            mGetContactState = CONTACTS_STATE.STATE_FAILED;
            mListener.onFinish();
        } else {
            mGetContactState = CONTACTS_STATE.STATE_FAILED;
            mListener.onFinish();
            if (IMChannel.DEBUG)
                WxLog.d(TAG, "failed");
        }
    }

    /**
     * 处理联系人列表响应，更新联系人缓存
     */
    public boolean dealWithContactRsp(final ContactsCache cache, final ContactManager manager, final Account account) {
        // Must be called only after onSuccess has stored a reply, since mWwContactRsp is read
        // without a null check.
        boolean needToUpdate = false;
        int timeStamp = mWwContactRsp.getTimestamp();
        if (IMChannel.DEBUG)
            WxLog.d(TAG + "@contact", "timeStamp = " + timeStamp + "account.getWwContactTimeStamp() = "
                    + account.getWwContactTimeStamp());
        // The merge runs only when the server timestamp differs from the one saved on the account.
        // For example, saved 100 and received 100 returns false with nothing changed; received 101
        // goes on to update the cache.
        if (timeStamp != account.getWwContactTimeStamp()) {

        } else {
            if (IMChannel.DEBUG)
                WxLog.d(TAG + "@contact", "timeStamp == account.getWwContactTimeStamp(),,return false!No UPDATE!");
            return false;
        }
        final List<String> ids = new ArrayList<String>();
        List<ContactInfo> contacts = mWwContactRsp.getContactList();
        StringBuilder urls=new StringBuilder();
        if(SysUtil.isDebug()){
            for (ContactInfo contact : contacts) {
                WxLog.d(TAG+"@contact","contact.lid=" + contact.getContactId()
                        +", contact.nick=" + contact.getNickName());
            }
        }
        int count = contacts.size();
        final ContentValues[] values = new ContentValues[count];
        for (int i = 0; i < count; i++) {
            ContactInfo contactInfo = contacts.get(i);
            // Null entries and entries without an id are skipped and get no id in the list.
            if (contactInfo == null || contactInfo.getContactId() == null) {
                continue;
            }

            String cntId = contactInfo.getContactId();
            if (AccountUtils.isCnTaobaoUserId(cntId))  //淘宝账号转换为统一的 id
            {
                // Taobao-style ids are converted so that the cache key, the stored id and the ids
                // list all use the same form.
                cntId = AccountUtils.tbIdToHupanId(cntId);
            }

            contactInfo.setContactId(cntId);
            Contact contact = cache.getUserinfoOrNewOne(cntId, contactInfo.getNickName());
            // The display name is replaced and the pinyin regenerated only when the server sends a
            // non-empty nickname that differs from the cached one.
            if (!TextUtils.isEmpty(contactInfo.getNickName())
                    && !contactInfo.getNickName().equals(contact.getUserName())) {
                contact.setUserName(contactInfo.getNickName());
                contact.generateSpell();
            }
            // A contact created with a name but no spelling yet still gets its pinyin built.
            if (null == contact.getShortPinyins()) {
                contact.generateSpell();
            }
            contact.setGroupId(contactInfo.getGroupId());

            cache.changeUserType(contact, 1);

            // A tag of 2 sets special identity 1 and records the contact with the ContactManager
            // held by this callback.
            if (2 == contactInfo.getTag()) {
                contact.setSpecialIdentity(1);
                mContactManager.addShoppingGuide(contact.getLid());
            }

            if (TextUtils.isEmpty(contact.getAvatarPath())) {
                // 如果头像信息为空，则加入异步更新头像列表
                urls.append(cntId).append(",");
            }

            // A receive flag already held in the cache's flag map takes precedence over the
            // contact's own value.
            if (cache.getMsgReceiveFlagCache() != null && cache.getMsgReceiveFlagCache().containsKey(contact.getLid())) {//用缓存中的消息接收方式覆盖
                contact.setMsgRecFlag(cache.getMsgReceiveFlagCache().get(contact.getLid()));
            }

            values[i] = contact.getContentValues();
            ids.add(cntId);
            if (IMChannel.DEBUG)
                WxLog.d(TAG + "@contact", "ids.add(cntId):" + cntId);
        }
        // The task is created and executed from a Runnable posted to the main looper, so this
        // method can be called from a worker thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                new AsyncUpdateUserTask(account, ids, cache, manager).execute();
            }
        });

        needToUpdate = true;

        // The new timestamp is saved only after the ids are handed off, so a repeat call with the
        // same reply returns false.
        account.setWwContactTimeStamp(timeStamp);

        return needToUpdate;
    }
}
