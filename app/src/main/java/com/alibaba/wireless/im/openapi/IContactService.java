/*
 * Component-service contract for contacts. Friend and blacklist checks answer synchronously.
 * Adding contacts, changing the blacklist, and reading or updating remark names report their
 * outcome through DataCallback instead.
 */
package com.alibaba.wireless.im.openapi;

import com.alibaba.wireless.componentservice.component.IComponentService;

public interface IContactService extends IComponentService {

    interface DataCallback<E> {
        void onResult(E data);
    }

    /**
     * This form takes no user type; the overload below adds one.
     */
    boolean isFriend(String loginId, String miscId);

    boolean isFriend(String loginId, String miscId, String userType);

    boolean isInBlackList(String loginId, String miscId, String userType);

    void addContact(String loginId, String miscId, String userType, String memo, String tag, DataCallback<Boolean> callback);

    void addBlackList(String loginId, String miscId, String userType, DataCallback<Boolean> callback);

    void removeBlackList(String loginId, String miscId, String userType, DataCallback<Boolean> callback);

    /**
     * Delivers the remark name itself, while the other callback methods deliver a Boolean result.
     */
    void getRemarkName(String loginId, String miscId, String userType, DataCallback<String> callback);

    void updateRemarkName(String loginId, String miscId, String userType, String memo, DataCallback<Boolean> callback);

}
