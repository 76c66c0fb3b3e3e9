/*
 * Handles the server reply to removing a contact from the block list and passes the outcome on to
 * an optional caller callback. On a reply with return code 0, the given contact's type in the
 * cache is set to 0 and its database row is rewritten before the caller is told. Any other reply
 * reports error -1 to the caller.
 */
package com.alibaba.mobileim.lib.presenter.contact.callback;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.mimsc.CntRspDelblack;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.gingko.presenter.contact.cache.ContactsCache;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.mobileim.lib.model.datamodel.DataBaseUtils;
import com.alibaba.mobileim.lib.model.provider.ContactsConstract;
import com.alibaba.mobileim.lib.presenter.contact.ContactManager;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 从黑名单移除联系人后的回调，包括一部分数据库操作
 *
 */
public class UnBlockContactCallback implements IWxCallback {

    private ContactsCache mContactCache;
    private ContactManager mManager;
    private EgoAccount mWxContext;
    /**
     * Optional callback for the original caller; every call to it is null-checked.
     */
    private IWxCallback result;
    private Contact wxContact;

    static {
        ReportUtil.addClassCallTime(-1165554797);
        ReportUtil.addClassCallTime(851513030);
    }

    public UnBlockContactCallback(EgoAccount wxContext, IWxCallback result,
                                  Contact contact, ContactsCache cache, ContactManager manager) {
        this.mWxContext = wxContext;
        this.result = result;
        this.wxContact = contact;
        this.mContactCache = cache;
        this.mManager = manager;
    }

    @Override
    public void onError(int arg0, String arg1) {
        // Server errors are passed on unchanged, with their original code and text.
        if (result != null)
            result.onError(arg0, arg1);
    }

    @Override
    public void onProgress(int arg0) {
    }

    @Override
    public void onSuccess(Object... arg0) {
        // A reply of any other shape, or more than one value, is handled as a failure below.
        if (arg0 != null && 1 == arg0.length && arg0[0] instanceof CntRspDelblack) {
            CntRspDelblack unBlockRsp = (CntRspDelblack) arg0[0];
            if (unBlockRsp.getRetcode() == 0) {
                if (IMChannel.DEBUG)
                    WxLog.d("test", "移出黑名单成功");

                if (wxContact != null) {
                    // The cache is updated before the database so that the ContentValues written
                    // reflect the new type.
                    mContactCache.changeUserType(wxContact, 0);
                    DataBaseUtils.replaceValue(IMChannel.getApplication(),
                            ContactsConstract.WXContacts.CONTENT_URI, mWxContext.getID(), wxContact.getContentValues());
                }

                String blackId = unBlockRsp.getBlackId();
                if (result != null) {
                    // The caller receives the id that the server reports as removed from the block
                    // list.
                    result.onSuccess(blackId);
                }
                return;
            }
        }
        if (IMChannel.DEBUG)
            WxLog.d("test", "移出黑名单失败");
        if (result != null) {
            // All failure paths report code -1 with an empty message.
            result.onError(-1, "");
        }
    }
}
