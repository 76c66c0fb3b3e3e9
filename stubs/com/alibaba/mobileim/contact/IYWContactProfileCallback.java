// Stand-in for the IM SDK interface IYWContactProfileCallback (com.alibaba.mobileim.contact.IYWContactProfileCallback): iywcontact profile callback: the members the app calls.
package com.alibaba.mobileim.contact;

import android.content.Intent;

public interface IYWContactProfileCallback {
    IYWContact onFetchContactInfo(String userid);

    Intent onShowProfileActivity(String userid);
}
