// Stand-in for the IM SDK interface IEgoAccount (com.alibaba.mobileim.channel.service.IEgoAccount): the logged-in account as the IM service keeps it (ids, tokens, states).
package com.alibaba.mobileim.channel.service;

import android.os.IBinder;
import android.os.IInterface;

public interface IEgoAccount extends IInterface {
    /** Finds the account behind a binder of this process (there is no other process's account here). */
    final class Stub {
        public static final String DESCRIPTOR = "com.alibaba.mobileim.channel.service.IEgoAccount";

        private Stub() {
        }

        public static IEgoAccount asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IEgoAccount ? (IEgoAccount) local : null;
        }
    }

    /** An account of this process is no remote object: it has no binder. */
    @Override
    default IBinder asBinder() {
        return null;
    }

    String getAccount();

    long getServerTime();

    void setId(String id);

    int getLoginState();

    String getId();

    long getCloudGetQStatBTime();

    void setCloudExpire(long expire);

    void setCloudToken(String token);

    void setCloudQToken(String qToken);

    void setCloudTokenTime(long time);

    void setCloudUniqKey(String uniqKey);

    byte getOnlineState();

    void setOnlineState(byte onlineState);

    byte getLastOnlineState();

    String getLoginToken();

    void setSignWebToken(String signKey, String signValue);

    void updateTokenAfterBindPhone(String token);

    String getSignKey();

    String getSignValue();

    String getAuthUrl();

    long getCloudExpire();

    boolean isCloudOpened();

    String getCloudToken();

    long getCloudTokenTime();

    String getCloudUniqKey();

    void setCloudGetQStatBTime(long timestamp);

    void setCloudIsOpened(boolean open);

    boolean isLoginSuccess();

    void setWebTokenNew(String token);

    String getWebToken();

    void setServerTime(long serverTime);

    String getWebTokenNew();

    void restoreTokenFromDB(String token);
}
