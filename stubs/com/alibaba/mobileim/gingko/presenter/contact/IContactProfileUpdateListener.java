// Stand-in for the IM SDK interface IContactProfileUpdateListener (com.alibaba.mobileim.gingko.presenter.contact.IContactProfileUpdateListener): told when a contact's profile changes.
package com.alibaba.mobileim.gingko.presenter.contact;

public interface IContactProfileUpdateListener {
    void onProfileUpdate(String userId, String appKey);
}
