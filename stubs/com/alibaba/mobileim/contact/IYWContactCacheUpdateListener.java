// Stand-in for the IM SDK interface IYWContactCacheUpdateListener (com.alibaba.mobileim.contact.IYWContactCacheUpdateListener): iywcontact cache update listener: the members the app calls.
package com.alibaba.mobileim.contact;

public interface IYWContactCacheUpdateListener {
    void onFriendCacheUpdate(String userId,String appKey);
}
