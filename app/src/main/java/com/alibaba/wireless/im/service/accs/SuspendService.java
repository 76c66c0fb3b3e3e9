/*
 * Applies pushed account-status messages to the matching account in MultiAccountManager, keyed by
 * the ACCS user id, then posts an UpdateAccountStatusEvent so status views refresh. The payload's
 * "type" field picks one of two handlers. The online-status handler maps the flags to SUSPEND,
 * OFFLINE or ONLINE, and the other-status handler copies the notice and PC-login flags. Messages
 * of any other type are ignored, and every exception is swallowed without posting an event.
 */
package com.alibaba.wireless.im.service.accs;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.im.service.account.MultiAccountManager;
import com.alibaba.wireless.im.service.event.UpdateAccountStatusEvent;
import com.alibaba.wireless.im.ui.status.adapter.AccountStatus;
import com.taobao.accs.base.TaoBaseService;
import com.taobao.aranger.exception.IPCException;

import de.greenrobot.event.EventBus;

public class SuspendService extends TaoBaseService {

    @Override
    public void onBind(String dataId, int errorCode, ExtraInfo extraInfo) throws IPCException {

    }

    @Override
    public void onData(String dataId, String userId, String tag, byte[] data, ExtraInfo extraInfo) throws IPCException {
        if(data != null && !TextUtils.isEmpty(userId)) {
            try {
                String msgJson = new String(data);
                JSONObject jsonObject = JSON.parseObject(msgJson);
                if ("ww_account_online_status".equals(jsonObject.get("type")) ) {
                    // The status update runs only when clientSuspendStatus is present as an
                    // integer; otherwise nothing changes and no event is posted.
                    if (jsonObject.get("clientSuspendStatus") instanceof Integer){
                        int clientSuspendStatus = jsonObject.getInteger("clientSuspendStatus");
                        Integer clientOnlineStatus = jsonObject.getInteger("clientOnlineStatus");
                        // Suspension outranks the online flag. Suspend -1 gives SUSPEND whatever
                        // the online value; suspend 0 with online -1 gives OFFLINE; any other pair
                        // gives ONLINE.
                        if (clientSuspendStatus == -1){
                            MultiAccountManager.getInstance().getAccount(userId).setStatus(AccountStatus.SUSPEND);
                        } else if (clientOnlineStatus == -1) {
                            MultiAccountManager.getInstance().getAccount(userId).setStatus(AccountStatus.OFFLINE);

                        } else {
                            MultiAccountManager.getInstance().getAccount(userId).setStatus(AccountStatus.ONLINE);
                        }
                        EventBus.getDefault().post(new UpdateAccountStatusEvent());
                    }
                } else if ("ww_account_online_other_status".equals(jsonObject.get("type"))){
                    // All three flags are read before any setter runs, so if reading one of them
                    // throws, none is applied and no event is posted.
                    int mobileSysMsgNotice = jsonObject.getInteger("mobileSysMsgNotice");
                    int mobileImNotice = jsonObject.getInteger("mobileImNotice");
                    int pcLoginStatus = jsonObject.getInteger("pcLoginStatus");
                    MultiAccountManager.getInstance().getAccount(userId).setMobileImNotice(mobileImNotice);
                    MultiAccountManager.getInstance().getAccount(userId).setMobileSysMsgNotice(mobileSysMsgNotice);
                    MultiAccountManager.getInstance().getAccount(userId).setPcClientOnlineStatus(pcLoginStatus);
                    EventBus.getDefault().post(new UpdateAccountStatusEvent());
                }
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onResponse(String dataId, String userId, int code, byte[] data, ExtraInfo extraInfo) throws IPCException {

    }

    @Override
    public void onSendData(String dataId, String userId, int errorCode, ExtraInfo extraInfo) throws IPCException {

    }

    @Override
    public void onUnbind(String dataId, int errorCode, ExtraInfo extraInfo) throws IPCException {

    }
}
