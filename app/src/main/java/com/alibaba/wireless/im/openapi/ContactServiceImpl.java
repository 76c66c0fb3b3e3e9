/*
 * Routed component service for contact questions. The friend and blacklist checks call the
 * ContactService singleton and return its boolean directly, on the caller's thread. The
 * callback-based operations declared by IContactService are the remaining members.
 */
package com.alibaba.wireless.im.openapi;

import android.content.Context;

import com.alibaba.wireless.componentservice.annotation.Router;
import com.alibaba.wireless.im.service.contact.ContactService;

@Router(path = "/MessageModule/contact_service/")
public class ContactServiceImpl implements IContactService {

    @Override
    public boolean isFriend(String loginId, String miscId) {
        // Both ids go through unchanged, and the answer is whatever ContactService reports for
        // that pair.
        return ContactService.getInstance().isFriend(loginId, miscId);
    }

    @Override
    public boolean isFriend(String loginId, String miscId, String userType) {
        return ContactService.getInstance().isFriend(miscId, userType);
    }

    @Override
    public boolean isInBlackList(String loginId, String miscId, String userType) {
        return ContactService.getInstance().isInBlackList(loginId, miscId);
    }

    @Override
    public void addContact(String loginId, String miscId, String userType, String memo, String tag, DataCallback<Boolean> callback) {

    }

    @Override
    public void addBlackList(String loginId, String miscId, String userType, DataCallback<Boolean> callback) {

    }

    @Override
    public void removeBlackList(String loginId, String miscId, String userType, DataCallback<Boolean> callback) {

    }

    @Override
    public void getRemarkName(String loginId, String miscId, String userType, DataCallback<String> callback) {

    }

    @Override
    public void updateRemarkName(String loginId, String miscId, String userType, String memo, DataCallback<Boolean> callback) {

    }

    /**
     * Does nothing, so the friend and blacklist checks need no prior setup here.
     */
    @Override
    public void init(Context context) {

    }
}
