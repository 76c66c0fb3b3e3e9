// Stand-in for the IM SDK interface IYWContactHeadClickCallback (com.alibaba.mobileim.contact.IYWContactHeadClickCallback): iywcontact head click callback: the members the app calls.
package com.alibaba.mobileim.contact;

import android.content.Intent;

public interface IYWContactHeadClickCallback {
    Intent onShowProfileActivity(String userId, String appkey);

    default <T> T onDisposeProfileHeadClick(Object p0, String p1, String p2) {
        return null;
    }
}
